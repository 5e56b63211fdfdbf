package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

/**
 * Duty state change request; the session starts null and is filled through its setter before
 * posting.
 */
public class RequestChangeDutyStateEvent extends RequestEvent {
    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public long getRequestId() {
        return EventsCodes.CHANGE_DUTY_STATE;
    }
}
