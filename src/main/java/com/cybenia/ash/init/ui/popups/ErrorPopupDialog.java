/*
 * Popup that displays one message: newInstance stores the text and the popup_error layout id, and
 * initContent copies that text into the bound mErrorView.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.widget.TextView;

import butterknife.Bind;

import com.cybenia.ash.init.R;

public class ErrorPopupDialog extends AbstractPopupDialog {

    @Bind(R.id.popup_error_text)
    TextView mErrorView;

    private String text;

    public static ErrorPopupDialog newInstance(Activity context, String text) {
        ErrorPopupDialog dialog = new ErrorPopupDialog();
        dialog.contentViewResourceId = R.layout.popup_error;
        dialog.text = text;
        return dialog;
    }

    @Override
    protected void initContent() {
        mErrorView.setText(text);
    }

}
