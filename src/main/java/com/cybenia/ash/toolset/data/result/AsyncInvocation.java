/*
 * Asynchronous operation started with parameters that reports its outcome to a listener and can be
 * cancelled.
 */
package com.cybenia.ash.toolset.data.result;

public interface AsyncInvocation<Params, ResultData> {
    boolean isRunning();

    void start(Params params, AsyncResultListener<ResultData> listener);

    void cancel();
}
