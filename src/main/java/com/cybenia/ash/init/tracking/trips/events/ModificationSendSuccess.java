/*
 * Event reporting that one modification, identified by its id, was sent, along with the count of
 * modifications still unsent.
 */
package com.cybenia.ash.init.tracking.trips.events;

public final class ModificationSendSuccess extends TripsManagerEvent {
    public final long modificationId;

    public ModificationSendSuccess(int modificationsCount, long modificationId) {
        super(modificationsCount);
        this.modificationId = modificationId;
    }
}
