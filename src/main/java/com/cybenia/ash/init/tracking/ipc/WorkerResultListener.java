/*
 * Callback that receives a WorkerResult once a worker request finishes.
 */
package com.cybenia.ash.init.tracking.ipc;

public interface WorkerResultListener<T> {
    void onResult(WorkerResult<T> result);
}
