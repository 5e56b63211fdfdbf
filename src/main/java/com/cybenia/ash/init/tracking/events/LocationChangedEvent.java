/*
 * Records a location fix as an event, together with a flag saying whether the fix was sent to the
 * server.
 */
package com.cybenia.ash.init.tracking.events;

import android.location.Location;
import android.support.annotation.Nullable;

public final class LocationChangedEvent extends Event {
    private final Location location;

    private final boolean sentToServer;

    @Override
    public String toString() {
        return  "LocationChangedEvent(super=" + super.toString() +
                ", location=" + this.getLocation() +
                ", sentToServer=" + this.isSentToServer() + ")";
    }

    /**
     * Events built here start with a null id, the current time and sentToServer set to false.
     */
    public static LocationChangedEvent create(Location location) {
        return new LocationChangedEvent(null, captureTimestamp(), location, false);
    }

    public LocationChangedEvent(@Nullable Long id, long timestamp, Location location, boolean sentToServer) {
        super(id, timestamp);
        // The fix is copied here and copied again in getLocation, so later edits to the caller's
        // object or to a returned copy never change the stored fix.
        this.location = new Location(location);
        this.sentToServer = sentToServer;
    }

    public Location getLocation() {
        return new Location(location);
    }

    public boolean isSentToServer() {
        return sentToServer;
    }
}
