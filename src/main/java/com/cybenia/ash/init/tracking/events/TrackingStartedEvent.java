/*
 * Event with no payload that marks the start of tracking; create() stamps it with the current time
 * and a null id.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

public final class TrackingStartedEvent extends Event {
    @Override
    public String toString() {
        return  "TrackingStartedEvent(super=" + super.toString() + ")";
    }

    public static TrackingStartedEvent create() {
        return new TrackingStartedEvent(null, captureTimestamp());
    }

    public TrackingStartedEvent(@Nullable Long id, long timestamp) {
        super(id, timestamp);
    }
}
