/*
 * Self-assign confirmation request carrying a container number, a session and a dspSeq, all set
 * through setters and null until then.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

public class RequestSelfAssignConfirmEvent extends RequestEvent {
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

    String dspSeq;

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }


    /**
     * Returns 24, SELF_ASSIGN_CONFIRM, which is distinct from SELF_ASSIGN (22) in EventsCodes.
     */
    @Override
    public long getRequestId() {
        return EventsCodes.SELF_ASSIGN_CONFIRM;
    }
}
