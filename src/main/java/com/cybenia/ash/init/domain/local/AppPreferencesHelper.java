/*
 * Wraps a Tray AppPreferences store with typed static getters and setters for booleans, longs and
 * strings, plus object storage as JSON strings. Object writes serialize through JSONUtils and
 * store the result under the key as a string; reads fetch that string and deserialize it with the
 * given type. Each put logs the key at debug level.
 */
package com.cybenia.ash.init.domain.local;

import android.util.Log;

import java.lang.reflect.Type;

import net.grandcentrix.tray.AppPreferences;

/**
 * Помощник для работы с AppPreferences
 * Содержит утилиты преобразования данных в строку
 */

public class AppPreferencesHelper {

    public static void removePref(AppPreferences mPrefs, String key) {
        mPrefs.remove(key);
    }

    // Boolean

    public static void putPrefBool(AppPreferences mPrefs, String key, boolean value) {
        mPrefs.put(key, value);
        Log.d("UserPreferencesResponse", "putPrefBool:" + key + " - " + value);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getPrefBool(AppPreferences mPrefs, String key) {
        return getPrefBool(mPrefs, key, false);
    }

    public static boolean getPrefBool(AppPreferences mPrefs, String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    // Long

    public static void putPrefLong(AppPreferences mPrefs, String key, long value) {
        mPrefs.put(key, value);
        Log.d("UserPreferencesResponse", "putPrefLong:" + key + " - " + value);
    }

    /**
     * A missing key reads as 0.
     */
    public static long getPrefLong(AppPreferences mPrefs, String key) {
        return getPrefLong(mPrefs, key, 0);
    }

    public static long getPrefLong(AppPreferences mPrefs, String key, long defaultValue) {
        return mPrefs.getLong(key, defaultValue);
    }

    // String

    public static void putPrefString(AppPreferences mPrefs, String key, String value) {
        mPrefs.put(key, value);
        // Logs the key only: the value may be a session with its password and token.
        Log.d("UserPreferencesResponse", "putPrefString:" + key);
    }

    /**
     * The caller chooses what a missing key returns, which is how the object readers below get
     * their empty-JSON defaults.
     */
    public static String getPrefString(AppPreferences mPrefs, String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    // Object

    public static void putObjectArray(AppPreferences mPrefs, String key, Object object, Type rawType) {
        // rawType is not used here: serializeArray lets Gson take the type from the object's
        // runtime class.
        String jsonString = JSONUtils.serializeArray(object);
        putPrefString(mPrefs, key, jsonString);
    }

    public static <T> T getObjectArray(AppPreferences mPrefs, String key, Type rawType) {
        // A missing key reads as "[]", giving an empty list; if parsing fails deserializeArray
        // returns null, so callers must handle null. The cast to T is unchecked.
        return (T) JSONUtils.deserializeArray(getPrefString(mPrefs, key, "[]"), rawType);
    }

    public static void putObject(AppPreferences mPrefs, String key, Object object, Type rawType) {
        // Serializes with rawType as the declared type, so it must match what getObject is later
        // given for the same key.
        String jsonString = JSONUtils.serialize(object, rawType);
        putPrefString(mPrefs, key, jsonString);
    }

    public static <T> T getObject(AppPreferences mPrefs, String key, Type rawType) {
        // A missing key reads as "{}", which Gson turns into an instance whose fields keep their
        // default values.
        return (T) JSONUtils.deserialize(getPrefString(mPrefs, key, "{}"), rawType);
    }
}
