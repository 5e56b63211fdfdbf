package com.cybenia.ash.toolset.api.auth;

/**
 * A user of the api calls this interface to execute a call, that requires user's credentials.
 */
public interface AuthenticatedApiRuntime {

    /**
     * Each call is run with this runtime's token and result interceptor; SimpleApiRuntime runs it
     * right away on the caller's thread.
     */
    void enqueue(AuthenticatedCall call);
}
