/*
 * Trip history request, identified by TRIP_HISTORY, carrying a date, a container number and a
 * session that are set through setters.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

@SuppressWarnings("unused")
public class RequestTripHistoryEvent extends RequestEvent {

    /**
     * The date is a plain String with no format check here, and, like the other fields, it stays
     * null until its setter runs.
     */
    String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    String containerNumber;

    public String getContainerNumber() {
        return containerNumber;
    }

    public void setContainerNumber(String containerNumber) {
        this.containerNumber = containerNumber;
    }

    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }


    @Override
    public long getRequestId() {
        return EventsCodes.TRIP_HISTORY;
    }
}
