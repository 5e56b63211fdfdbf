/*
 * Event reporting that sending one modification failed, carrying that modification's id, the HTTP
 * API error and the count of modifications still unsent.
 */
package com.cybenia.ash.init.tracking.trips.events;

import com.cybenia.ash.init.tracking.network.exception.HttpApiException;

public final class ModificationSendError extends TripsManagerEvent {
    public final long modificationId;
    public final HttpApiException error;

    public ModificationSendError(int modificationsCount, long modificationId, HttpApiException error) {
        super(modificationsCount);
        this.modificationId = modificationId;
        this.error = error;
    }
}
