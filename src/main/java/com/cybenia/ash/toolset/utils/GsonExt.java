/*
 * Iterates Gson JSON arrays by index: forEach hands each element to an action, and selectNonNull
 * uses it to map elements into a list, dropping elements whose mapped result is null.
 */
package com.cybenia.ash.toolset.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import lombok.NonNull;

/**
 * @exclude
 */
public final class GsonExt {
    public static void forEach(@NonNull JsonArray arrayJson, @NonNull Lambda.Code1<JsonElement> action) {
        // The size is read once, so the array must not shrink while the action runs or get will
        // fail.
        for (int index = 0, length = arrayJson.size(); index < length; index++) {
            JsonElement item = arrayJson.get(index);
            action.invoke(item);
        }
    }

    public static <W> ArrayList<W> selectNonNull(@NonNull JsonArray arrayJson, @NonNull Lambda.FactoryCode1<W, JsonElement> select) {
        // Sized to the array length, the most entries the list can hold once null results are
        // skipped.
        ArrayList<W> list = new ArrayList<>(arrayJson.size());

        forEach(arrayJson, jsonElement -> {
            W instance = select.produce(jsonElement);
            if (instance != null) list.add(instance);
        });

        return list;
    }
}
