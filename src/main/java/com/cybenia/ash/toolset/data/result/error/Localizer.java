/*
 * Turns an error's domain and code into display text using an Android context.
 */
package com.cybenia.ash.toolset.data.result.error;

import android.content.Context;

/**
 * Shortly: it localizes.
 */
public interface Localizer {
    CharSequence localize(Context context, ErrorDomain errorDomain, long errorCode);
}
