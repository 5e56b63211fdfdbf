package com.cybenia.ash.init.tracking.ipc;

/**
 * A BroadcastObservable that keeps the last value and pushes it to each observer as soon as it is
 * added, so a late observer does not wait for the next change.
 */
public class ValueObservable<T> extends BroadcastObservable<T> {

    private T value;

    public ValueObservable(T initialValue) {
        this.value = initialValue;
    }

    public synchronized T getValue() {
        return value;
    }

    public synchronized void setValue(T value) {
        onChanged(value);
    }

    /**
     * Also the entry point when this sits in a chain as an observer, so the kept value always
     * matches the last one relayed.
     */
    @Override
    public synchronized void onChanged(T value) {
        this.value = value;
        super.onChanged(value);
    }

    @Override
    public synchronized void addObserver(WorkerObserver<T> observer) {
        super.addObserver(observer);
        observer.onChanged(value);
    }
}
