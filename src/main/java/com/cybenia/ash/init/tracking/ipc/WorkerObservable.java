/*
 * Source of values of type T that observers subscribe to and unsubscribe from.
 */
package com.cybenia.ash.init.tracking.ipc;

public interface WorkerObservable<T> {
    void addObserver(WorkerObserver<T> observer);

    void removeObserver(WorkerObserver<T> observer);
}
