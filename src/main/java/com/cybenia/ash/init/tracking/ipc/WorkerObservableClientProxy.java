/*
 * Sends a client the Messenger of its service-side WorkerObservableWrapper, which the client needs
 * before its queued add and remove requests can go out.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

/**
 * Service-side stand-in for a WorkerObservableClient: tells it which remote observable to send
 * its add and remove requests to.
 */
class WorkerObservableClientProxy<T> {

    public static final String TAG = "WorkerObservableClientProxy";

    private final Messenger clientMessenger;

    WorkerObservableClientProxy(Messenger clientMessenger) {
        this.clientMessenger = clientMessenger;
    }

    void onObservableCreated(WorkerObservableWrapper<T> wrapper) {
        Message message = Message.obtain();
        message.what = MSG_OBSERVABLE_CREATED;
        Bundle data = new Bundle();
        // Messenger is Parcelable, so it can travel in the bundle; the client reads it under
        // KEY_OBSERVABLE_MESSENGER.
        data.putParcelable(KEY_OBSERVABLE_MESSENGER, wrapper.getMessenger());
        message.setData(data);
        // A failed send is only logged, so that client never gets the Messenger and its requests
        // stay queued.
        try {
            clientMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "onObservableCreated: ", e);
        }
    }
}
