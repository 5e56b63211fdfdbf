/*
 * Reply event for a trip update request: holds the UpdateTripResponse together with the
 * originating request, so listeners can match the reply by request code.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.response.UpdateTripResponse;

public class AfterUpdateTripEvent extends RespondEvent {

    UpdateTripResponse response;

    public UpdateTripResponse getResponse() {
        return response;
    }

    public void setResponse(UpdateTripResponse response) {
        this.response = response;
    }

    public AfterUpdateTripEvent(RequestEvent event, UpdateTripResponse response) {
        super(event);
        this.response = response;
    }

}
