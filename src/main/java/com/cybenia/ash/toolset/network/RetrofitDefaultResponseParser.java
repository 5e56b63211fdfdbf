/*
 * Turns a Retrofit response or failure into the toolset's Result and error types. produce returns
 * the body as data for a successful 2xx response, and otherwise an HTTP error carrying the status
 * code and message. parseLowLevelFailure returns an unbuilt builder: CONNECTION for an
 * IOException, GENERIC for anything else. The debug description is the throwable's text, or "No
 * reason." when it is null.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.utils.Lambda;

import java.io.IOException;

import lombok.NonNull;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public final class RetrofitDefaultResponseParser<ResultData>
        implements Lambda.FactoryCode1<Result<ResultData>, Response<ResultData>> {

    @Override
    public Result<ResultData> produce(@NonNull Response<ResultData> response) {
        return response.isSuccessful() ?
                new Result<>(response.body()) :
                new Result<>(NetworkErrors.http(response.code(), response.message()).build()); // TODO: impove.
    }

    public static Error.ErrorBuilder parseLowLevelFailure(
            @NonNull Call<?> call,
            Throwable reason) {
        // TODO: improve.
        return (reason != null && reason instanceof IOException) ?
                NetworkErrors.connection().debugDescription(reason.toString()) :
                NetworkErrors.generic(reason != null ? reason.toString() : "No reason.");
    }
}
