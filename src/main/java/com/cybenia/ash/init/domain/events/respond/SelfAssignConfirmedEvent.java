/*
 * Reply confirming a self-assign request; carries only the originating request.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;

public class SelfAssignConfirmedEvent extends RespondEvent {


    public SelfAssignConfirmedEvent(RequestEvent requestEvent) {
        super(requestEvent);
    }
}
