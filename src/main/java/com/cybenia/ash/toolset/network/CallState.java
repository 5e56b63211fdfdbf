/*
 * Tracks one asynchronous call through READY, RUNNING, COMPLETED, DELIVERED or CANCELED, and keeps
 * its result until a listener receives it. Callers go run, then result, then deliver, and may
 * cancel while the call is running or completed. Assert has empty bodies, so run and cancel switch
 * state unconditionally.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.safety.Assert;

import lombok.NonNull;

@SuppressWarnings("WeakerAccess")
final class CallState<ResultType> {
    private State state = State.READY;
    private Result<ResultType> result = null;

    boolean isReady() {
        return State.READY == state;
    }

    boolean isRunning() {
        return State.RUNNING == state;
    }

    boolean isCompleted() {
        return State.COMPLETED == state;
    }

    boolean isCancelled() {
        return State.CANCELED == state;
    }

    boolean isDelivered() {
        return State.DELIVERED == state;
    }

    boolean canCancel() {
        return isRunning() || isCompleted();
    }

    void run() {
        Assert.aTrue(isReady());
        this.state = State.RUNNING;
    }

    void result(@NonNull Result<ResultType> result) {
        Assert.aTrue(isRunning());
        // Because Assert does nothing, this if is the real guard: a result that arrives after
        // cancel is dropped, and so is a second result, which keeps the first one.
        if (isRunning()) {
            this.state = State.COMPLETED;
            this.result = result;
        }
    }

    void cancel() {
        Assert.aTrue(canCancel());
        this.state = State.CANCELED;
        result = null;
    }

    void deliver(@NonNull AsyncResultListener<ResultType> listener) {
        Assert.aTrue(isCompleted());
        if (isCompleted()) {
            this.state = State.DELIVERED;
            listener.onResult(result);
        }
    }

    private enum State {
        READY,
        RUNNING,
        COMPLETED,
        DELIVERED,
        CANCELED
    }
}
