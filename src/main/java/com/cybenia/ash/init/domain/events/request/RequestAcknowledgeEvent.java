/*
 * Acknowledge request, identified by ACKNOWLEDGE, whose session, dspSeq and cntNumber are filled
 * in through setters after construction and stay null until set.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

public class RequestAcknowledgeEvent extends RequestEvent {
    /**
     * The fields have package access, so code in this package can also set them directly without
     * the setters.
     */
    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    String dspSeq;
    String cntNumber;

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }

    public void setCntNumber(String cntNumber) {
         this.cntNumber=cntNumber;
    }
    public String getCntNumber() {
        return cntNumber;
    }

    @Override
    public long getRequestId() {
        return EventsCodes.ACKNOWLEDGE;
    }
}
