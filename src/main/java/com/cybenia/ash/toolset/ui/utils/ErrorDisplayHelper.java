/*
 * Declares a helper that is built with an Android Context and offers a show method taking an Error
 * value.
 */
package com.cybenia.ash.toolset.ui.utils;

import android.content.Context;

import com.cybenia.ash.toolset.data.result.error.Error;

import lombok.NonNull;

/**
 * @exclude
 */
@SuppressWarnings("unused")
public final class ErrorDisplayHelper {
    private Context context;

    public ErrorDisplayHelper(@NonNull final Context context) {
    }

    public void show(Error error) {

    }
}
