package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

/**
 * Client side of a remote WorkerObservable. It is usable at once: add and remove requests are
 * queued until the service reports the remote observable's Messenger, then sent in order. Every
 * local observer is registered remotely on its own, with its own Messenger, and gets its values on
 * callbackLooper.
 */
class WorkerObservableClient<T> implements WorkerObservable<T> {

    public static final String TAG = "WorkerObservableClient";

    private final Looper callbackLooper;
    // Receives the "observable created" reply; sent to the service as replyTo
    private final Messenger messenger;

    private final Map<WorkerObserver<T>, ObserverHandler> observerHandlers = new HashMap<>();
    private final List<Message> pendingMessages = new ArrayList<>();
    // Remote wrapper's Messenger; null until the service has answered
    private Messenger observableMessenger;

    WorkerObservableClient(Looper callbackLooper) {
        this.callbackLooper = callbackLooper;
        this.messenger = new Messenger(new ClientHandler(callbackLooper));
    }

    Messenger getMessenger() {
        return messenger;
    }

    @Override
    public synchronized void addObserver(WorkerObserver<T> observer) {
        if (observer == null) {
            throw new NullPointerException();
        }

        if (observerHandlers.containsKey(observer)) {
            Log.e(TAG, "addObserver: Observer already registered");
        } else {
            ObserverHandler observerHandler = new ObserverHandler(callbackLooper, observer);
            observerHandlers.put(observer, observerHandler);
            sendOrQueue(MSG_ADD_OBSERVER, observerHandler.messenger);
        }
    }

    @Override
    public synchronized void removeObserver(WorkerObserver<T> observer) {
        if (observer == null) {
            throw new NullPointerException();
        }

        ObserverHandler observerHandler = observerHandlers.remove(observer);
        if (observerHandler == null) {
            Log.e(TAG, "removeObserver: Observer wasn't registered");
        } else {
            sendOrQueue(MSG_REMOVE_OBSERVER, observerHandler.messenger);
        }
    }

    private synchronized void onObservableCreated(Messenger observableMessenger) {
        this.observableMessenger = observableMessenger;
        for (Message message : pendingMessages) {
            send(message);
        }
        pendingMessages.clear();
    }

    private synchronized boolean isCurrent(WorkerObserver<T> observer, ObserverHandler observerHandler) {
        return observerHandlers.get(observer) == observerHandler;
    }

    private void sendOrQueue(int what, Messenger observerMessenger) {
        Message message = Message.obtain();
        message.what = what;
        message.replyTo = observerMessenger;
        if (observableMessenger == null) {
            pendingMessages.add(message);
        } else {
            send(message);
        }
    }

    private void send(Message message) {
        try {
            observableMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "send: ", e);
        }
    }

    private class ClientHandler extends Handler {

        ClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_OBSERVABLE_CREATED) {
                throw new RuntimeException("Unknown message, what =  " + msg.what);
            }
            Bundle data = msg.getData();
            data.setClassLoader(Messenger.class.getClassLoader());
            Messenger remoteMessenger = data.getParcelable(KEY_OBSERVABLE_MESSENGER);
            onObservableCreated(remoteMessenger);
        }
    }

    /**
     * Delivers the values of one local observer; values still in flight after it was removed are
     * dropped.
     */
    private class ObserverHandler extends Handler {

        private final WorkerObserver<T> observer;
        private final Messenger messenger;

        ObserverHandler(Looper looper, WorkerObserver<T> observer) {
            super(looper);
            this.observer = observer;
            this.messenger = new Messenger(this);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_VALUE_CHANGED) {
                throw new RuntimeException("Unknown message, what =  " + msg.what);
            }
            Bundle data = msg.getData();
            // A bundle that crossed a process arrives without a loader for the app's classes.
            data.setClassLoader(ParcelableValue.class.getClassLoader());
            ParcelableValue<T> value = data.getParcelable(KEY_VALUE);
            if (isCurrent(observer, this)) {
                observer.onChanged(value.getValue());
            }
        }
    }
}
