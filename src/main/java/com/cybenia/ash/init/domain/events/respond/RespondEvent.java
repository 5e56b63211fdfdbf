/*
 * Base for the reply events: keeps the request that triggered a reply so subscribers can match
 * replies to requests by id.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;

public class RespondEvent {
    protected RequestEvent requestEvent;

    public RequestEvent getRequestEvent() {
        return requestEvent;
    }

    public RespondEvent(RequestEvent requestEvent) {
        this.requestEvent = requestEvent;
    }

    /**
     * Reads the id from the stored request, so the event must be built with a non-null request for
     * this to work.
     */
    public long getRequestCode(){
        return requestEvent.getRequestId();
    }
}
