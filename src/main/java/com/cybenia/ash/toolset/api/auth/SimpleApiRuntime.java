/*
 * Runs each enqueued call at once with a single fixed token and a shared interceptor. The
 * interceptor lets every result through. For a failure it first asks expiredChecker whether the
 * error means the token expired and, if so, hands the error to expiredHandler.
 */
package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.PureResult;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;

public final class SimpleApiRuntime implements AuthenticatedApiRuntime {

    @NonNull
    private final AuthToken authToken;

    @NonNull
    private final Lambda.FactoryCode1<Boolean, Error> expiredChecker;

    @NonNull
    private final Lambda.Code1<Error> expiredHandler;

    private final AuthenticatedCall.ResultInterceptor interceptor = new AuthenticatedCall.ResultInterceptor() {
        @Override
        public Resolve intercept(@NonNull PureResult result) {
            if (result == null) {
                throw new NullPointerException("result");
            }
            final Resolve resolve;
            if (result.isSuccess()) {
                resolve = Resolve.DELIVER;
            } else {
                Boolean expired = expiredChecker.produce(result.getError());
                // A null answer counts as not expired, so the handler runs only on an explicit
                // true.
                if ((expired != null) && expired) {
                    expiredHandler.invoke(result.getError());
                }
                // Failures are still delivered to the call's listener, including expired-token
                // errors after the handler has run.
                resolve = Resolve.DELIVER;
            }
            return resolve;
        }
    };

    public SimpleApiRuntime(
            @NonNull AuthToken authToken,
            @NonNull Lambda.FactoryCode1<Boolean, Error> expiredChecker,
            @NonNull Lambda.Code1<Error> expiredHandler) {
        this.authToken = authToken;
        this.expiredChecker = expiredChecker;
        this.expiredHandler = expiredHandler;
    }

    @Override
    public void enqueue(@NonNull AuthenticatedCall call) {
        if (call == null) {
            throw new NullPointerException("call");
        }
        call.run(authToken, interceptor);
    }
}
