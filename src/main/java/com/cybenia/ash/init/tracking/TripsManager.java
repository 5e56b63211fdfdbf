/*
 * Keeps lists of assigned and accepted trips in step between a local database and a server, with
 * all work on one worker thread. Local actions are saved as trip modifications, applied to the
 * stored lists inside a transaction and published through observables. A loop in
 * sendModificationOrDownloadTrips sends the first unsent modification or, when none is left,
 * downloads trips. The network worker's callbacks re-enter that loop: at once after a successful
 * send, after a retry delay on errors, and after the refresh period once a download succeeds.
 * start must be called before any trip action, and stop cancels pending work and clears the
 * published lists.
 */
package com.cybenia.ash.init.tracking;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;
import com.cybenia.ash.init.tracking.db.AcceptedTripDbFrontend;
import com.cybenia.ash.init.tracking.db.AssignedTripDbFrontend;
import com.cybenia.ash.init.tracking.db.TripModificationDbFrontend;
import com.cybenia.ash.init.tracking.db.UserPrefsDbFrontend;
import com.cybenia.ash.init.tracking.db.dao.DaoSession;
import com.cybenia.ash.init.tracking.ipc.BroadcastObservable;
import com.cybenia.ash.init.tracking.ipc.ValueObservable;
import com.cybenia.ash.init.tracking.network.MainApi;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.network.exception.HttpTextException;
import com.cybenia.ash.init.tracking.trips.TripAcknowledge;
import com.cybenia.ash.init.tracking.trips.TripModification;
import com.cybenia.ash.init.tracking.trips.TripReject;
import com.cybenia.ash.init.tracking.trips.TripUpdate;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.TripUpdater;
import com.cybenia.ash.init.tracking.trips.events.ModificationSendError;
import com.cybenia.ash.init.tracking.trips.events.ModificationSendSuccess;
import com.cybenia.ash.init.tracking.trips.events.TripsDownloadError;
import com.cybenia.ash.init.tracking.trips.events.TripsDownloadSuccess;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;

import java.util.Date;
import java.util.List;

public class TripsManager {
	public static final String TAG = "TripsManager";

	/**
	 * Thread that checkThread requires for the public methods; workerHandler and the network
	 * worker are both built on it.
	 */
	private final Looper workerLooper;
	final SettingsManager settings;
	final DaoSession daoSession;
	final Handler workerHandler;
	final UserPrefsDbFrontend userPrefsDbFrontend;
	final TripModificationDbFrontend tripModificationDbFrontend;
	final AssignedTripDbFrontend assignedTripDbFrontend;
	final AcceptedTripDbFrontend acceptedTripDbFrontend;
	private final MainApi mainApi;
	private final LastLocationProvider lastLocationProvider;

	/**
	 * Lets start and stop run only once per cycle; checkStarted requires it for the trip actions.
	 */
	private boolean started;
	/**
	 * Exists only between start and stop; stop destroys it and sets it to null.
	 */
	private TripsNetworkWorker tripsNetworkWorker;

	/**
	 * Published snapshots; a null value means nothing has been loaded, either before the first
	 * download or after stop.
	 */
	final ValueObservable<AssignedTrips> assignedTripsObservable;
	final ValueObservable<AcceptedTrips> acceptedTripsObservable;
	final BroadcastObservable<TripsManagerEvent> tripsManagerEventsObservable;

	private TripsNetworkWorker.Callback callback= new TripsNetworkWorker.Callback() {
		@Override
		public void onTripModificationSendSuccess(TripModification tripModification) {
			// The sending flag set in sendModificationOrDownloadTrips is cleared on both success
			// and error before anything else happens.
			tripModificationDbFrontend.setModificationSending(tripModification, false);
			tripModificationDbFrontend.markModificationAsSent(tripModification);
			// The count is taken after markModificationAsSent, so it no longer includes the
			// modification just sent.
			tripsManagerEventsObservable.onChanged(new ModificationSendSuccess(
					tripModificationDbFrontend.getUnsentModifications().size(), tripModification.getId()));

			// Goes straight on with the next unsent modification, so queued changes drain one by
			// one before any trip download starts.
			sendModificationOrDownloadTrips();

			// The log store is read, appended to and written back; status 1 is logged here, and
			// 100 with the error text in the error path.
			LogStore logStore = settings.getLogStore();
			logStore.addTripModification(tripModification, 1, null);
			settings.setLogStore(logStore);
		}

		@Override
		public void onTripModificationSendError(TripModification tripModification, HttpApiException e) {
			tripModificationDbFrontend.setModificationSending(tripModification, false);

			// An HttpTextException is treated as final: the modification is marked sent and never
			// resent. Other errors leave it unsent, so the delayed retry below sends the same
			// modification again.
			if (e instanceof HttpTextException) {
				tripModificationDbFrontend.markModificationAsSent(tripModification);
			}

			tripsManagerEventsObservable.onChanged(new ModificationSendError(
					tripModificationDbFrontend.getUnsentModifications().size(), tripModification.getId(), e));

			LogStore logStore = settings.getLogStore();
			logStore.addTripModification(tripModification, 100, "Error: " + e.getLocalizedMessage());
			settings.setLogStore(logStore);

			// The retry is scheduled after every error, including the final ones, so the loop
			// keeps running.
			workerHandler.postDelayed(() -> sendModificationOrDownloadTrips(), Constants.NETWORK_ERROR_RETRY_DELAY);
		}

		@Override
		public void onTripsDownloadSuccess(Date assignedTripsLoadStartedTime,
										   List<Trip> assignedTrips,
										   Date acceptedTripsLoadStartedTime,
										   List<AcceptedTrip> acceptedTrips) {

			// Both lists and their load timestamps are replaced in one transaction, so the
			// database never pairs a new list with an old timestamp.
			daoSession.runInTx(() -> {
				TripModification outstandingModification = tripModificationDbFrontend.getFirstUnsentModification();
				if (outstandingModification != null) {
				}
				assignedTripDbFrontend.setAssignedTrips(assignedTrips);
				acceptedTripDbFrontend.setAcceptedTrips(acceptedTrips);
				userPrefsDbFrontend.updateDataLoadedTimestamps(assignedTripsLoadStartedTime, acceptedTripsLoadStartedTime);
			});

			// Snapshots carry the time the load started, not when it finished, matching what is
			// stored in user prefs.
			AssignedTrips newAssignedTrips = new AssignedTrips(assignedTrips, assignedTripsLoadStartedTime);
			assignedTripsObservable.setValue(newAssignedTrips);
			AcceptedTrips newAcceptedTrips = new AcceptedTrips(acceptedTrips, acceptedTripsLoadStartedTime,
					tripModificationDbFrontend.getUnsentModifications().size());
			acceptedTripsObservable.setValue(newAcceptedTrips);

			tripsManagerEventsObservable.onChanged(new TripsDownloadSuccess(
					tripModificationDbFrontend.getUnsentModifications().size()));

			// Schedules the periodic refresh. saveAndSendModification removes this post when a new
			// local change arrives.
			workerHandler.postDelayed(() -> sendModificationOrDownloadTrips(), Constants.TRIPS_REFRESH_PERIOD);
		}

		@Override
		public void onTripsDownloadError(HttpApiException e) {
			tripsManagerEventsObservable.onChanged(new TripsDownloadError(
					tripModificationDbFrontend.getUnsentModifications().size(), e));


			// Same delay as a failed send, so the loop retries the download rather than stopping.
			workerHandler.postDelayed(() -> sendModificationOrDownloadTrips(), Constants.NETWORK_ERROR_RETRY_DELAY);
		}
	};

	public TripsManager(Looper workerLooper,
						SettingsManager settings,
						DaoSession daoSession, UserPrefsDbFrontend userPrefsDbFrontend,
						TripModificationDbFrontend tripModificationDbFrontend,
						AssignedTripDbFrontend assignedTripDbFrontend,
						AcceptedTripDbFrontend acceptedTripDbFrontend,
						MainApi mainApi,
						LastLocationProvider lastLocationProvider,
						ValueObservable<AssignedTrips> assignedTripsObservable,
						ValueObservable<AcceptedTrips> acceptedTripsObservable,

						BroadcastObservable<TripsManagerEvent> tripsManagerEventsObservable) {

		this.workerLooper = workerLooper;
		this.settings = settings;
		this.daoSession = daoSession;
		// Every delayed step of the loop is posted through this handler, so it runs on the worker
		// thread.
		this.workerHandler = new Handler(workerLooper);
		this.userPrefsDbFrontend = userPrefsDbFrontend;
		this.tripModificationDbFrontend = tripModificationDbFrontend;
		this.assignedTripDbFrontend = assignedTripDbFrontend;
		this.acceptedTripDbFrontend = acceptedTripDbFrontend;
		this.mainApi = mainApi;
		this.lastLocationProvider = lastLocationProvider;
		this.assignedTripsObservable = assignedTripsObservable;
		this.acceptedTripsObservable = acceptedTripsObservable;
		this.tripsManagerEventsObservable = tripsManagerEventsObservable;
	}

	/**
	 * Loads cached trips before starting network work, so observers see stored data at once, then
	 * begins with any unsent modifications.
	 */
	public void start() {
		checkThread();
		if (!started) {
			started = true;

			tripsNetworkWorker = new TripsNetworkWorker(mainApi, workerLooper, callback);

			loadTripsFromDb();

			sendModificationOrDownloadTrips();
		}
	}

	/**
	 * Removing every posted callback keeps a pending retry or refresh from firing after stop.
	 * Resetting started allows a later start with a fresh network worker.
	 */
	public void stop() {
		checkThread();

		if (started) {
			clearObservables();

			tripsNetworkWorker.destroy();
			tripsNetworkWorker = null;

			workerHandler.removeCallbacksAndMessages(null);

			started = false;
		}
	}

	/**
	 * The modification is saved and its send started first; the local lists are then changed
	 * without waiting for the server.
	 */
	public void acknowledgeTrip(final String tripId) {
		checkThread();
		checkStarted();
		TripAcknowledge tripAcknowledge = TripAcknowledge.create(tripId);
		saveAndSendModification(tripAcknowledge);

		runTripsModifier((assignedTrips, acceptedTrips) ->
				TripUpdater.acknowledge(tripId, assignedTrips, acceptedTrips));
	}

	public void rejectTrip(final String tripId, final String reason) {
		checkThread();
		checkStarted();
		TripReject tripReject = TripReject.create(tripId, reason);
		saveAndSendModification(tripReject);

		runTripsModifier((assignedTrips, acceptedTrips) ->
				TripUpdater.reject(tripId, reason, assignedTrips, acceptedTrips));
	}

	public void updateTrip(final String tripId, final TripUpdateData updateData) {
		checkThread();
		checkStarted();

		// Coordinates stay null when no last location is available and are passed to
		// TripUpdate.create as null.
		Double latitude = null, longitude = null;
		Location location = lastLocationProvider.getLocation();
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		if (TripUpdateAction.TO_UNKNOWN.equals(updateData.getAction())) {
		}
		TripUpdate tripUpdate = TripUpdate.create(tripId, updateData, latitude, longitude);
		saveAndSendModification(tripUpdate);

		runTripsModifier((assignedTrips, acceptedTrips) ->
				TripUpdater.update(tripId, updateData, assignedTrips, acceptedTrips));
	}

	/**
	 * Loads both lists, lets the modifier change them in place, writes them back and publishes new
	 * snapshots. The snapshots keep the earlier load times and use the unsent count taken at this
	 * point.
	 */
	private void runTripsModifier(TripsModifier modifier) {
		daoSession.runInTx(() -> {
			AssignedTrips assignedTrips = loadAssignedTripsFromDb();
			AcceptedTrips acceptedTrips = loadAcceptedTripsFromDb();
			modifier.modify(assignedTrips.getTrips(), acceptedTrips.getTrips());
			assignedTripDbFrontend.setAssignedTrips(assignedTrips.getTrips());
			acceptedTripDbFrontend.setAcceptedTrips(acceptedTrips.getTrips());

			AssignedTrips newAssignedTrips = new AssignedTrips(assignedTrips.getTrips(),
					assignedTrips.getLoadedTime());
			AcceptedTrips newAcceptedTrips = new AcceptedTrips(acceptedTrips.getTrips(),
					acceptedTrips.getLoadedTime(),
					tripModificationDbFrontend.getUnsentModifications().size());
			assignedTripsObservable.setValue(newAssignedTrips);
			acceptedTripsObservable.setValue(newAcceptedTrips);
		});
	}

	/**
	 * Throws unless called on the looper's thread; the fields here carry no synchronization.
	 */
	private void checkThread() {
		if (Thread.currentThread() != workerLooper.getThread()) {
			throw new RuntimeException("This method must be called on WorkerThread");
		}
	}

	private void checkStarted() {
		if (!started) {
			throw new IllegalStateException("Not started!");
		}
	}

	private void clearObservables() {
		assignedTripsObservable.setValue(null);
		acceptedTripsObservable.setValue(null);
	}

	private void loadTripsFromDb() {
		assignedTripsObservable.setValue(loadAssignedTripsFromDb());
		acceptedTripsObservable.setValue(loadAcceptedTripsFromDb());
	}

	/**
	 * Returns null when no load time is stored, such as before the first download. After a
	 * download that returned no trips, it returns an empty list with its time.
	 */
	private AssignedTrips loadAssignedTripsFromDb() {
		Date loadedTime = userPrefsDbFrontend.getAssignedTripsLoadedTime();
		if (loadedTime == null) {
			return null;
		}

		List<Trip> trips = assignedTripDbFrontend.getAssignedTrips();
		return new AssignedTrips(trips, loadedTime);
	}

	private AcceptedTrips loadAcceptedTripsFromDb() {
		Date loadedTime = userPrefsDbFrontend.getAcceptedTripsLoadedTime();
		if (loadedTime == null) {
			return null;
		}

		List<AcceptedTrip> acceptedTrips = acceptedTripDbFrontend.getAcceptedTrips();
		// The accepted snapshot also carries how many modifications are still unsent.
		return new AcceptedTrips(acceptedTrips, loadedTime,
				tripModificationDbFrontend.getUnsentModifications().size());
	}

	private void saveAndSendModification(TripModification modification) {
		tripModificationDbFrontend.saveTripModification(modification);

		// Drop any pending trips load and posted next step; trips are requested again once
		// modifications are sent
		tripsNetworkWorker.cancelLoadTrips();
		workerHandler.removeCallbacksAndMessages(null);

		sendModificationOrDownloadTrips();
	}

	/**
	 * Only one request runs per pass, either a send or a download, never both. Each callback
	 * decides when to call this again.
	 */
	final void sendModificationOrDownloadTrips() {
		final TripModification tripModification = tripModificationDbFrontend.getFirstUnsentModification();
		if (tripModification != null) {
			// Marked as sending before the request; both send callbacks clear the mark.
			tripModificationDbFrontend.setModificationSending(tripModification, true);
			tripsNetworkWorker.sendModificationToServer(tripModification);
		} else {
			requestTrips();
		}
	}

	/**
	 * Starts a download right away; it relies on the worker created in start.
	 */
	public void requestTrips() {
		tripsNetworkWorker.loadTripsFromServer();
	}

	/**
	 * Implementations change the lists in place; runTripsModifier writes back those same list
	 * objects.
	 */
	interface TripsModifier {
		void modify(List<Trip> assignedTrips, List<AcceptedTrip> acceptedTrips);
	}
}
