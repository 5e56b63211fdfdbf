package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

/**
 * Exposes a service-side observable over IPC. Each add request carries the Messenger of one
 * remote observer in replyTo; a proxy observer registered for it sends every value there.
 */
class WorkerObservableWrapper<T> {

    public static final String TAG = "WorkerObservableWrapper";

    private final WorkerObservable<T> observable;
    private final Messenger messenger;

    // Proxies by remote observer Messenger; touched only on the handler's thread
    private final Map<Messenger, WorkerObserver<T>> observerProxies = new HashMap<>();

    WorkerObservableWrapper(WorkerObservable<T> observable, Looper looper) {
        this.observable = observable;
        this.messenger = new Messenger(new WrapperHandler(looper));
    }

    Messenger getMessenger() {
        return messenger;
    }

    private class WrapperHandler extends Handler {

        WrapperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_OBSERVER: {
                    Messenger observerMessenger = msg.replyTo;
                    if (observerProxies.containsKey(observerMessenger)) {
                        Log.e(TAG, "handleMessage: Observer already registered");
                        break;
                    }
                    WorkerObserver<T> proxy = new ObserverProxy<>(observerMessenger);
                    observerProxies.put(observerMessenger, proxy);
                    // An observable that pushes its current value does it inside addObserver, so
                    // the first value may be sent before this call returns.
                    observable.addObserver(proxy);
                    break;
                }
                case MSG_REMOVE_OBSERVER: {
                    WorkerObserver<T> proxy = observerProxies.remove(msg.replyTo);
                    if (proxy == null) {
                        Log.e(TAG, "handleMessage: Observer wasn't registered");
                    } else {
                        observable.removeObserver(proxy);
                    }
                    break;
                }
                default:
                    throw new RuntimeException("Unknown message, what =  " + msg.what);
            }
        }
    }

    /**
     * Sends each value wrapped in a ParcelableValue; the value must be something
     * Parcel.writeValue supports. A failed send is only logged.
     */
    private static class ObserverProxy<T> implements WorkerObserver<T> {

        private final Messenger observerMessenger;

        ObserverProxy(Messenger observerMessenger) {
            this.observerMessenger = observerMessenger;
        }

        @Override
        public void onChanged(T value) {
            Message message = Message.obtain();
            message.what = MSG_VALUE_CHANGED;
            Bundle data = new Bundle();
            data.putParcelable(KEY_VALUE, new ParcelableValue<>(value));
            message.setData(data);
            try {
                observerMessenger.send(message);
            } catch (RemoteException e) {
                Log.e(TAG, "onChanged: ", e);
            }
        }
    }
}
