/*
 * Sends trip-related HTTP requests on its own background thread and reports results back on a
 * caller-chosen looper. Public methods only queue work on the network thread's handler, so
 * modifications and downloads run one at a time in order. Results travel back through synchronized
 * helper methods that post to the callback handler. Each download is a TripsDownloader whose
 * cancel flag is checked before the request and again on the callback thread. After destroy, the
 * null callback makes the public send and load methods throw and stops results from being posted
 * or delivered.
 */
package com.cybenia.ash.init.tracking;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.tracking.network.MainApi;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.trips.TripAcknowledge;
import com.cybenia.ash.init.tracking.trips.TripModification;
import com.cybenia.ash.init.tracking.trips.TripReject;
import com.cybenia.ash.init.tracking.trips.TripUpdate;

import java.util.Date;
import java.util.List;

/**
 * Executes HTTP requests related to trip management (assigned trips get, accepted trips get,
 * acknowledge/reject/update (TripModification subclasses))
 */
class TripsNetworkWorker {

    /**
     * Every method runs on the callback looper's thread. The download methods are skipped for a
     * download canceled before delivery, and no method runs once destroy has cleared the callback.
     */
    interface Callback {

        void onTripModificationSendSuccess(TripModification tripModification);

        void onTripModificationSendError(TripModification tripModification, HttpApiException e);

        void onTripsDownloadSuccess(Date assignedTripsDate, List<Trip> assignedTrips,
                                    Date acceptedTripsDate, List<AcceptedTrip> acceptedTrips);

        void onTripsDownloadError(HttpApiException e);
    }

    private static final String THREAD_NAME = "TripsNetworkWorker";

    private final MainApi mainApi;

    // handler for posting callbacks
    private Handler callbackHandler;
    /**
     * Set to null by destroy, and used as the destroyed flag by the public methods and by every
     * posted result.
     */
    private Callback callback;

    /**
     * One thread carries all requests, so a modification and a trip download never run at the same
     * time.
     */
    private final HandlerThread networkThread;
    private final Handler networkHandler;

    /**
     * The download still pending or running, or null once it has finished or been canceled.
     */
    private TripsDownloader tripsDownloader;

    /**
     * The network thread starts here and keeps running until destroy quits it.
     */
    public TripsNetworkWorker(MainApi mainApi, Looper callbackLooper, Callback callback) {
        if (callback == null || callbackLooper == null)
            throw new NullPointerException();
        this.mainApi = mainApi;
        this.callbackHandler = new Handler(callbackLooper);
        this.callback = callback;

        networkThread = new HandlerThread(THREAD_NAME);
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper());
    }

    /**
     * Runs after any request already queued; the result reaches the callback as a send success or
     * send error.
     */
    public synchronized void sendModificationToServer(TripModification modification) {
        if (callback == null)
            throw new IllegalStateException("TripsNetworkWorker is already destroyed!");

        networkHandler.post(() -> doSendModificationToServer(modification));
    }

    public synchronized void loadTripsFromServer() {
        if (callback == null)
            throw new IllegalStateException("TripsNetworkWorker is already destroyed!");

        // Cancelling the old download first means its results are dropped even if they were
        // already posted.
        cancelLoadTrips();

        tripsDownloader = new TripsDownloader();
        networkHandler.post(tripsDownloader);
    }

    public synchronized void cancelLoadTrips() {
        if (tripsDownloader != null) {
            tripsDownloader.cancel();
            tripsDownloader = null;
        }
    }

    /**
     * Pending network tasks are removed. A task already running finishes, but it posts nothing
     * because the callback handler is now null.
     */
    public synchronized void destroy() {
        callbackHandler.removeCallbacksAndMessages(null);
        callbackHandler = null;
        callback = null;

        networkHandler.removeCallbacksAndMessages(null);
        networkThread.quit();
    }

    /**
     * Picks the API call by concrete subclass. Success is reported only if that call returns
     * without an HttpApiException.
     */
    private void doSendModificationToServer(TripModification modification) {
        try {
            if (modification instanceof TripAcknowledge) {
                TripAcknowledge acknowledge = (TripAcknowledge) modification;
                mainApi.acknowledgeTrip(acknowledge.getTripId());
            } else if (modification instanceof TripReject) {
                TripReject reject = (TripReject) modification;
                mainApi.rejectTrip(reject.getTripId(), reject.getRejectReason());
            } else if (modification instanceof TripUpdate) {
                TripUpdate update = (TripUpdate) modification;
                mainApi.updateTrip(update.getTripId(), update.getUpdateData(), update.getLatitude(),
                        update.getLongitude(), update.getTimestamp());
            } else {
                throw new UnsupportedOperationException("Unknown TripModification subclass");
            }
            callOnTripModificationSendSuccess(modification);
        } catch (HttpApiException e) {
            callOnTripModificationSendError(modification, e);
        }
    }

    /**
     * The lock makes sure destroy's null is seen here. The check inside the lambda covers a
     * destroy that happens after the post.
     */
    private synchronized void callOnTripModificationSendSuccess(TripModification modification) {
        if (callbackHandler != null) {
            callbackHandler.post(() -> {
                if (callback != null)
                    callback.onTripModificationSendSuccess(modification);
            });
        }
    }

    private synchronized void callOnTripModificationSendError(TripModification modification,
                                                              HttpApiException e) {
        if (callbackHandler != null) {
            callbackHandler.post(() -> {
                if (callback != null)
                    callback.onTripModificationSendError(modification, e);
            });
        }
    }

    private synchronized void callOnTripsDownloadSuccess(TripsDownloader downloader,
                                                         Date assignedTripsTime,
                                                         List<Trip> assignedTrips,
                                                         Date acceptedTripsTime,
                                                         List<AcceptedTrip> acceptedTrips) {
        if (callbackHandler != null) {
            callbackHandler.post(() -> {
                // The cancel check runs on the callback thread at delivery time. A download
                // replaced after it finished therefore reports nothing.
                if (callback != null && !downloader.isCanceled())
                    callback.onTripsDownloadSuccess(assignedTripsTime, assignedTrips,
                            acceptedTripsTime, acceptedTrips);
            });
        }
    }

    private synchronized void callOnTripsDownloadError(TripsDownloader downloader,
                                                       HttpApiException e) {
        if (callbackHandler != null) {
            callbackHandler.post(() -> {
                if (callback != null && !downloader.isCanceled())
                    callback.onTripsDownloadError(e);
            });
        }
    }

    class TripsDownloader implements Runnable {

        /**
         * Written by cancel from the caller's thread and read from the network and callback
         * threads, always under this object's lock.
         */
        private boolean canceled;

        public TripsDownloader() {
        }

        public synchronized void cancel() {
            canceled = true;
        }

        private synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public void run() {
            // A download canceled while still queued makes no request.
            if (!isCanceled()) {
                try {
                    // Each timestamp is taken before its request, so it is never later than the
                    // data it labels.
                    Date beforeAssignedTripsLoad = new Date();
                    List<Trip> assignedTrips = mainApi.getAssignedTrips();
                    Date beforeAcceptedTripsLoad = new Date();
                    List<AcceptedTrip> acceptedTrips = mainApi.getAcceptedTrips();
                    callOnTripsDownloadSuccess(this, beforeAssignedTripsLoad, assignedTrips,
                            beforeAcceptedTripsLoad, acceptedTrips);
                } catch (HttpApiException e) {
                    callOnTripsDownloadError(this, e);
                }
                // Clears the field only if no newer download has replaced it. It locks the outer
                // instance, which is the same lock loadTripsFromServer uses.
                synchronized (TripsNetworkWorker.this) {
                    if (tripsDownloader == this)
                        tripsDownloader = null;
                }
            }
        }

    }
}
