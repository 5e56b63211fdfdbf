/*
 * Lists accepted trips other than the active one and rebuilds the list whenever an
 * AcceptedTripsLoadedEvent arrives. It adds an activate action on top of the base actions. The
 * static onActivate is shared with other UIs: it optionally checks the trip's workflow,
 * deactivates any current active trip, clears the geofence history, stores the new active trip,
 * records an MPP event and posts ToggleMenuEvent(true).
 */
package com.cybenia.ash.init.ui.trips.acceptedtrips;

import android.text.TextUtils;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.respond.AcceptedTripsLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.ToggleMenuEvent;
import com.cybenia.ash.init.domain.geofence.GeofenceHistory;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripUpdateHelper;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class AcceptedTripsUI extends TripsUI<AcceptedTrip> {

    public AcceptedTripsUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
    }

    @Override
    public int getTitleResId() {
        return R.string.main_drawer_navigation_accepted_trips;
    }

    /**
     * EventBus calls this on each posted AcceptedTripsLoadedEvent while this object is registered,
     * re-running the full background reload.
     */
    @Subscribe
    public void onAcceptedTripsUpdated(AcceptedTripsLoadedEvent event) {
        update();
    }

    @Override
    public DataList getTrips() {
        DataContainer container = getAppActivity().getSettingsManager().getDataContainer();
        return container.getAcceptedTripsWithoutActive();
    }

    @Override
    protected boolean onItemAction(int type, AcceptedTrip trip) {
        boolean result = true;
        switch (type) {
            // Activation from the list always runs the workflow check.
            case TripAdapter.ACTION_ACTIVATE:
                onActivate(this, trip, true);
                break;

            default:
                result = super.onItemAction(type, trip);
                break;
        }
        return result;
    }

    public static void onActivate(AppUi ui, Trip trip, boolean checkWorkflow) {
        AppActivity activity = ui.getAppActivity();
        // Passing checkWorkflow false skips the check; with true, a trip with no workflow is not
        // activated.
        if (!checkWorkflow || checkWorkflow(ui, trip)) {
            SettingsManager sm = activity.getSettingsManager();
            // Passes false so deactivating the old trip does not post the DataUpdatedEvent that
            // switches to accepted trips.
            if (sm.getDataContainer().getActiveTrip() != null) {
                ActiveTripUI.onDeactivate(ui, sm.getDataContainer().getActiveTrip(), false);
            }

            // Clears the history and writes it back, so the newly active trip starts with no
            // geofence history.
            GeofenceHistory geofenceHistory = sm.getGeofenceHistory();
            geofenceHistory.clear();
            sm.setGeofenceHistory(geofenceHistory);

            sm.getDataContainer().setActiveTrip(activity, trip);

            // A null trip is logged with an empty active trip id.
            MPPStore.addEvent(ui, MPPEventBuilder
                    .create(MPPEventType.TRIP_ACTIVATE)
                    .details("activated trip " + TripsHelper.getActiveTripTitle(trip))
                    .activeTripId(trip == null ? "" : trip.getId()));

            // Posted after the new active trip is stored.
            ui.getEventBus().post(new ToggleMenuEvent(true));
        }
    }

    /**
     * Returns false and shows an error popup when the trip's workflow is null or empty, since
     * TextUtils.isEmpty treats both alike; otherwise returns true.
     */
    private static boolean checkWorkflow(AppUi ui, Trip trip) {
        boolean result = true;
        new TripUpdateHelper(trip, false);
        String warningMessage = "";
        if (TextUtils.isEmpty(trip.getWorkflow())) {
            warningMessage = "Trip workflow is empty";
        }

        // Only the empty-workflow case sets a message, so a non-empty message is what blocks
        // activation.
        if (!TextUtils.isEmpty(warningMessage)) {
            PopupProvider.showErrorPopup(ui.getAppActivity(), warningMessage, true);
            result = false;
        }

        return result;
    }


}
