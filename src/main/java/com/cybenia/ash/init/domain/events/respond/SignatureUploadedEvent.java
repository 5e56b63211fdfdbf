/*
 * Reply to a signature upload, pairing the originating request with the generic ApiResponse
 * returned for it.
 */
package com.cybenia.ash.init.domain.events.respond;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.events.request.RequestEvent;

public class SignatureUploadedEvent extends RespondEvent {
    /**
     * Set only in the constructor; no setter replaces it.
     */
    @NonNull
    private ApiResponse response;

    @NonNull
    public ApiResponse getResponse() {
        return response;
    }

    public SignatureUploadedEvent(RequestEvent requestEvent, ApiResponse response) {
        super(requestEvent);
        this.response = response;
    }
}
