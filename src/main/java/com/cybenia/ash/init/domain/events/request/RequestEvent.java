/*
 * Base for request events, which report a type id through getRequestId() and carry an online flag
 * that defaults to false.
 */
package com.cybenia.ash.init.domain.events.request;

public abstract class RequestEvent {
    boolean online;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }


    public abstract long getRequestId();
}
