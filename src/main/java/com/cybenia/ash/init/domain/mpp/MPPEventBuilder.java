/*
 * Fluent builder for MPPEvent. create sets the type and manual mode, the chained methods fill in
 * details, mode, DspSeq and the geofence flag, and build returns the same instance it has been
 * filling rather than a copy.
 */
package com.cybenia.ash.init.domain.mpp;

public class MPPEventBuilder {
    private MPPEvent item;

    public static MPPEventBuilder create(int eventId) {
        MPPEvent item = new MPPEvent();
        item.setEventType(eventId);
        item.setMode(MPPEvent.MODE_MANUAL);

        return new MPPEventBuilder(item);
    }

    public MPPEventBuilder(MPPEvent item) {
        this.item = item;
    }

    public MPPEventBuilder details(String details) {
        item.setDetails(details);
        return this;
    }

    public MPPEventBuilder mode(int mode) {
        item.setMode(mode);
        return this;
    }

    /**
     * The active trip id is stored as the event's DspSeq, which LogStore and the JSON output both
     * show.
     */
    public MPPEventBuilder activeTripId(String activeTripId) {
        item.setDspSeq(activeTripId);
        return this;
    }

    public MPPEventBuilder geofence(boolean geofenceEvent) {
        item.setGeofenceEvent(geofenceEvent);
        return this;
    }

    public MPPEvent build() {
        return item;
    }
}
