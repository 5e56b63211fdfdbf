/*
 * Reply to a log-out request; carries only the originating request event.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;

public class AfterLogOutEvent extends RespondEvent {
    public AfterLogOutEvent(RequestEvent requestEvent) {
        super(requestEvent);
    }
}
