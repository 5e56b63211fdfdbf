/*
 * Callback that receives the outcome of an asynchronous invocation as a Result.
 */
package com.cybenia.ash.toolset.data.result;

public interface AsyncResultListener<ResultData> {
    void onResult(Result<ResultData> result);
}
