/*
 * Event reporting a failed trips download with its HTTP API error, plus the current count of
 * unsent modifications.
 */
package com.cybenia.ash.init.tracking.trips.events;

import com.cybenia.ash.init.tracking.network.exception.HttpApiException;

public final class TripsDownloadError extends TripsManagerEvent {
    public final HttpApiException error;

    public TripsDownloadError(int modificationsCount, HttpApiException error) {
        super(modificationsCount);
        this.error = error;
    }
}
