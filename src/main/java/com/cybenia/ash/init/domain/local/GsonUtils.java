package com.cybenia.ash.init.domain.local;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One shared Gson instance for everything stored as JSON and for error bodies; Gson is
 * thread-safe, so the instance can be used from any thread.
 */
public class GsonUtils {

    private static final Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }
}
