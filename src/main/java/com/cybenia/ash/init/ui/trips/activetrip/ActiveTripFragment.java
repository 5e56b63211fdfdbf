/*
 * Installs an ActiveTripUI built on the fragment's view through setUi, before the base
 * onViewCreated runs, so this screen shows only the current active trip.
 */
package com.cybenia.ash.init.ui.trips.activetrip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;

public class ActiveTripFragment extends TripsFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TripsUI<AcceptedTrip> ui = new ActiveTripUI<>(this, view);
        setUi(ui);
        super.onViewCreated(view, savedInstanceState);
    }
}
