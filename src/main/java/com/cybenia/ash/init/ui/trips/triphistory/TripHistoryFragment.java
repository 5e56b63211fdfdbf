/*
 * Hosts the trip history screen: it supplies the layout, creates a TripHistoryUI over the created
 * view and passes it to setUi before letting TripsFragment finish onViewCreated.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;

public class TripHistoryFragment extends TripsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.trip_history_fr;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        TripsUI<AcceptedTrip> ui = new TripHistoryUI(this, view);
        setUi(ui);

        super.onViewCreated(view, savedInstanceState);
    }

}
