/*
 * Tracks, per accepted trip id, whether a geofence prompt has been shown and for which action, so
 * repeat prompts can be suppressed. Items are looked up by trip id through findByTrip;
 * createOrUpdate adds an item the first time a trip is seen. setPromptTime and setManualPrompt
 * record prompts, setStatusUpdated marks that the status change went through, and needToPrompt
 * reads these flags to decide whether to prompt again.
 */
package com.cybenia.ash.init.domain.geofence;

import android.text.TextUtils;

import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;
import com.cybenia.utils.Logger;

public class GeofenceHistory extends DataList<GeofenceHistoryItem> {

    public GeofenceHistoryItem findByTrip(AcceptedTrip trip) {
        // Returns null for a null trip or a trip with an empty id, so callers never reach findById
        // with an empty id.
        return trip != null ? !TextUtils.isEmpty(trip.getId()) ? findById(trip.getId()) : null : null;
    }

    /**
     * The trip must be non-null: when no item is found, a new one is created from trip.getId().
     */
    public GeofenceHistoryItem createOrUpdate(AcceptedTrip trip) {
        GeofenceHistoryItem ghItem = findByTrip(trip);
        if (ghItem == null) {
            ghItem = new GeofenceHistoryItem();
            ghItem.setId(trip.getId());
            this.add(ghItem);
        }
        return ghItem;
    }

    public boolean needToPrompt(AcceptedTrip trip, TripUpdateAction action) {
        GeofenceHistoryItem ghItem = findByTrip(trip);
        // Prompts when the trip has never been seen, or when it has no manual flag and the
        // requested action differs from the last one recorded; once setManualPrompt has run, this
        // returns false for every action, and no method in this class clears that flag.
        return ghItem == null || (!ghItem.isManualUpdate() && ghItem.getAction() != action);
    }

    public void setPromptTime(AcceptedTrip trip, TripUpdateAction action) {
        Logger.i(this, "GeoMan : GeofenceHistory: Prompt Time updated for: " + trip.getId());
        GeofenceHistoryItem ghItem = createOrUpdate(trip);
        ghItem.setAction(action);
        ghItem.setLastPromptTime(System.currentTimeMillis());
    }

    public void setStatusUpdated(AcceptedTrip trip) {
        // Only marks trips that already have an item; unknown trips are left untouched.
        GeofenceHistoryItem ghItem = findByTrip(trip);
        if (ghItem != null) {
            Logger.i(this, "GeoMan : GeofenceHistory: Status updated for: " + trip.getId() + " to " + ghItem.getAction());
            ghItem.setStatusUpdated(true);
        }
    }

    /**
     * Records a prompt with action MANUAL_UPDATE and the current time, then resets the status flag
     * and sets the manual flag on the same item, since the second createOrUpdate finds the item
     * the first call made.
     */
    public void setManualPrompt(AcceptedTrip trip) {
        setPromptTime(trip, TripUpdateAction.MANUAL_UPDATE);
        Logger.i(this, "GeoMan : GeofenceHistory: Manual Prompt for: " + trip.getId());
        GeofenceHistoryItem ghItem = createOrUpdate(trip);
        ghItem.setStatusUpdated(false);
        ghItem.setManualUpdate(true);
    }
}
