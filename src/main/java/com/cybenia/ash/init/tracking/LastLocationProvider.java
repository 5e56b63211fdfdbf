/*
 * Keeps the most recent location under the instance lock. Both setLocation and getLocation copy
 * the Location, so neither callers nor the stored value share an object that could change later.
 */
package com.cybenia.ash.init.tracking;

import android.location.Location;

/**
 * Provides light-weight access to the last known location.
 */
public class LastLocationProvider {

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long MAX_LOCATION_AGE_MILLIS = 5 * 60 * 1000;

    private Location location;

    public synchronized Location getLocation() {
        return location == null ? null : new Location(location);
    }

    public synchronized void setLocation(Location location) {
        if (location == null) {
            this.location = null;
            return;
        }
        this.location = new Location(location);
    }

    private void clearStaleLocation() {
        if (location != null) {
            long currentTime = System.currentTimeMillis();
            // A fix taken 300001 ms before now is dropped; one exactly 300000 ms old is kept.
            if (currentTime - location.getTime() > MAX_LOCATION_AGE_MILLIS) {
                location = null;
            }
        }
    }
}
