/*
 * Serializable base for the trips manager events; every event carries the number of unsent
 * modifications, which can still be changed after construction through the setter.
 */
package com.cybenia.ash.init.tracking.trips.events;

import java.io.Serializable;

public abstract class TripsManagerEvent implements Serializable {
    int unsentModificationsCount;

    public int getUnsentModificationsCount() {
        return unsentModificationsCount;
    }

    public void setUnsentModificationsCount(int unsentModificationsCount) {
        this.unsentModificationsCount = unsentModificationsCount;
    }

    public TripsManagerEvent(int unsentModificationsCount) {
        this.unsentModificationsCount = unsentModificationsCount;
    }
}
