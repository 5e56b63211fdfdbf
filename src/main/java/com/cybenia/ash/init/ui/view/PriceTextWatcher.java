/*
 * Keeps a price field's text in the form of an amount, a space and the RUBLE string from
 * PriceUtils, rewriting the text after each edit and placing the cursor right after the amount.
 */
package com.cybenia.ash.init.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cybenia.utils.PriceUtils;

public class PriceTextWatcher implements TextWatcher {

    private EditText editText;

    public PriceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached while the text is rewritten so that setText below does not call this method
        // again; it is reattached at the end.
        editText.removeTextChangedListener(this);
        String str = s.toString();
        if (!str.contains(PriceUtils.RUBLE)) {
            // Without the sign, only the part before the first space is kept; for example "150 x"
            // becomes "150", and then the space and sign are appended.
            if (str.contains(" ")) {
                str = str.substring(0, str.indexOf(" "));
            }
            str = str + " " + PriceUtils.RUBLE;
        } else {
            // Drop anything typed after the currency sign
            int lastIndex = str.lastIndexOf(PriceUtils.RUBLE);
            lastIndex += (PriceUtils.RUBLE.length() - 1);
            if (lastIndex < str.length() - 1) {
                str = str.substring(0, lastIndex + 1);
            }

            lastIndex = str.lastIndexOf(PriceUtils.RUBLE);
            lastIndex += (PriceUtils.RUBLE.length() - 1);
            // When the character at lastIndex - 1 is not a space, the amount is cut at the first
            // space or, if there is none, at the first sign, and then the space and sign are
            // appended again.
            if (str.length() > (lastIndex - 1)
                    && (lastIndex - 1) > -1
                    && str.charAt(lastIndex - 1) != ' ') {
                lastIndex = str.indexOf(" ");
                if (lastIndex > -1) {
                    str = str.substring(0, lastIndex);
                } else {
                    lastIndex = str.indexOf(PriceUtils.RUBLE);
                    if (lastIndex > -1) {
                        str = str.substring(0, lastIndex);
                    }
                }
                str = str + " " + PriceUtils.RUBLE;
            }
        }

        editText.setText(str);
        // The cursor goes at the index of the character before the sign, which is just after the
        // amount; this is skipped when the sign starts the text.
        int indexOfRuble = str.indexOf(PriceUtils.RUBLE) - 1;
        if (indexOfRuble > -1) {
            editText.setSelection(str.indexOf(PriceUtils.RUBLE) - 1);
        }


        editText.addTextChangedListener(this);
    }
}
