/*
 * Reply to a signature notes upload, pairing the originating request with its
 * SignatureNotesResponse.
 */
package com.cybenia.ash.init.domain.events.respond;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.response.SignatureNotesResponse;

public class SignatureNotesUploadedEvent extends RespondEvent {
    /**
     * There is no setter, so the response given to the constructor is the one listeners always
     * read.
     */
    @NonNull
    private SignatureNotesResponse response;

    @NonNull
    public SignatureNotesResponse getResponse() {
        return response;
    }

    public SignatureNotesUploadedEvent(RequestEvent requestEvent, SignatureNotesResponse response) {
        super(requestEvent);
        this.response = response;
    }
}
