/*
 * Reply to a login request, pairing the originating request with the LogInResponse that came back
 * for it.
 */
package com.cybenia.ash.init.domain.events.respond;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.response.LogInResponse;

public class AfterLoginEvent extends RespondEvent {

    /**
     * No setter exists, so the response stays fixed once the event is built.
     */
    @NonNull
    private LogInResponse logInResponse;

    @NonNull
    public LogInResponse getLogInResponse() {
        return logInResponse;
    }

    public AfterLoginEvent(RequestEvent requestEvent, LogInResponse logInResponse) {
        super(requestEvent);
        this.logInResponse = logInResponse;
    }
}
