/*
 * Fills a TextView with styled text from an HTML string resource, using Text.loadCDataHtml with
 * the view's own Context.
 */
package com.cybenia.ash.toolset.ui.utils;

import android.support.annotation.StringRes;
import android.text.Spanned;
import android.widget.TextView;

import com.cybenia.ash.toolset.safety.Assert;
import com.cybenia.ash.toolset.utils.Text;

/**
 * @exclude
 */
public final class TextViewExt {
    public static void setCDataHtml(TextView textView, @StringRes int htmlResStringId) {
        Assert.aNonNull(textView);

        // The explicit check still skips a null view, whatever the preceding assertion does.
        if (textView != null) {
            // A resource id of 0 makes loadCDataHtml return null, which is passed straight to
            // setText.
            Spanned spanned = Text.loadCDataHtml(textView.getContext(), htmlResStringId);
            textView.setText(spanned);
        }
    }
}
