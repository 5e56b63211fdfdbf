/*
 * An edit field that checks its own content and marks a failure by swapping in the error
 * background given by the errorBackground attribute. validate asks the IValidate, which by default
 * accepts any non-empty text. It then shows the error background or restores the original one. Any
 * text change restores the original, so the mark clears as soon as the user types. The
 * InputControl methods map onto the same two steps, and focus hands off to requestFocus.
 */
package com.cybenia.ash.init.ui.view.validate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.view.SelectionEditText;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.ui.mvp.InputControl;

/**
 * Edit text validation widget.
 *
 */

public class ValidateEditText extends SelectionEditText implements InputControl<CharSequence> {

    /**
     * -1 means no errorBackground attribute was given; errorDrawable then stays null and signal
     * does nothing.
     */
    private int errorBackgroundRes = -1;
    private IValidate validator;
    private Drawable errorDrawable = null;
    private Drawable defaultDrawable = null;

    public void setValidator(IValidate validator) {
        this.validator = validator;
    }

    public IValidate getValidator() {
        return validator;
    }

    public ValidateEditText(Context context, AttributeSet attrs, int defStyle) {
        // A defStyle of 0, which the shorter constructors pass, falls back to the platform
        // editTextStyle so the view keeps normal edit-text styling.
        super(context, attrs, defStyle == 0 ? android.R.attr.editTextStyle : defStyle);
        init(attrs);
    }

    public ValidateEditText(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public ValidateEditText(Context context) {
        this(context, null, 0);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ValidateEditText, 0, 0);

        errorBackgroundRes = a.getResourceId(R.styleable.ValidateEditText_errorBackground, -1);
        if (errorBackgroundRes != -1)
            errorDrawable = getResources().getDrawable(errorBackgroundRes);

        a.recycle();

        validator = new IValidate() {
            @Override
            public boolean onValidate() {
                String text = getText().toString();

                return !(text.isEmpty());
            }
        };

        // The background is captured once, after styling, as the one reject restores; a background
        // set later is not remembered.
        defaultDrawable = getBackground();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                reject();
            }
        });
    }

    /**
     * setBackground can replace the padding with the drawable's own, so the four padding values
     * are saved first and reapplied after the swap.
     */
    private void replaceBackground(Drawable background) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        setBackground(background);

        setPadding(left, top, right, bottom);
    }

    private void signal() {
        if (errorDrawable != null)
            replaceBackground(errorDrawable);
    }

    private void reject() {
        // Swaps only when the current background differs from the saved one, so the call on every
        // keystroke changes nothing once the default is in place.
        if (defaultDrawable != null && !getBackground().equals(defaultDrawable))
            replaceBackground(defaultDrawable);
    }

    /**
     * Returns true when no validator is set. Otherwise it returns onValidate's result and shows or
     * clears the error background to match.
     */
    public boolean validate() {
        boolean valid = true;

        if (validator != null) {
            if (validator.onValidate()) {
                reject();
            } else {
                signal();
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public CharSequence getValue() {
        return getText();
    }

    /**
     * Shows the error background, if one was configured; the error itself is not displayed.
     */
    @Override
    public void showInlineValidationError(Error error) {
        signal();
    }

    @Override
    public void hideInlineValidationError() {
        reject();
    }

    @Override
    public void focus() {
        requestFocus();
    }
}
