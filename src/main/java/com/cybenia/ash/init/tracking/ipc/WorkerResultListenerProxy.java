package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

/**
 * Service-side stand-in for a client's WorkerResultListener: the result is sent back to the
 * client's WorkerResultListenerWrapper. A failed send is only logged, so that result is lost.
 */
class WorkerResultListenerProxy<T> implements WorkerResultListener<T> {

    public static final String TAG = "WorkerResultListenerProxy";

    private final Messenger replyTo;

    WorkerResultListenerProxy(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    @Override
    public void onResult(WorkerResult<T> result) {
        Message message = Message.obtain();
        message.what = MSG_RESULT;
        Bundle data = new Bundle();
        data.putParcelable(KEY_RESULT, result);
        message.setData(data);
        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "onResult: ", e);
        }
    }
}
