/*
 * Runs an asynchronous invocation on behalf of an authenticated call and passes its results on. A
 * subclass turns the token into invocation parameters through makeParams. Run then starts the
 * invocation, and every result it reports goes first to the runtime's interceptor and reaches the
 * listener only when the interceptor answers DELIVER. Running state and cancellation are read from
 * and forwarded to the same invocation object.
 */
package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.AsyncInvocation;
import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.safety.Assert;

import lombok.NonNull;

public abstract class AuthenticatedCallBase<Params, ResultData> implements AuthenticatedCall {

    @NonNull
    private final AuthenticatedApiRuntime apiRuntime;

    @NonNull
    private final AsyncInvocation<Params, ResultData> invocation;

    @NonNull
    private final AsyncResultListener<ResultData> listener;

    public AuthenticatedCallBase(
            @NonNull AuthenticatedApiRuntime apiRuntime,
            @NonNull AsyncInvocation<Params, ResultData> invocation,
            @NonNull AsyncResultListener<ResultData> listener) {
        this.apiRuntime = apiRuntime;
        this.invocation = invocation;
        this.listener = listener;
    }

    /**
     * Called once per run, before the invocation starts, with the token the runtime passed in.
     */
    protected abstract Params makeParams(AuthToken authToken);

    @Override
    public boolean isRunning() {
        return invocation.isRunning();
    }

    @Override
    public void run(
            AuthToken authToken,
            ResultInterceptor resultInterceptor) {
        Assert.aFalse(isRunning());
        if (!isRunning()) {
            invocation.start(
                    makeParams(authToken),
                    (Result<ResultData> result) -> {
                        ResultInterceptor.Resolve resolve = resultInterceptor.intercept(result);
                        if (ResultInterceptor.Resolve.DELIVER == resolve) {
                            listener.onResult(result);
                        }
                    });
        }
    }

    @Override
    public void cancel() {
        invocation.cancel();
    }
}
