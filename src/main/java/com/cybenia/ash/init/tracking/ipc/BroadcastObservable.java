/*
 * Rebroadcasts values to a set of registered observers; being an observer itself, it can be
 * attached to one source and forward each onChanged call to every observer added here. All three
 * methods synchronize on the instance, so calls from different threads run one at a time.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BroadcastObservable<T> implements WorkerObservable<T>, WorkerObserver<T> {
    public static final String TAG = "BroadcastObservable";

    /**
     * As a HashSet, this delivers in no fixed order and relies on the observers' equals and
     * hashCode.
     */
    private final Set<WorkerObserver<T>> observers;

    public BroadcastObservable() {
        observers = new HashSet<>();
    }

    @Override
    public synchronized void onChanged(T value) {
        for (WorkerObserver<T> observer : observers) {
            observer.onChanged(value);
        }
    }

    @Override
    public synchronized void addObserver(WorkerObserver<T> observer) {
        if (observer == null) {
            throw new NullPointerException();
        }

        // A second registration of the same observer is logged and ignored.
        if (observers.contains(observer)) {
            Log.e(TAG, "addObserver: Observer already registered");
        } else {
            observers.add(observer);
        }
    }

    @Override
    public synchronized void removeObserver(WorkerObserver<T> observer) {
        if (observer == null) {
            throw new NullPointerException();
        }

        boolean removed = observers.remove(observer);
        if (!removed) {
            Log.e(TAG, "removeObserver: Observer wasn't registered");
        }
    }
}
