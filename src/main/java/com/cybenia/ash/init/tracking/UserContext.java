/*
 * Builds and owns the per-user components: database frontends scoped by user id, API clients
 * sharing one session, and the event sender and location, geofence and MPP services.
 * loadInitialDataIfNeeded downloads assigned and accepted trips once and stores them together in
 * one transaction. startTracking starts the services and creates a fresh TripsManager on the given
 * looper. stopTracking stops them, discards that manager and clears stored trip modifications. The
 * trips manager exists only between these two calls, so stopTracking must come after
 * startTracking.
 */
package com.cybenia.ash.init.tracking;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPSender;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.db.AcceptedTripDbFrontend;
import com.cybenia.ash.init.tracking.db.AssignedTripDbFrontend;
import com.cybenia.ash.init.tracking.db.DbProvider;
import com.cybenia.ash.init.tracking.db.EventDbFrontend;
import com.cybenia.ash.init.tracking.db.TripModificationDbFrontend;
import com.cybenia.ash.init.tracking.db.UserPrefsDbFrontend;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.events.LocationChangedEvent;
import com.cybenia.ash.init.tracking.geofence.GeofenceManager;
import com.cybenia.ash.init.tracking.ipc.BroadcastObservable;
import com.cybenia.ash.init.tracking.ipc.ValueObservable;
import com.cybenia.ash.init.tracking.network.BreadcrumbsApi;
import com.cybenia.ash.init.tracking.network.EventSender;
import com.cybenia.ash.init.tracking.network.GsonApi;
import com.cybenia.ash.init.tracking.network.MainApi;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;
import com.cybenia.utils.Logger;

import java.util.Date;
import java.util.List;

public class UserContext {

    public static final String TAG = "UserContext";

    private final long userId;
    private final Session session;
    private final DbProvider dbProvider;
    private final ValueObservable<AssignedTrips> assignedTripsObservable;
    private final ValueObservable<AcceptedTrips> acceptedTripsObservable;
    private final BroadcastObservable<TripsManagerEvent> tripsManagerEventsObservable;
    /**
     * The base URL is read from it once, in the constructor, for all three API clients.
     */
    private SettingsManager settings;
    private final UserPrefsDbFrontend userPrefsDbFrontend;
    private final EventDbFrontend eventDbFrontend;
    private final TripModificationDbFrontend tripModificationDbFrontend;
    private final AssignedTripDbFrontend assignedTripDbFrontend;
    private final AcceptedTripDbFrontend acceptedTripDbFrontend;
    private final MainApi mainApi;
    private final GsonApi gsonApi;
    private final EventSender eventSender;
    private final LastLocationProvider lastLocationProvider;
    private GeofenceManager geoMan;
    private MPPSender mppSender;
    /**
     * Null before startTracking and after stopTracking.
     */
    private TripsManager tripsManager;
    private final LocationReceiver locationReceiver;

    public UserContext(long userId, Session session, Context context, DbProvider dbProvider,
                       ValueObservable<AssignedTrips> assignedTripsObservable,
                       ValueObservable<AcceptedTrips> acceptedTripsObservable,
                       BroadcastObservable<TripsManagerEvent> tripsManagerEventsObservable) {
        this.userId = userId;
        this.session = session;
        this.dbProvider = dbProvider;
        this.assignedTripsObservable = assignedTripsObservable;
        this.acceptedTripsObservable = acceptedTripsObservable;
        this.tripsManagerEventsObservable = tripsManagerEventsObservable;
        this.settings = new SettingsManager(context);
        // Every frontend shares the provider's DaoSession and is bound to this user's id.
        this.userPrefsDbFrontend = new UserPrefsDbFrontend(dbProvider.getDaoSession(), userId);
        this.eventDbFrontend = new EventDbFrontend(dbProvider.getDaoSession(), userId);
        this.tripModificationDbFrontend = new TripModificationDbFrontend(dbProvider.getDaoSession(),
                userId);
        this.assignedTripDbFrontend = new AssignedTripDbFrontend(dbProvider.getDaoSession(), userId);
        this.acceptedTripDbFrontend = new AcceptedTripDbFrontend(dbProvider.getDaoSession(), userId);
        this.mainApi = new MainApi(session, settings.getBaseUrl());
        this.gsonApi = new GsonApi(session, settings.getBaseUrl());
        this.eventSender = new EventSender(context, new BreadcrumbsApi(
                session, settings.getBaseUrl()), eventDbFrontend);
        // Shared by the geofence manager, the location receiver and the trips manager.
        this.lastLocationProvider = new LastLocationProvider();
        this.geoMan = new GeofenceManager(context, lastLocationProvider);
        this.mppSender = new MPPSender(settings, gsonApi);
        this.locationReceiver = new LocationReceiver(context, eventSender, lastLocationProvider,
                geoMan, eventDbFrontend);
    }

    /**
     * Logs only, at debug level; the stored events are not changed.
     */
    private void dumpUnsentLocationChangedEvents() {
        final List<LocationChangedEvent> events = eventDbFrontend.getUnsentLocationChangedEvents();
        Log.d(TAG, "Dumping unsent LocationChangedEvents (" + events.size() + ")");
        for (LocationChangedEvent event : events) {
            Log.d(TAG, event.toString());
        }
    }

    public long getUserId() {
        return userId;
    }

    public Session getSession() {
        return session;
    }

    public TripsManager getTripsManager() {
        return tripsManager;
    }

    public SettingsManager getSettings() {
        return settings;
    }

    /**
     * Returns true if the data was already loaded or has just been saved. Returns false on a
     * network error, leaving the stored flag unset so a later call tries again.
     */
    public boolean loadInitialDataIfNeeded() {
        if (!userPrefsDbFrontend.isInitialDataLoaded()) {
            // One timestamp, taken before both requests, is stored as the load time for both
            // lists.
            Date timestamp = new Date();
            final List<Trip> assignedTrips;
            final List<AcceptedTrip> acceptedTrips;
            try {
                // Both lists are fetched before anything is written, so a failure on the second
                // request leaves the database untouched.
                assignedTrips = mainApi.getAssignedTrips();
                acceptedTrips = mainApi.getAcceptedTrips();
            } catch (HttpApiException e) {
                Logger.i(this, "Login Error: " + e.getLocalizedMessage());
                return false;
            }
            saveInitialData(assignedTrips, acceptedTrips, timestamp);
        }
        return true;
    }

    private void saveInitialData(final List<Trip> assignedTrips,
                                 final List<AcceptedTrip> acceptedTrips, Date timestamp) {
        final DaoSession daoSession = dbProvider.getDaoSession();
        // The transaction means both trip lists and the loaded flag are committed together or not
        // at all.
        daoSession.runInTx(() -> {
            assignedTripDbFrontend.setAssignedTrips(assignedTrips);
            acceptedTripDbFrontend.setAcceptedTrips(acceptedTrips);
            userPrefsDbFrontend.setInitialDataLoaded(timestamp, timestamp);
        });
    }

    public void startTracking(Looper workerLooper) {
        dumpUnsentLocationChangedEvents();
        eventSender.start();
        locationReceiver.startTracking();
        // A new manager is built on each start. It shares this context's DAO session, frontends,
        // API client, last-location provider and observables.
        tripsManager = new TripsManager(workerLooper, settings, dbProvider.getDaoSession(),
                userPrefsDbFrontend, tripModificationDbFrontend, assignedTripDbFrontend,
                acceptedTripDbFrontend, mainApi, lastLocationProvider, assignedTripsObservable,
                acceptedTripsObservable, tripsManagerEventsObservable);
        tripsManager.start();
        geoMan.start();
        mppSender.start();
    }

    /**
     * Stops the services roughly in reverse of startTracking's order, with the trips manager last.
     */
    public void stopTracking() {
        mppSender.stop();
        geoMan.stop();
        locationReceiver.stopTracking();
        eventSender.stop();
        tripsManager.stop();
        tripsManager = null;
        // Pending trip modifications are discarded rather than kept for the next tracking session.
        tripModificationDbFrontend.clearModifications();
    }
}
