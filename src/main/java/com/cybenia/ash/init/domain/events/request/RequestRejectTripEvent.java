/*
 * Reject-trip request, identified by REJECT_TRIP, whose session, trip and reject reason are filled
 * in through setters after construction and stay null until set.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.user.Session;

public class RequestRejectTripEvent extends RequestEvent {
    /**
     * The fields have package access, so code in this package can also set them directly.
     */
    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    Trip trip;

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    String rejectReason;

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    @Override
    public long getRequestId() {
        return EventsCodes.REJECT_TRIP;
    }
}
