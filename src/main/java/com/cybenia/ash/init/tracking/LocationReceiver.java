package com.cybenia.ash.init.tracking;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.Toast;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.domain.events.GPSStateUpdatedEvent;
import com.cybenia.ash.init.tracking.db.EventDbFrontend;
import com.cybenia.ash.init.tracking.events.Event;
import com.cybenia.ash.init.tracking.events.LocationChangedEvent;
import com.cybenia.ash.init.tracking.events.ProviderDisabledEvent;
import com.cybenia.ash.init.tracking.events.ProviderEnabledEvent;
import com.cybenia.ash.init.tracking.events.ProviderStatusChangedEvent;
import com.cybenia.ash.init.tracking.events.TrackingStartedEvent;
import com.cybenia.ash.init.tracking.events.TrackingStoppedEvent;
import com.cybenia.ash.init.tracking.geofence.GeofenceManager;
import com.cybenia.ash.init.tracking.network.EventSender;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Receiver class that implements all logic for GPS tracking.
 */
public class LocationReceiver {
    public static final String TAG = "LocationReceiver";

    private static final String THREAD_NAME = TAG;

    private final Context context;

    /**
     * Used to register/unregister location listener.
     */
    private final LocationManager locationManager;

    /**
     * Handler thread is used so that the impact of the location updates on the main thread
     * is minimal.
     */
    private HandlerThread handlerThread;

    /**
     * Notified when a new {@link LocationChangedEvent} has been saved.
     */
    private final EventSender eventSender;

    /**
     * See {@link LastLocationProvider} for more information.
     */
    private final LastLocationProvider lastLocationProvider;

    /**
     * Used to save events into the database.
     */
    private final EventDbFrontend eventDbFrontend;

    private final HermesEventBus eventBus;

    private boolean started;
    private boolean listenerRegistered;

    /**
     * See {@link GpsLocationListener}'s class doc.
     */
    private final GpsLocationListener locationListener = new GpsLocationListener();

    /**
     * Notified on every location change.
     */
    private final GeofenceManager geoMan;

    /**
     * The location manager and event bus are fetched here, once, rather than injected.
     */
    public LocationReceiver(
            Context context,
            EventSender eventSender,
            LastLocationProvider lastLocationProvider,
            GeofenceManager geoMan,
            EventDbFrontend eventDbFrontend) {
        this.context = context;
        this.eventSender = eventSender;
        this.lastLocationProvider = lastLocationProvider;
        this.eventDbFrontend = eventDbFrontend;
        this.geoMan = geoMan;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        eventBus = HermesEventBus.getDefault();
    }

    /**
     * Starts location tracking and registers listeners if they are not started yet.
     */
    public synchronized void startTracking() {
        // Sets started even when permission is missing, so stopTracking still stops the handler
        // thread and a repeated start won't throw in startHandlerThread.
        if (!started) {
            startHandlerThread();
            try {
                // 5000 ms minimum interval and 0 m minimum distance; callbacks run on the handler
                // thread's looper, not the caller's thread.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        Constants.GPS_PROVIDER_MIN_TIME,
                        Constants.GPS_PROVIDER_MIN_DISTANCE,
                        locationListener,
                        handlerThread.getLooper());
                listenerRegistered = true;
                saveEvent(TrackingStartedEvent.create());
            } catch (SecurityException se) {
                Log.e(TAG, "startTracking: "
                        + "caught SecurityException, probably missing permissions",
                        se);
                // TrackingStoppedEvent is written later only when registration succeeded, so
                // started/stopped events stay paired.
                listenerRegistered = false;
                Toast.makeText(context, "Missing permissions!", Toast.LENGTH_SHORT).show();
            }
            started = true;
        }
    }

    /**
     * Removes the registered listener and stops the handler thread if tracking was started.
     */
    public synchronized void stopTracking() {
        if (started) {
            if (listenerRegistered) {
                try {
                    locationManager.removeUpdates(locationListener);
                } catch (SecurityException e) {
                    Log.e(TAG, "stopTracking: Can't remove registered listener", e);
                }
                // Saved even if removeUpdates threw, keeping the event log paired with the start.
                saveEvent(TrackingStoppedEvent.create());
                listenerRegistered = false;
            }
            // Runs only after removeUpdates, so no callback targets a looper that has quit.
            stopHandlerThread();
            started = false;
        }
    }

    private void startHandlerThread() {
        // Throws on a second start; the started flag keeps this from happening on the normal path.
        if (handlerThread != null) {
            throw new IllegalStateException();
        }
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
    }

    private void stopHandlerThread() {
        if (handlerThread == null) {
            throw new IllegalStateException();
        }
        // quit drops pending messages; join waits for the thread to end before the field is
        // cleared.
        handlerThread.quit();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            // ignore
        }
        // Cleared even if join was interrupted, so a later start can create a new thread.
        handlerThread = null;
    }

    /**
     * Saves the event into the database.
     * @param event the event to insert.
     * @param <T> the event type.
     * @return the event as returned by the database frontend.
     */
    private <T extends Event> T saveEvent(T event) {
        // Returns the frontend's result rather than the argument, because it may differ from what
        // was passed in.
        Log.d(TAG, "saveEvent: original event = " + event);
        T updatedEvent = eventDbFrontend.saveEvent(event);
        Log.d(TAG, "saveEvent: updated event = " + updatedEvent);
        return updatedEvent;
    }

    /**
     * Receives GPS updates on the handler thread's looper, saves them as events
     * and posts GPS state changes to the event bus.
     */
    private class GpsLocationListener implements LocationListener {
        /**
         * The last time at which
         * the {@link LocationChangedEvent}'s event was sent. It's is used to implement
         * the 30 sec throttling logic.
         */
        private long prevSentTime;

        @Override
        public void onLocationChanged(Location location) {
            // Every fix updates the last location, but only saved fixes are throttled.
            lastLocationProvider.setLocation(location);
            // At most one saved event every 30 s; prevSentTime starts at 0, so the first fix is
            // always saved. Example: a save at t=100000 blocks the next until after t=130000.
            if (prevSentTime + Constants.GPS_SEND_MIN_TIME < System.currentTimeMillis()) {
                prevSentTime = System.currentTimeMillis();
                saveEvent(LocationChangedEvent.create(location));
                eventSender.notifyLocationChangedEventAdded();
            }

            // Runs on every fix, whether or not it was throttled.
            geoMan.notifyLocationChanged();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (extras != null) {
                int size = extras.size();
            }
            Log.d(TAG, "onStatusChanged: provider = " + provider
                    + "; status = " + getStatusString(status)
                    + "; extras = " + extras);

            // Throws UnsupportedOperationException for a code outside the three known ones, and
            // the exception is raised on the handler thread.
            ProviderStatus convertedStatus = ProviderStatus.getByCode(status);

            saveEvent(ProviderStatusChangedEvent.create(provider, convertedStatus));
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled: provider = " + provider);
            saveEvent(ProviderEnabledEvent.create(provider));
            // The bus event lets other parts react to GPS being switched on or off.
            eventBus.post(new GPSStateUpdatedEvent(true));
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled: provider = " + provider);
            saveEvent(ProviderDisabledEvent.create(provider));
            eventBus.post(new GPSStateUpdatedEvent(false));
        }

        /**
         * Used only for logging; an unknown code gives "unknown" instead of throwing.
         */
        private String getStatusString(int status) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    return "AVAILABLE";
                case LocationProvider.OUT_OF_SERVICE:
                    return "OUT_OF_SERVICE";
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    return "TEMPORARILY_UNAVAILABLE";
                default:
                    return "unknown";
            }
        }
    }
}
