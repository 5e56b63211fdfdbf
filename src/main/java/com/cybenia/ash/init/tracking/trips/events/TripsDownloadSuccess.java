/*
 * Event reporting a completed trips download, carrying the unsent modifications count.
 */
package com.cybenia.ash.init.tracking.trips.events;

public final class TripsDownloadSuccess extends TripsManagerEvent {
    public TripsDownloadSuccess(int modificationsCount) {
        super(modificationsCount);
    }
}
