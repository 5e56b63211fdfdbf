/*
 * Abstract base for tracking events: it holds a nullable id and a timestamp, and both are fixed
 * when the event is constructed.
 */
package com.cybenia.ash.init.tracking.events;

import android.support.annotation.Nullable;

public abstract class Event {
    @Nullable
    private final Long id;

    private final long timestamp;

    @Override
    public String toString() {
        return  "Event(id=" + this.getId() +
                ", timestamp=" + this.getTimestamp() + ")";
    }

    /**
     * Returns wall-clock milliseconds since the epoch; each subclass's create() method stamps new
     * events with this value.
     */
    protected static long captureTimestamp() {
        return System.currentTimeMillis();
    }

    public Event(@Nullable Long id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    @Nullable
    public Long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
