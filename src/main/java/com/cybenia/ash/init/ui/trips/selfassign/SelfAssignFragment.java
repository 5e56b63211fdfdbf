/*
 * Hosts the self-assign screen: it supplies the layout and a tag, then builds a SelfAssignUI over
 * the created view and passes it to setUi before the base class finishes onViewCreated.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppFragment;

/**
 * Self Assign Fragment which enables user to assign trip to himself
 */

public class SelfAssignFragment extends AppFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.self_assign_fr;
    }

    @Override
    public String getFragmentTag() {
        // The tag is the simple class name, so every instance of this fragment shares the same
        // tag.
        return SelfAssignFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SelfAssignUI ui = new SelfAssignUI(this, view);
        setUi(ui);
        super.onViewCreated(view, savedInstanceState);
    }
}
