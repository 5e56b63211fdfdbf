/*
 * Gives the base fragment the logs layout id and attaches a LogsUI controller to the created view,
 * which fills the list and handles the buttons.
 */
package com.cybenia.ash.init.ui.logs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppFragment;

public class LogsFragment extends AppFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogsUI ui = new LogsUI(this, view);
        setUi(ui);
        // setUi runs before the base onViewCreated, so that call already works with this
        // controller.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.logs_fr;
    }

    @Override
    public String getFragmentTag() {
        // The tag is the simple class name, so every instance of this fragment shares it.
        return getClass().getSimpleName();
    }
}
