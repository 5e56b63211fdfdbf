package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

/**
 * Client end of one call's reply path: the service answers through getMessenger(), and the
 * WorkerResult it sends is handed to the listener on callbackLooper.
 */
class WorkerResultListenerWrapper<T> {

    private final WorkerResultListener<T> listener;
    // Messenger over a handler on the callback looper; sent to the service as replyTo
    private final Messenger messenger;

    WorkerResultListenerWrapper(WorkerResultListener<T> listener, Looper callbackLooper) {
        this.listener = listener;
        this.messenger = new Messenger(new ResultHandler(callbackLooper));
    }

    Messenger getMessenger() {
        return messenger;
    }

    private class ResultHandler extends Handler {

        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_RESULT) {
                throw new RuntimeException("Unknown message, what =  " + msg.what);
            }
            Bundle data = msg.getData();
            // A bundle that crossed a process arrives without a loader for the app's classes.
            data.setClassLoader(WorkerResult.class.getClassLoader());
            WorkerResult<T> result = data.getParcelable(KEY_RESULT);
            listener.onResult(result);
        }
    }
}
