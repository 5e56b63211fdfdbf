package com.cybenia.ash.init.domain.base;

/**
 * Base of the JSON server responses; success is false until the body says otherwise, and message
 * carries the server's text either way.
 */
public class ApiGsonResponse {

    boolean success;
    String message;

    public ApiGsonResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
