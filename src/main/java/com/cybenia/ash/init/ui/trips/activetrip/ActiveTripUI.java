/*
 * Shows the single active trip, reusing the accepted-trip list behavior and actions. getTrips
 * wraps the stored active trip into a list of zero or one item and remembers it. After each update
 * the lone row is expanded or, when there is no active trip, ToggleMenuEvent(true) is posted. It
 * adds deactivate and two update actions. The static onDeactivate records an MPP event, clears the
 * active trip and can post a DataUpdatedEvent for the accepted trips screen.
 */
package com.cybenia.ash.init.ui.trips.activetrip;

import android.content.Intent;
import android.view.View;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.events.respond.ToggleMenuEvent;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.utils.Logger;

import lombok.NonNull;

public class ActiveTripUI<T extends AcceptedTrip> extends AcceptedTripsUI {

    /**
     * Written by getTrips on the background thread, then read by onTripsUpdateDone on the UI
     * thread.
     */
    protected AcceptedTrip activeTrip;

    public ActiveTripUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
    }

    @Override
    public int getTitleResId() {
        // This id also makes the base update leave the trip count off the title.
        return R.string.main_drawer_navigation_active_trip;
    }

    @Override
    public DataList getTrips() {
        // Holds at most one item: the active trip, or nothing when none is set.
        DataList<AcceptedTrip> trips = new DataList<>();
        activeTrip = getAppActivity().getSettingsManager().getDataContainer().getActiveTrip();
        if (activeTrip != null) {
            trips.add(activeTrip);
        }

        return trips;
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void onTripsUpdateDone() {
        super.onTripsUpdateDone();

        // Index 0 is the only row, so the active trip always shows expanded.
        if (adapter != null && activeTrip != null) {
            adapter.setExpandIndex(0);
        }

        // With no active trip, posts the same ToggleMenuEvent(true) that activation posts.
        if (activeTrip == null) {
            eventBus.post(new ToggleMenuEvent(true));
        }
    }

    @Override
    protected boolean onItemAction(int type, AcceptedTrip trip) {
        boolean result = true;
        switch (type) {
            // Deactivating from this screen also asks for the accepted trips screen.
            case TripAdapter.ACTION_DEACTIVATE:
                onDeactivate(this, trip, true);
                break;

            // Both update actions open the same activity and differ only in the container-mode
            // flag.
            case TripAdapter.ACTION_UPDATE_CONTAINER:
                onUpdateTrip(trip, true);
                break;
            case TripAdapter.ACTION_UPDATE_TRIP:
                onUpdateTrip(trip, false);
                break;

            default:
                result = super.onItemAction(type, trip);
                break;
        }
        return result;
    }

    /**
     * A null trip is recorded with an empty active trip id; setting null on the container clears
     * the stored active trip.
     */
    public static void onDeactivate(AppUi ui, AcceptedTrip trip, boolean toAcceptedTrips) {
        MPPStore.addEvent(ui, MPPEventBuilder
                .create(MPPEventType.TRIP_DEACTIVATE)
                .details("deactivated trip " + TripsHelper.getActiveTripTitle(trip))
                .activeTripId(trip == null ? "" : trip.getId()));

        ui.getAppActivity().getSettingsManager().getDataContainer().setActiveTrip(ui.getAppActivity(), null);

        if (toAcceptedTrips) {
            // Posts the accepted trips drawer item id, used when toAcceptedTrips is true.
            ui.getEventBus().post(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));
        }
    }

    protected void onUpdateTrip(AcceptedTrip trip, boolean updateContainerMode) {
        Logger.i(this, "onSelfAssignReceived" + (updateContainerMode ? "Container" : "") + ": " + trip);
        Intent intent = new Intent(getAppActivity(), UpdateActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.getId());
        // True for the container update action, false for the trip update action.
        intent.putExtra(Constants.EXTRA_UPDATE_CONTAINER_MODE, updateContainerMode);
        getAppActivity().startActivity(intent);
    }
}
