/*
 * Gives the service side of the Messenger channel. A subclass implements the IWorkerService
 * methods, and WorkHandler, running on the given looper, decodes each incoming Message. For
 * request/response codes it reads the Bundle, wraps msg.replyTo in a WorkerResultListenerProxy and
 * passes that as the listener, so the subclass answers the remote caller directly. For observable
 * codes it gets the observable from the subclass and wraps it in a WorkerObservableWrapper on the
 * same looper. It then hands the wrapper back to the client's Messenger through
 * WorkerObservableClientProxy.onObservableCreated. getBinder supplies the binder that a
 * WorkerServiceClient is built on.
 */
package com.cybenia.ash.init.tracking.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.AcceptedTrips;
import com.cybenia.ash.init.tracking.AssignedTrips;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;

import static com.cybenia.ash.init.tracking.ipc.WorkerServiceContract.*;

public abstract class WorkerServiceStub implements IWorkerService {

    /**
     * Kept so every WorkerObservableWrapper is created on the same looper that handles requests.
     */
    private final Looper looper;
    private final Handler handler;

    // Messenger over the handler; its binder is handed out to clients
    private final Messenger messenger;

    public WorkerServiceStub(Looper looper) {
        this.looper = looper;
        this.handler = new WorkHandler(looper);
        // Messages sent to this Messenger are queued to WorkHandler and handled one at a time on
        // the looper's thread.
        this.messenger = new Messenger(handler);
    }

    /**
     * Hand this to a WorkerServiceClient constructor; all requests then arrive in
     * WorkHandler.handleMessage.
     */
    public IBinder getBinder() {
        return messenger.getBinder();
    }

    private class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each case unpacks the arguments the matching WorkerServiceClient method wrote and calls
         * the abstract method of the same name on this stub.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOG_IN: {
                    Bundle data = msg.getData();
                    String login = data.getString(KEY_LOGIN);
                    String password = data.getString(KEY_PASSWORD);
                    Messenger listenerMessenger = msg.replyTo;
                    // The proxy sends its result to the Messenger the client put in replyTo, which
                    // is a WorkerResultListenerWrapper on the client side.
                    WorkerResultListenerProxy<Session> listenerProxy = new WorkerResultListenerProxy<>(listenerMessenger);
                    logIn(login, password, listenerProxy);
                    break;
                }
                case MSG_LOG_OUT: {
                    Messenger listenerMessenger = msg.replyTo;
                    WorkerResultListenerProxy<Void> listenerProxy = new WorkerResultListenerProxy<>(listenerMessenger);
                    logOut(listenerProxy);
                    break;
                }
                case MSG_GET_STATE_OBSERVABLE: {
                    // The proxy targets the client's WorkerObservableClient Messenger from
                    // replyTo.
                    WorkerObservableClientProxy<TrackingService.PublicState> clientProxy = new WorkerObservableClientProxy<>(msg.replyTo);
                    WorkerObservable<TrackingService.PublicState> observable = getStateObservable();
                    // The wrapper binds the observable to this stub's looper.
                    WorkerObservableWrapper<TrackingService.PublicState> observableWrapper = new WorkerObservableWrapper<>(observable, looper);
                    // Sends the wrapper back to the client, which until now has held an observable
                    // that is not yet connected.
                    clientProxy.onObservableCreated(observableWrapper);
                    break;
                }
                case MSG_GET_ASSIGNED_TRIPS_OBSERVABLE: {
                    WorkerObservableClientProxy<AssignedTrips> clientProxy = new WorkerObservableClientProxy<>(msg.replyTo);
                    WorkerObservable<AssignedTrips> observable = getAssignedTripsObservable();
                    WorkerObservableWrapper<AssignedTrips> observableWrapper = new WorkerObservableWrapper<>(observable, looper);
                    clientProxy.onObservableCreated(observableWrapper);
                    break;
                }
                case MSG_GET_ACCEPTED_TRIPS_OBSERVABLE: {
                    WorkerObservableClientProxy<AcceptedTrips> clientProxy = new WorkerObservableClientProxy<>(msg.replyTo);
                    WorkerObservable<AcceptedTrips> observable = getAcceptedTripsObservable();
                    WorkerObservableWrapper<AcceptedTrips> observableWrapper = new WorkerObservableWrapper<>(observable, looper);
                    clientProxy.onObservableCreated(observableWrapper);
                    break;
                }
                case MSG_ACKNOWLEDGE_TRIP: {
                    Bundle data = msg.getData();
                    String tripId = data.getString(KEY_TRIP_ID);
                    Messenger listenerMessenger = msg.replyTo;
                    WorkerResultListenerProxy<Void> listenerProxy = new WorkerResultListenerProxy<>(listenerMessenger);
                    acknowledgeTrip(tripId, listenerProxy);
                    break;
                }
                case MSG_REJECT_TRIP: {
                    Bundle data = msg.getData();
                    String tripId = data.getString(KEY_TRIP_ID);
                    String rejectReason = data.getString(KEY_REJECT_REASON);
                    Messenger listenerMessenger = msg.replyTo;
                    WorkerResultListenerProxy<Void> listenerProxy = new WorkerResultListenerProxy<>(listenerMessenger);
                    rejectTrip(tripId, rejectReason, listenerProxy);
                    break;
                }
                case MSG_UPDATE_TRIP: {
                    Bundle data = msg.getData();
                    String tripId = data.getString(KEY_TRIP_ID);
                    // getSerializable returns null when the key is absent, and the cast lets that
                    // null through to updateTrip.
                    TripUpdateData updateData = (TripUpdateData) data.getSerializable(KEY_UPDATE_DATA);

                    Messenger listenerMessenger = msg.replyTo;
                    WorkerResultListenerProxy<Void> listenerProxy = new WorkerResultListenerProxy<>(listenerMessenger);
                    updateTrip(tripId, updateData, listenerProxy);
                    break;
                }
                case MSG_GET_TRIPS_MANAGER_EVENTS_OBSERVABLE: {
                    WorkerObservableClientProxy<TripsManagerEvent> clientProxy = new WorkerObservableClientProxy<>(msg.replyTo);
                    WorkerObservable<TripsManagerEvent> observable = getTripsManagerEventsObservable();
                    WorkerObservableWrapper<TripsManagerEvent> observableWrapper = new WorkerObservableWrapper<>(observable, looper);
                    clientProxy.onObservableCreated(observableWrapper);
                    break;
                }
                // No reply is sent; the client set no replyTo for this request.
                case MSG_REMOVE_TRIP_MODIFICATION: {
                    Bundle data = msg.getData();
                    long modificationId = data.getLong(KEY_MODIFICATION_ID);
                    removeTripModification(modificationId);
                }
                break;
                default:
                    // Reached for any code not listed above, for example a reply code such as
                    // MSG_RESULT sent here by mistake. The exception escapes handleMessage on the
                    // looper's thread.
                    throw new RuntimeException("Unknown message, what =  " + msg.what);
            }
        }
    }
}
