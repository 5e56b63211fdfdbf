/*
 * Holds the data of a signature upload request in plain mutable fields filled through setters. The
 * setters store values as given, without checks, and getRequestId returns a constant code from
 * EventsCodes for every instance.
 */
package com.cybenia.ash.init.domain.events.request;

import com.cybenia.ash.init.domain.events.EventsCodes;
import com.cybenia.ash.init.domain.user.Session;

/**
 * Signature image upload request, sent after the notes were saved; the signature is a Base64 PNG.
 * All fields start null until set.
 */
public class RequestSignatureUploadEvent extends RequestEvent {
    Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    String url;
    String userName;
    String sysName;
    String dspSeq;
    /**
     * The signature is held as a single String, and nothing in this class checks its encoding, so
     * any value set here passes through unchanged.
     */
    String signature;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The value is constant whatever the fields hold, so it identifies the kind of request, not
     * one particular request.
     */
    @Override
    public long getRequestId() {
        return EventsCodes.SIGNATURE_UPLOAD;
    }
}
