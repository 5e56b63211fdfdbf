/*
 * Update-trip request, identified by UPDATE_TRIP, that pairs a TripUpdateData payload with a
 * dspSeq; both are set through setters and stay null until then.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;

public class RequestUpdateTripEvent extends RequestEvent {

    TripUpdateData data;

    String dspSeq;

    public TripUpdateData getData() {
        return data;
    }

    public void setData(TripUpdateData data) {
        this.data = data;
    }

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }

    @Override
    public long getRequestId() {
        return EventsCodes.UPDATE_TRIP;
    }
}
