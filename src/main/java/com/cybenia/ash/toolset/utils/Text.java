/*
 * String helpers: one turns an HTML string resource into a styled Spanned through Html.fromHtml,
 * the other extracts the trimmed text between a start and an end marker, returning an empty string
 * whenever extraction is not possible.
 */
package com.cybenia.ash.toolset.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import lombok.NonNull;

/**
 * @exclude
 */
public final class Text {
    public static Spanned loadCDataHtml(@NonNull Context context, @StringRes int resId) {
        // Resource id 0 is treated as no resource and yields null instead of looking up a string.
        if (resId != 0) {
            String cdataHtml = context.getString(resId);
            return Html.fromHtml(cdataHtml);
        } else {
            return null;
        }
    }

    public static String getStringBetween(String sourceString, String startTag, String endTag) {
        // A null or empty source gives an empty string, like every other failure path here.
        if (TextUtils.isEmpty(sourceString)) return "";
        int startIndex = (TextUtils.isEmpty(startTag)) ? (0) : sourceString.indexOf(startTag);
        if (startIndex >= 0) {
            // a missing start tag means the search starts at the beginning
            startIndex += (TextUtils.isEmpty(startTag)) ? 0 : startTag.length();
            int endIndex = sourceString.indexOf(endTag, startIndex);
            // For "<a> x </a>" with tags "<a>" and "</a>", startIndex is 3 and endIndex 6, giving
            // "x"; a missing end tag (-1) or one right at startIndex gives an empty string.
            if (endIndex > startIndex) return sourceString.substring(startIndex, endIndex).trim();
        }
        return "";
    }
}
