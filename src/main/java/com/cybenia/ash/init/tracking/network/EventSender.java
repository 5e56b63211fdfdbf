/*
 * Uploads stored location events one at a time on a dedicated background thread until none are
 * left unsent or a send fails. start creates a HandlerThread and at once queues a send attempt,
 * and notifyLocationChangedEventAdded queues another each time it is called. Each run reads the
 * event that EventDbFrontend returns as last unsent, passes its Location to BreadcrumbsApi, marks
 * it sent on success and then queues itself again. The started flag and the handler are read and
 * changed only under the instance lock, so a post made after stop is dropped.
 */
package com.cybenia.ash.init.tracking.network;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.cybenia.ash.init.tracking.db.EventDbFrontend;
import com.cybenia.ash.init.tracking.events.LocationChangedEvent;

public class EventSender {

    public static final String TAG = "EventSender";

    private static final String THREAD_NAME = "EventSender";

    private final Context context;
    private final BreadcrumbsApi breadcrumbsApi;
    private final EventDbFrontend eventDbFrontend;

    // Currently running thread.
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * True exactly while handlerThread and handler are non-null.
     */
    private boolean started;

    public EventSender(Context context, BreadcrumbsApi breadcrumbsApi, EventDbFrontend eventDbFrontend) {
        this.context = context;
        this.breadcrumbsApi = breadcrumbsApi;
        this.eventDbFrontend = eventDbFrontend;
    }

    /**
     * A repeated start does nothing. The flag is set before the send request because
     * sendLastUnsentLocationChangedEvent drops the post while started is false.
     */
    public synchronized void start() {
        if (started) return;
        startHandlerThread();
        started = true;
        // Now try sending last unsent location.
        sendLastUnsentLocationChangedEvent();
    }

    /**
     * Looper quit drops any runs still queued. A run already in progress finishes, but its re-post
     * sees started as false and is skipped.
     */
    public synchronized void stop() {
        if (!started) return;
        stopHandlerThread();
        started = false;
    }

    private void startHandlerThread() {
        // Normally unreachable, because start returns early while the previous thread is still
        // running.
        if (handlerThread != null) throw new IllegalStateException();
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void stopHandlerThread() {
        handlerThread.quit();
        handlerThread = null;
        handler = null;
    }

    public void notifyLocationChangedEventAdded() {
        sendLastUnsentLocationChangedEvent();
    }

    /**
     * One shared Runnable runs only on the handler thread, so database reads and network sends
     * happen one after another and never overlap.
     */
    private Runnable sendLastUnsentLocationChangedEventRunnable = new Runnable() {
        @Override
        public void run() {
            LocationChangedEvent event = eventDbFrontend.getLastUnsentLocationChangedEvent();
            if (event == null) {
                Log.d(TAG, "sendLastUnsentLocationChangedEvent: No unsent LocationChangedEvents found");
                return;
            }
            Log.d(TAG, "sendLastUnsentLocationChangedEvent: Found unsent event " + event.getId());
            Location locationFix = event.getLocation();
            boolean sentOk = breadcrumbsApi.sendBreadCrumb(locationFix);
            // On failure nothing is re-queued, so sending resumes only on the next notification or
            // start.
            if (sentOk) {
                eventDbFrontend.markLocationChangedEventAsSent(event);
                Log.d(TAG, "sendLocationChangedEvent: Marked event " + event.getId() + " as sent");
                // Finally notify myself, so that the next event is sent.
                sendLastUnsentLocationChangedEvent();
            }
        }
    };

    private void sendLastUnsentLocationChangedEvent() {
        // The lock makes the started check and the post atomic with respect to stop, so the
        // handler cannot be set to null between the check and the post.
        synchronized (this) {
            if (started) handler.post(sendLastUnsentLocationChangedEventRunnable);
        }
    }

}
