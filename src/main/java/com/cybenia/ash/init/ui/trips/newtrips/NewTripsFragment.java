/*
 * Shows the new-trips list. The fragment installs a NewTripsUI before delegating to
 * TripsFragment.onViewCreated, so the UI is already set when the base handling runs.
 */
package com.cybenia.ash.init.ui.trips.newtrips;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;

public class NewTripsFragment extends TripsFragment {
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TripsUI ui = new NewTripsUI(this, view);
        setUi(ui);

        super.onViewCreated(view, savedInstanceState);
    }
}
