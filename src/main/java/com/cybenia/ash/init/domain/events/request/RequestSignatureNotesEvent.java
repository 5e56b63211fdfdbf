/*
 * Holds the data of a signature notes request in plain mutable fields that callers fill through
 * setters before posting. Nothing is validated here, and the request code is a constant from
 * EventsCodes.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

import java.util.Date;

/**
 * Signature notes request, the first step of a signature submit; all fields start null until set.
 */
public class RequestSignatureNotesEvent extends RequestEvent {
    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    String dspSeq;
    /**
     * The setter stores the caller's Date reference rather than a copy, so later changes to that
     * Date object also show through this field.
     */
    Date arrivalDateTime;
    String userName;
    String email;
    String notes;

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }

    public Date getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(Date arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Every instance returns the same code, regardless of its field values.
     */
    @Override
    public long getRequestId() {
        return EventsCodes.SIGNATURE_NOTES;
    }
}
