/*
 * Carries a self-assign request, made of a container number and the driver's session, in plain
 * fields that callers fill through setters. getRequestId returns a fixed code from EventsCodes
 * that names the event type.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

/**
 * Self-assign request for a container; container number and session start null until set.
 */
public class RequestSelfAssignEvent extends RequestEvent {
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

    /**
     * The code is constant for the class, so every instance reports the same value whatever its
     * fields hold.
     */
    @Override
    public long getRequestId() {
        return EventsCodes.SELF_ASSIGN;
    }
}
