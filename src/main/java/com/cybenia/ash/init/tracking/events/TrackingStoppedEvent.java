/*
 * Event with no payload that marks the end of tracking; create() stamps it with the current time
 * and a null id.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

public final class TrackingStoppedEvent extends Event {
    @Override
    public String toString() {
        return  "TrackingStoppedEvent(super=" + super.toString() + ")";
    }

    public static TrackingStoppedEvent create() {
        return new TrackingStoppedEvent(null, captureTimestamp());
    }

    public TrackingStoppedEvent(@Nullable Long id, long timestamp) {
        super(id, timestamp);
    }
}
