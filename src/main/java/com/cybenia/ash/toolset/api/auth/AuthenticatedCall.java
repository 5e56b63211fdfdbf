/*
 * A call that needs a token: run starts it with a token and an interceptor that decides whether
 * each result is delivered or discarded.
 */
package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.PureResult;

public interface AuthenticatedCall {

    boolean isRunning();

    void run(
            AuthToken authToken,
            ResultInterceptor resultInterceptor);

    void cancel();

    interface ResultInterceptor {
        enum Resolve {
            DELIVER,
            DISCARD
        }

        Resolve intercept(PureResult result);
    }
}
