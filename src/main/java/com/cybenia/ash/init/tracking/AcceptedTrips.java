/*
 * Bundles accepted trips with their load time and a count of unsent modifications into one
 * serializable value. The constructor stores the given list without copying it, so later changes
 * to that list show through getTrips.
 */
package com.cybenia.ash.init.tracking;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A collection of {@code AcceptedTrip}s with the time when it was loaded.
 */
public final class AcceptedTrips implements Serializable {
    /**
     * Package-private and not final, so code in this package can change the count after
     * construction, unlike the list and the load time.
     */
    int unsentModificationsCount;

    public int getUnsentModificationsCount() {
        return unsentModificationsCount;
    }

    @NonNull
    private final List<AcceptedTrip> trips;

    @NonNull
    private final Date loadedTime;

    public AcceptedTrips(
            @NonNull List<AcceptedTrip> trips,
            @NonNull Date loadedTime,
            int unsentModificationsCount) {
        this.trips = trips;
        this.loadedTime = loadedTime;
        this.unsentModificationsCount = unsentModificationsCount;
    }

    @NonNull
    public List<AcceptedTrip> getTrips() {
        return trips;
    }

    @NonNull
    public Date getLoadedTime() {
        return loadedTime;
    }
}
