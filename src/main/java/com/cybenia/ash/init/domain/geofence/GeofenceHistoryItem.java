/*
 * Holds the geofence prompt record for one trip, keyed by the trip id.
 */
package com.cybenia.ash.init.domain.geofence;

import com.cybenia.ash.init.domain.local.DataItem;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;

public class GeofenceHistoryItem extends DataItem {

    String id;
    TripUpdateAction action;
    /**
     * Milliseconds since the epoch, as read from System.currentTimeMillis when a prompt is
     * recorded.
     */
    long lastPromptTime;
    /**
     * Once true, GeofenceHistory.needToPrompt returns false for this trip whatever the action.
     */
    boolean manualUpdate;
    /**
     * Set after a prompt's status change is applied; cleared again by a manual prompt.
     */
    boolean statusUpdated;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TripUpdateAction getAction() {
        return action;
    }

    public void setAction(TripUpdateAction action) {
        this.action = action;
    }

    public long getLastPromptTime() {
        return lastPromptTime;
    }

    public void setLastPromptTime(long lastPromptTime) {
        this.lastPromptTime = lastPromptTime;
    }

    public boolean isManualUpdate() {
        return manualUpdate;
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }

    public boolean isStatusUpdated() {
        return statusUpdated;
    }

    public void setStatusUpdated(boolean statusUpdated) {
        this.statusUpdated = statusUpdated;
    }
}
