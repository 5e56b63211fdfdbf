/*
 * Runs a Retrofit request as an AsyncInvocation: start turns the params into a Call with
 * callFactory, wraps it in an Interaction and enqueues it. The callback converts a response with
 * responseParser, or a low-level failure with RetrofitDefaultResponseParser, into a Result and
 * hands it to the listener. Only the latest interaction is kept. Each request posts a
 * StartRequestEvent and then one EndRequestEvent when it completes, fails or is cancelled, and a
 * CallState per interaction keeps late callbacks after cancel from reaching the listener.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.AsyncInvocation;
import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.safety.Assert;
import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xiaofei.library.hermeseventbus.HermesEventBus;

@SuppressWarnings("WeakerAccess")
public final class RetrofitApiCall<Params, RawResult, ResultData>
        implements AsyncInvocation<Params, ResultData> {

    @NonNull
    private final Lambda.FactoryCode1<Call<RawResult>, Params> callFactory;
    @NonNull
    private final Lambda.FactoryCode1<Result<ResultData>, Response<RawResult>> responseParser;
    @NonNull
    private final HermesEventBus eventBus;
    // TODO: extract invocation policies.
    private RetrofitApiCall<Params, RawResult, ResultData>.Interaction latestInteraction =
            null;

    public RetrofitApiCall(
            @NonNull Lambda.FactoryCode1<Call<RawResult>, Params> callFactory,
            @NonNull Lambda.FactoryCode1<Result<ResultData>, Response<RawResult>> responseParser,
            @NonNull HermesEventBus eventBus) {
        this.callFactory = callFactory;
        this.responseParser = responseParser;
        this.eventBus = eventBus;
    }

    @Override
    public boolean isRunning() {
        // Null before the first start and after cancel; a delivered interaction stays referenced
        // but reports that it is not running.
        return latestInteraction != null &&
                latestInteraction.isRunning();
    }

    @Override
    public void start(Params params, AsyncResultListener<ResultData> listener) {
        Assert.aFalse(isRunning());
        // Assert does nothing, so this is the real guard: starting while running cancels the
        // earlier request, whose listener then never hears back.
        if (isRunning())
            cancel();
        // callFactory must give a fresh Call each time, since a Retrofit Call can be enqueued only
        // once.
        latestInteraction = new Interaction(callFactory.produce(params), listener);
        latestInteraction.run();
    }

    @Override
    public void cancel() {
        if (isRunning()) {
            latestInteraction.cancel();
            latestInteraction = null;
        }
    }

    /**
     * A new Interaction is made for each start because its CallState only moves forward and never
     * returns to READY.
     */
    private class Interaction {
        @NonNull
        private final Call<RawResult> call;
        @NonNull
        private final AsyncResultListener<ResultData> listener;
        private final CallState<ResultData> state = new CallState<>();

        public Interaction(
                @NonNull Call<RawResult> call,
                @NonNull AsyncResultListener<ResultData> listener) {
            this.call = call;
            this.listener = listener;
        }

        public boolean isRunning() {
            return state.isRunning();
        }

        public void run() {
            eventBus.post(new StartRequestEvent());
            Assert.aTrue(state.isReady());
            state.run();
            call.enqueue(new Callback<RawResult>() {
                @Override
                public void onResponse(Call<RawResult> call, Response<RawResult> response) {
                    // Retrofit may still call back after cancel(). This check stops a cancelled
                    // call from reaching the listener or posting a second end event.
                    if (!state.isCancelled()) {
                        eventBus.post(new EndRequestEvent());
                        Result<ResultData> result = responseParser.produce(response);
                        // result must come before deliver, which acts only on COMPLETED, so the
                        // listener gets the parsed Result exactly once.
                        state.result(result);
                        state.deliver(listener);
                    }
                }

                @Override
                public void onFailure(Call<RawResult> call, Throwable reason) {
                    if (!state.isCancelled()) {
                        eventBus.post(new EndRequestEvent());
                        Error error = RetrofitDefaultResponseParser
                                .parseLowLevelFailure(call, reason).build();
                        state.result(new Result<>(error));
                        state.deliver(listener);
                    }
                }
            });
        }

        public void cancel() {
            // Posted here because the callback a cancelled call may still fire posts no end event.
            eventBus.post(new EndRequestEvent());
            // CANCELED is set before call.cancel, so a callback triggered by the cancellation
            // finds it and stays silent.
            state.cancel();
            call.cancel();
        }
    }
}
