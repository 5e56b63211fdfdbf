/*
 * Bundles assigned trips with the time they were loaded into one serializable value. The
 * constructor stores the given list and date as passed, and the getters return those same objects.
 */
package com.cybenia.ash.init.tracking;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.trips.Trip;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A collection of {@code Trip}s with the time when it was loaded.
 */
public final class AssignedTrips implements Serializable {

    @NonNull
    private final List<Trip> trips;

    @NonNull
    private final Date loadedTime;

    public AssignedTrips(@NonNull List<Trip> trips, @NonNull Date loadedTime) {
        this.trips = trips;
        this.loadedTime = loadedTime;
    }

    public List<Trip> getTrips() {
        return trips;
    }

    public Date getLoadedTime() {
        return loadedTime;
    }
}
