package com.cybenia.ash.toolset.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * @exclude
 */
public final class IOBits {
    /**
     * Closes quietly: a null closeable is ignored and an IOException is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ex) {
            Log.w("IOBits", "close:", ex);
        }
    }
}
