/*
 * Converts between Java objects and JSON with the Gson instance from GsonUtils, building
 * parameterized types so generic containers can be written and read. serialize and deserialize
 * take a raw type plus optional type arguments; serializeArray relies on the runtime class, and
 * deserializeArray returns null instead of throwing on bad input.
 */
package com.cybenia.ash.init.domain.local;

import com.cybenia.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/* Конвертер JSON Object <---> Java-класс
    Использует библиотеку com.google.code.gson
    Поддерживает конвертацию generic типов
 */

public class JSONUtils {

    /**
     * Builds a ParameterizedType with no owner, such as List<Trip> from List.class and Trip.class.
     */
    public static Type getTypeToken(Type rawType, Type... typeArguments) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }

    public static String serializeArray(Object obj) {
        Gson gson = GsonUtils.getGson();
        String json = gson.toJson(obj);
        // Logs the whole JSON text, unlike serialize, which logs only its length.
        Logger.i(obj, "JSON:" + json);
        return json;
    }

    public static String serialize(Object obj, Type rawType, Type... typeArguments) {
        Gson gson = GsonUtils.getGson();
        Type type = getTypeToken(rawType, typeArguments);
        Logger.i(obj, "converting to JSON, TypeToken: " + type);
        String json = gson.toJson(obj, type);
        Logger.i(obj, "JSON length: " + json.length());
        return json;
    }

    public static Object deserialize(String jsonString, Type rawType, Type... typeArguments) {
        Gson gson = GsonUtils.getGson();
        Type type = getTypeToken(rawType, typeArguments);
        return gson.fromJson(jsonString, type);
    }

    /**
     * With no type arguments the raw type is passed to Gson as is; otherwise the built
     * parameterized type is used.
     */
    public static <T> ArrayList<T> deserializeArray(String jsonArray, Type rawType, Type... typeArguments) {
        Gson gson = GsonUtils.getGson();
        Type type = getTypeToken(rawType, typeArguments);
        ArrayList<T> list;
        try {
            // The result is cast to ArrayList, which holds only when the target type yields an
            // ArrayList; any exception here, including a failed cast, gives null.
            List<T> items = gson.fromJson(jsonArray, typeArguments.length != 0 ? type : rawType);
            list = (ArrayList<T>) items;
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
