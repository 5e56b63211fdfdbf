/*
 * Specializes the shared trips list for new trips. It supplies the title and the data container's
 * new-trips list, and re-renders on NewTripsLoadedEvent. Item actions 2 and 3 map to acknowledge
 * and reject. Acknowledge logs an MPP event and posts a request on the event bus; its
 * AfterAcknowledgeEvent reply becomes a DataUpdatedEvent tagged with the accepted-trips navigation
 * id. Reject opens RejectActivity for the chosen trip.
 */
package com.cybenia.ash.init.ui.trips.newtrips;

import android.content.Intent;
import android.view.View;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.events.request.RequestAcknowledgeEvent;
import com.cybenia.ash.init.domain.events.respond.AfterAcknowledgeEvent;
import com.cybenia.ash.init.domain.events.respond.NewTripsLoadedEvent;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.newtrips.reject.RejectActivity;
import com.cybenia.utils.Logger;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class NewTripsUI extends TripsUI {

    public NewTripsUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
    }

    @Override public int getTitleResId() {
        return R.string.main_drawer_navigation_new_trips;
    }

    @Override public DataList getTrips() {
        return getAppActivity().getSettingsManager().getDataContainer().getNewTrips();
    }

    @Subscribe public void onNewTripsUpdated(NewTripsLoadedEvent event) {
        update();
    }

    /**
     * Returns true for the actions handled here. Any other action goes to TripsUI, and its result
     * is returned.
     */
    @Override protected boolean onItemAction(int action, Trip trip) {
        switch (action) {
            case TripAdapter.ACTION_ACKNOWLEDGE:
                onAcknowledge(this, trip);
                break;
            case TripAdapter.ACTION_REJECT:
                onReject(trip);
                break;
            default:
                return super.onItemAction(action, trip);
        }

        return true;
    }

    protected void onReject(Trip trip) {
        Logger.i(this, "onReject: " + trip);
        Intent i = new Intent(getAppActivity(), RejectActivity.class);
        // RejectUI.update reads this same extra key and looks the id up in the general trips list,
        // not the new-trips list.
        i.putExtra(Constants.EXTRA_ID, trip.getId());
        getAppActivity().startActivity(i);
    }

    /**
     * Static, so any AppUi can acknowledge a trip. The request carries the caller's session and
     * the trip's dsp value.
     */
    public static void onAcknowledge(AppUi ui, Trip trip) {
        MPPStore.addEvent(ui, MPPEventBuilder.create(MPPEventType.TRIP_ACKNOWLEDGE)
                .details("acknowledged trip " + TripsHelper.getActiveTripTitle(trip))
                .activeTripId(trip == null ? "" : trip.getId()));
        RequestAcknowledgeEvent event = new RequestAcknowledgeEvent();
        event.setSession(ui.getAppActivity().getSettingsManager().getSession());
        event.setDspSeq(trip.getDsp());
        ui.getEventBus().post(event);
    }

    @Subscribe public void onAcknowledgeDone(AfterAcknowledgeEvent event) {
        // Tags the refresh with the accepted-trips navigation item id.
        eventBus.post(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));
    }
}
