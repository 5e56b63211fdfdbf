/*
 * A popup dialog that shows a single piece of text. newInstance picks the popup_simple layout and
 * stores the text, and initContent copies that text into the TextView bound from that layout.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.widget.TextView;

import butterknife.Bind;

import com.cybenia.ash.init.R;

public class SimplePopupDialog extends AbstractPopupDialog {

    @Bind(R.id.popup_simple_text)
    TextView mTextView;

    private String text;

    /**
     * The context argument is not read. The text is kept in a field until initContent runs.
     */
    public static SimplePopupDialog newInstance(Activity context, String text) {
        SimplePopupDialog popupDialog = new SimplePopupDialog();
        popupDialog.contentViewResourceId = R.layout.popup_simple;
        popupDialog.text = text;
        return popupDialog;
    }

    @Override
    protected void initContent() {
        mTextView.setText(text);
    }

}
