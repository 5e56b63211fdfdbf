/*
 * Event that names a geofence action by type, UPDATE_EVENT or CANCEL_EVENT, plus a flag telling
 * the receiver whether to skip a prompt.
 */
package com.cybenia.ash.init.domain.events;

public class GeofenceEvent {
    public static final int UPDATE_EVENT = 1;
    public static final int CANCEL_EVENT = 8;

    public int getEventType() {
        return eventType;
    }

    int eventType;

    boolean skipPrompt;

    public boolean isSkipPrompt() {
        return skipPrompt;
    }

    /**
     * The type is stored unchecked, and skipPrompt defaults to false.
     */
    public GeofenceEvent(int eventType) {
        this(eventType,false);
    }

    public GeofenceEvent(int eventType, boolean skipPrompt) {
        this.eventType = eventType;
        this.skipPrompt = skipPrompt;
    }
}
