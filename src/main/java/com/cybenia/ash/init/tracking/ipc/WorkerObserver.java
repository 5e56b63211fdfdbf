/*
 * Callback that receives each new value published by a WorkerObservable.
 */
package com.cybenia.ash.init.tracking.ipc;

public interface WorkerObserver<T> {
    void onChanged(T value);
}
