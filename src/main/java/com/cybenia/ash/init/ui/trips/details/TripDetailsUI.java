/*
 * Shows the fields of one trip as label/value rows. update reads the trip id from the host intent,
 * looks the trip up in the data container's trip list and rebuilds the two-column adapter from
 * scratch. Trips that TripsHelper reports as accepted are cast to AcceptedTrip and get extra rows:
 * order, load type, BOL, booking, release, pieces, weight and seal. The title and up navigation
 * are set once, in the constructor.
 */
package com.cybenia.ash.init.ui.trips.details;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.utils.ActivityUtils;

import lombok.NonNull;

public class TripDetailsUI extends AppUi {
    private Trip trip;

    private TwoColumnsAdapter adapter;

    public TripDetailsUI(@NonNull TripDetailsActivity hostActivity, @NonNull View view) {
        super(hostActivity);

        ButterKnife.bind(this, view);

        getAppActivity().setTitle(R.string.trip_details_title);
        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = TwoColumnsAdapter.create(hostActivity, view);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void update() {
        String tripId = getAppActivity().getIntent().getStringExtra(Constants.EXTRA_ID);

        trip = getAppActivity().getSettingsManager().getDataContainer().getTrips()
                .findById(tripId);
        // When no trip matches the id, the adapter is left untouched, so any earlier rows stay on
        // screen.
        if (trip != null) {
            boolean isAccepted = TripsHelper.isAccepted(trip);
            // The cast is guarded by isAccepted, so aTrip is dereferenced only inside the accepted
            // blocks below and is never null there.
            AcceptedTrip aTrip = isAccepted ? (AcceptedTrip) trip : null;

            // Clearing first lets update run repeatedly without duplicating rows. Rows appear in
            // the order they are added.
            adapter.clear();
            adapter.add(R.string.trip_container_trailer, trip.getContainerNumber());
            adapter.add(R.string.trip_chassis, trip.getDspChassisNumber());
            adapter.add(R.string.trip_container_owner_carrier, trip.getContainerOwnerCarrier());
            adapter.add(R.string.trip_status, trip.getDspPriority());

            // For accepted trips only, the order number sits between status and size.
            if (isAccepted) {
                adapter.add(R.string.trip_order, trip.getOrderNumber());
            }

            adapter.add(R.string.trip_size, trip.getContainerSize());
            adapter.add(R.string.trip_type, trip.getContainerType());

            if (isAccepted) {
                adapter.add(R.string.trip_empty_or_load, trip.getDspType());
                adapter.add(R.string.trip_bol, aTrip.getBOL());
                adapter.add(R.string.trip_booking, aTrip.getBooking());
                adapter.add(R.string.trip_release, aTrip.getRelease());
                adapter.add(R.string.trip_pieces, aTrip.getPieces());
                adapter.add(R.string.trip_weight, aTrip.getWeight());
                adapter.add(R.string.trip_seal, aTrip.getSeal());
            }

            adapter.add(R.string.trip_hazmat, trip.getHazmat());
            adapter.add(R.string.trip_overweight, trip.getOverweight());
            adapter.add(R.string.trip_miles, trip.getMiles());

            // The accepted flag is passed for both boolean parameters of the origin and
            // destination helpers.
            TripsHelper.addOriginInfo(adapter, trip, isAccepted, isAccepted);
            TripsHelper.addDestinationInfo(adapter, trip, isAccepted, isAccepted);

            adapter.add(R.string.trip_live_drop, trip.getLiveDrop());
            TripsHelper.addDriverNotes(adapter, trip);
        }
    }

    @Override public void onPause() {
        // Hides any open soft keyboard before the screen pauses.
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }
}
