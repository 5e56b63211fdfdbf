/*
 * Turns each IWorkerService call into an android.os.Message and sends it through a Messenger built
 * over the service's binder. The what code and Bundle keys come from WorkerServiceContract, and
 * WorkerServiceStub on the other side reads them back. Each call that expects a reply creates a
 * helper on callbackLooper and puts that helper's Messenger in replyTo, so the service answers the
 * helper, not this class. Calls with a result listener report a failed send as an error result
 * through that listener. Observable requests and removeTripModification have no listener, so a
 * failed send surfaces as a RuntimeException.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.AcceptedTrips;
import com.cybenia.ash.init.tracking.AssignedTrips;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

public class WorkerServiceClient implements IWorkerService {

    /**
     * Log tag, used only when a send fails in sendOrSendError.
     */
    public static final String TAG = "WorkerServiceClient";

    // Messenger to the WorkerService (Messenger -> Binder)
    private final Messenger serviceMessenger;
    // Looper of incoming callback
    private final Looper callbackLooper;

    /**
     * Expects the binder of a Messenger, such as the one WorkerServiceStub.getBinder returns;
     * every method below sends through this one Messenger.
     */
    public WorkerServiceClient(IBinder messengerBinder, Looper callbackLooper) {
        this.serviceMessenger = new Messenger(messengerBinder);
        this.callbackLooper = callbackLooper;
    }

    @Override
    public WorkerObservable<TrackingService.PublicState> getStateObservable() {
        Message message = Message.obtain();
        message.what = MSG_GET_STATE_OBSERVABLE;
        // The client is created before sending because its Messenger must go in replyTo; the stub
        // answers by calling onObservableCreated on a proxy for that Messenger.
        final WorkerObservableClient<TrackingService.PublicState> observableClient = new WorkerObservableClient<>(callbackLooper);
        message.replyTo = observableClient.getMessenger();
        sendOrThrow(message);
        // Returned at once, before the service has replied, so the observable is not yet connected
        // when the caller receives it.
        return observableClient;
    }

    @Override
    public void logIn(String login, String password, WorkerResultListener<Session> resultListener) {
        Message message = Message.obtain();
        message.what = MSG_LOG_IN;
        // The stub reads these two strings back with the same keys; a key renamed on one side only
        // makes the stub's getString return null.
        Bundle data = new Bundle();
        data.putString(KEY_LOGIN, login);
        data.putString(KEY_PASSWORD, password);
        message.setData(data);
        // A new wrapper is made for each call, so each reply reaches only the listener of the
        // request that caused it.
        WorkerResultListenerWrapper<Session> listenerWrapper = new WorkerResultListenerWrapper<>(resultListener, callbackLooper);
        message.replyTo = listenerWrapper.getMessenger();
        // If the send fails, the same wrapper receives an error result, so the listener sees a
        // failure the same way it sees a service reply.
        sendOrSendError(message, listenerWrapper);
    }

    @Override
    public void logOut(WorkerResultListener<Void> resultListener) {
        Message message = Message.obtain();
        message.what = MSG_LOG_OUT;
        // Log-out carries no Bundle; the what code and replyTo are all the stub needs.
        WorkerResultListenerWrapper<Void> listenerWrapper = new WorkerResultListenerWrapper<>(resultListener, callbackLooper);
        message.replyTo = listenerWrapper.getMessenger();
        sendOrSendError(message, listenerWrapper);
    }

    @Override
    public WorkerObservable<AssignedTrips> getAssignedTripsObservable() {
        Message message = Message.obtain();
        message.what = MSG_GET_ASSIGNED_TRIPS_OBSERVABLE;
        final WorkerObservableClient<AssignedTrips> observableClient = new WorkerObservableClient<>(callbackLooper);
        message.replyTo = observableClient.getMessenger();
        sendOrThrow(message);
        return observableClient;
    }

    @Override
    public WorkerObservable<AcceptedTrips> getAcceptedTripsObservable() {
        Message message = Message.obtain();
        message.what = MSG_GET_ACCEPTED_TRIPS_OBSERVABLE;
        final WorkerObservableClient<AcceptedTrips> observableClient = new WorkerObservableClient<>(callbackLooper);
        message.replyTo = observableClient.getMessenger();
        sendOrThrow(message);
        return observableClient;
    }

    @Override
    public void acknowledgeTrip(String tripId, WorkerResultListener<Void> resultListener) {
        Message message = Message.obtain();
        message.what = MSG_ACKNOWLEDGE_TRIP;
        Bundle data = new Bundle();
        data.putString(KEY_TRIP_ID, tripId);
        message.setData(data);
        WorkerResultListenerWrapper<Void> listenerWrapper = new WorkerResultListenerWrapper<>(resultListener, callbackLooper);
        message.replyTo = listenerWrapper.getMessenger();
        sendOrSendError(message, listenerWrapper);
    }

    @Override
    public void rejectTrip(String tripId, String rejectReason, WorkerResultListener<Void> resultListener) {
        Message message = Message.obtain();
        message.what = MSG_REJECT_TRIP;
        Bundle data = new Bundle();
        data.putString(KEY_TRIP_ID, tripId);
        data.putString(KEY_REJECT_REASON, rejectReason);
        message.setData(data);
        WorkerResultListenerWrapper<Void> listenerWrapper = new WorkerResultListenerWrapper<>(resultListener, callbackLooper);
        message.replyTo = listenerWrapper.getMessenger();
        sendOrSendError(message, listenerWrapper);
    }

    @Override
    public void updateTrip(String tripId, TripUpdateData updateData, WorkerResultListener<Void> resultListener) {
        Message message = Message.obtain();
        message.what = MSG_UPDATE_TRIP;
        Bundle data = new Bundle();
        data.putString(KEY_TRIP_ID, tripId);
        // The stub casts getSerializable back to TripUpdateData, so whatever is passed here must
        // serialize and come back as that class.
        data.putSerializable(KEY_UPDATE_DATA, updateData);
        message.setData(data);
        WorkerResultListenerWrapper<Void> listenerWrapper = new WorkerResultListenerWrapper<>(resultListener, callbackLooper);
        message.replyTo = listenerWrapper.getMessenger();
        sendOrSendError(message, listenerWrapper);
    }

    @Override
    public WorkerObservable<TripsManagerEvent> getTripsManagerEventsObservable() {
        Message message = Message.obtain();
        message.what = MSG_GET_TRIPS_MANAGER_EVENTS_OBSERVABLE;
        final WorkerObservableClient<TripsManagerEvent> observableClient = new WorkerObservableClient<>(callbackLooper);
        message.replyTo = observableClient.getMessenger();
        sendOrThrow(message);
        return observableClient;
    }

    @Override
    public void removeTripModification(long modificationId) {
        Message message = Message.obtain();
        message.what = MSG_REMOVE_TRIP_MODIFICATION;
        Bundle data = new Bundle();
        // The stub reads this back with getLong, which yields 0 if the key is absent.
        data.putLong(KEY_MODIFICATION_ID, modificationId);
        message.setData(data);
        // No replyTo is set and the stub sends nothing back, so the caller learns nothing about
        // the outcome except a RuntimeException when the send itself fails.
        sendOrThrow(message);
    }


    /**
     * On a RemoteException, a WorkerResultListenerProxy is built over the wrapper's own Messenger.
     * The error result is sent through that proxy, taking the same route a service reply would.
     */
    private <T> void sendOrSendError(Message message, WorkerResultListenerWrapper<T> listenerWrapper) {
        try {
            this.serviceMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "sendOrSendError: ", e);
            final WorkerResultListenerProxy<T> proxy = new WorkerResultListenerProxy<>(listenerWrapper.getMessenger());
            final WorkerResult<T> errorResult = WorkerResult.error("Failed to send message to WorkerService");
            proxy.onResult(errorResult);
        }
    }

    /**
     * Wraps the checked RemoteException so that callers without a listener still fail visibly
     * rather than silently.
     */
    private void sendOrThrow(Message message) {
        try {
            this.serviceMessenger.send(message);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
