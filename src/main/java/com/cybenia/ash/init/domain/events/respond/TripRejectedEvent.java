/*
 * Reply to a trip rejection request, pairing the originating request with its RejectResponse so
 * listeners can match them by request code.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.response.RejectResponse;

public class TripRejectedEvent extends RespondEvent {

    RejectResponse response;

    public RejectResponse getResponse() {
        return response;
    }

    public void setResponse(RejectResponse response) {
        this.response = response;
    }

    public TripRejectedEvent(RequestEvent event, RejectResponse response) {
        super(event);
        this.response = response;
    }
}
