/*
 * Adds no behavior of its own; each of the three constructors passes its arguments unchanged to
 * the matching EditText constructor.
 */
package com.cybenia.ash.init.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Base edit text of the app's input widgets.
 */
public class SelectionEditText extends EditText {

    public SelectionEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so it must stay for the widget to be declared
     * in XML layouts.
     */
    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
