/*
 * A popup dialog that shows a success message. newInstance picks the popup_success layout and
 * keeps the text, and initContent writes that text into the TextView bound from that layout.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.widget.TextView;

import butterknife.Bind;

import com.cybenia.ash.init.R;

public class SuccessPopupDialog extends AbstractPopupDialog {

    @Bind(R.id.popup_success_text)
    TextView mSuccessView;

    private String text;

    /**
     * The context argument is unused. The text waits in a field until initContent sets it on
     * mSuccessView.
     */
    public static SuccessPopupDialog newInstance(Activity context, String text) {
        SuccessPopupDialog popupDialog = new SuccessPopupDialog();
        popupDialog.contentViewResourceId = R.layout.popup_success;
        popupDialog.text = text;
        return popupDialog;
    }

    @Override
    protected void initContent() {
        mSuccessView.setText(text);
    }

}
