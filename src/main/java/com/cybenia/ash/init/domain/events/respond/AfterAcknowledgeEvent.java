/*
 * Reply event for an acknowledge request: pairs the originating request with its
 * AcknowledgeResponse so a subscriber can tie the response to the request id through
 * getRequestCode.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.response.AcknowledgeResponse;

public class AfterAcknowledgeEvent extends RespondEvent {

    AcknowledgeResponse response;

    public AcknowledgeResponse getResponse() {
        return response;
    }

    public void setResponse(AcknowledgeResponse response) {
        this.response = response;
    }

    public AfterAcknowledgeEvent(RequestEvent event, AcknowledgeResponse response) {
        super(event);
        this.response = response;
    }
}
