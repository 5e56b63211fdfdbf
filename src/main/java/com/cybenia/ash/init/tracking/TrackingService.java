/*
 * Runs a long-lived Android service that owns the user's login state and trip tracking, with every
 * state read and write done on one dedicated HandlerThread. onCreate opens the database and
 * restores a stored active user straight into TRACKING. It then creates the worker thread, and
 * from that point checkStateAccess rejects state access from any other thread. Clients bound
 * through onBind reach WorkerServiceImpl, which forwards each call to a do* method and hands back
 * its WorkerResult. Login moves IDLE to LOGGING_IN and then to TRACKING, or back to IDLE on
 * failure. Logout moves TRACKING to LOGGING_OUT to IDLE, and each change is republished through
 * publicState.
 */
package com.cybenia.ash.init.tracking;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.response.LogInResponse;
import com.cybenia.ash.init.domain.response.UrlResponse;
import com.cybenia.ash.init.domain.response.UserPreferencesResponse;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.tracking.db.DbProvider;
import com.cybenia.ash.init.tracking.db.UserConverter;
import com.cybenia.ash.init.tracking.db.UserDbFrontend;
import com.cybenia.ash.init.tracking.db.dao.UserRecord;
import com.cybenia.ash.init.tracking.ipc.BroadcastObservable;
import com.cybenia.ash.init.tracking.ipc.ValueObservable;
import com.cybenia.ash.init.tracking.ipc.WorkerObservable;
import com.cybenia.ash.init.tracking.ipc.WorkerResult;
import com.cybenia.ash.init.tracking.ipc.WorkerResultListener;
import com.cybenia.ash.init.tracking.ipc.WorkerServiceStub;
import com.cybenia.ash.init.tracking.network.LogInApi;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;
import com.cybenia.utils.Logger;

import java.io.IOException;
import java.io.Serializable;

public class TrackingService extends Service {

	public static final String TAG = "TrackingService";
	public static final String WAKELOCK_TAG = "TrackingService";

	/**
	 * LOGGING_IN and LOGGING_OUT are transient: they are set only inside doLogIn and doLogOut,
	 * which leave IDLE or TRACKING behind when they return normally.
	 */
	public enum State {IDLE, LOGGING_IN, TRACKING, LOGGING_OUT}


	/**
	 * Snapshot pairing a state with its session; the session is null in IDLE and LOGGING_IN
	 * because setState is always given a null context for those.
	 */
	public static class PublicState implements Serializable {
		public final State state;
		public final Session session;
		public PublicState(State state, Session session) {
			this.state = state;
			this.session = session;
		}
	}

	/**
	 * Starts at IDLE with no session, so observers have a value even before onCreate calls
	 * setState.
	 */
	public ValueObservable<PublicState> publicState =
			new ValueObservable<>(new PublicState(State.IDLE, null));
	/**
	 * These observables are passed into each UserContext, so the objects handed to clients stay
	 * the same across logout and a later login.
	 */
	private final ValueObservable<AssignedTrips> assignedTripsObservable =
			new ValueObservable<>(null);
	private final ValueObservable<AcceptedTrips> acceptedTripsObservable =
			new ValueObservable<>(null);
	private final BroadcastObservable<TripsManagerEvent> tripsManagerEventsObservable =
			new BroadcastObservable<>();

	private WorkerServiceImpl workerServiceImpl;
	private DbProvider dbProvider;
	private UserDbFrontend userDbFrontend;

	/**
	 * currentUserContext is non-null while state is TRACKING or LOGGING_OUT, and null in the other
	 * states; both are changed together only through setState.
	 */
	private State state;
	private UserContext currentUserContext;

	/**
	 * Cleared by the final task posted in stopTrackingAndWorkerThread, which lifts the thread
	 * check in checkStateAccess again.
	 */
	private HandlerThread workerThread;
	private Handler workHandler;

	/**
	 * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU stays on for
	 * the whole life of the service.
	 */
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate: Creating!");
		super.onCreate();

		// workerThread is still null here, so checkStateAccess lets the main thread set the
		// initial state.
		setState(State.IDLE, null);
		createAndAcquireWakeLock();

		// Создаем объекты
		dbProvider = DbProvider.getInstance(this);
		userDbFrontend = new UserDbFrontend(dbProvider.getDaoSession());

		// Restore the active user before the worker thread exists, so state is accessed on this thread
		boolean contextRestored = tryToRestoreUserContext();

		// Стартуем
		createWorkerThread();
		// Only a restored user is tracked at startup; otherwise the service stays idle until a
		// logIn call.
		if (contextRestored) {
			startAsForegroundService();
			startTrackingOnWorkerThread();
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// The binder comes from the stub built in createWorkerThread, so onCreate must have run
		// before binding.
		return workerServiceImpl.getBinder();
	}

	private void createAndAcquireWakeLock() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		wakeLock.release();
	}

	private void createWorkerThread() {
		workerThread = new HandlerThread("Worker");
		workerThread.start();
		workerServiceImpl = new WorkerServiceImpl(workerThread.getLooper());
		// workHandler posts to the same looper the stub is given, so posted tracking work shares
		// the worker thread with the stub.
		workHandler = new Handler(workerThread.getLooper());
	}

	private void startAsForegroundService() {
		// Starting itself as a started service keeps it alive after clients unbind;
		// startForeground then attaches the tracking notification.
		startService(new Intent(this, TrackingService.class));
		Notification notification = NotificationUtils.buildNotification(false, this, "", null).build();
		startForeground(NotificationUtils.NOTIFICATION_ID_TRACKING_SERVICE, notification);
	}

	private void stopForegroundService() {
		// stopSelf ends the started state set by startAsForegroundService, and
		// stopForeground(true) also removes the notification.
		stopSelf();
		stopForeground(true);
	}

	private void assertCurrentState(@NonNull State expectedState) {
		if (getState() != expectedState) {
			throw new IllegalStateException("Current state must be " + expectedState + ", but found " + getState());
		}
	}

	private void checkStateAccess() {
		// Any thread may touch state before the worker thread exists and again after it is cleared
		// on shutdown; in between, only the worker thread may.
		if (workerThread != null && Thread.currentThread() != workerThread) {
			throw new RuntimeException("State must be accessed on workerThread after workerThread is created");
		}
	}

	public State getState() {
		checkStateAccess();
		return state;
	}

	private void setState(State state, UserContext currentUserContext) {
		checkStateAccess();
		this.state = state;
		this.currentUserContext = currentUserContext;
		Session session = (currentUserContext != null) ? currentUserContext.getSession() : null;
		// A fresh snapshot is published on each change, including LOGGING_OUT, whose session is
		// still the current user's.
		publicState.setValue(new PublicState(state, session));
	}

	private boolean tryToRestoreUserContext() {
		UserRecord user = userDbFrontend.getActiveUser();
		if (user == null) {
			Log.d(TAG, "tryToRestoreUserContext: No active user found");
			return false;
		} else {
			Log.d(TAG, "tryToRestoreUserContext: Found active user " + user.getLogin());
			// Valid only from the initial IDLE set in onCreate; the session is rebuilt from the
			// stored record without contacting the server.
			assertCurrentState(State.IDLE);
			UserContext userContext = createNewSessionAndUserContext(user);
			setState(State.TRACKING, userContext);
			return true;
		}
	}

	private void startTrackingOnWorkerThread() {
		// Posting defers startTracking until the current worker task finishes; when doLogIn runs
		// as that task, tracking starts after the listener has received the login result.
		workHandler.post(() -> currentUserContext.startTracking(workerThread.getLooper()));
	}

	private void stopTrackingAndWorkerThread() {
		workHandler.post(() -> {
			// Tracking is stopped only when a user is active; in IDLE there is no context to stop.
			if (getState() == State.TRACKING) {
				currentUserContext.stopTracking();
			}

			// HandlerThread.quit discards messages queued after this task, so no later posted work
			// runs.
			workerThread.quit();
			workerThread = null;
			workHandler = null;
		});
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy: Destroying!");
		super.onDestroy();
		// The posted task clears workerThread, so keep a reference for joining
		HandlerThread thread = workerThread;
		stopTrackingAndWorkerThread();
		try {
			// Blocks until the posted task has stopped tracking and the worker looper has exited,
			// so the wake lock is released only after tracking ends.
			thread.join();
		} catch (InterruptedException e) {
			Log.e(TAG, "onDestroy: ", e);
		}
		Log.d(TAG, "onDestroy: Worker thread stopped");
		releaseWakeLock();
	}

	@WorkerThread
	private WorkerObservable<PublicState> doGetStateObservable() {
		return publicState;
	}

	@WorkerThread
	private WorkerResult<Session> doLogIn(String login, String password) {
		// A login while LOGGING_IN or TRACKING fails here without changing state.
		if (getState() != State.IDLE) {
			return WorkerResult.error("Can't log in while in state " + getState());
		}

		setState(State.LOGGING_IN, null);

		Session session = null;
		String errorMessage = null;
		SettingsManager settings = new SettingsManager(getApplicationContext());
		LogInResponse logInResponse = null;
		UserPreferencesResponse userPreferencesResponse = null;
		try {
			LogInApi logInApi = new LogInApi(settings.getServicesUrl());
			// The first request goes to the configured services URL and resolves per-company
			// endpoints; they are saved before the base URL check, so an unknown company still
			// overwrites the stored URLs.
			UrlResponse urlResponse = logInApi.servicesUrl(settings.getCompanyId(), settings.getEnvironment());

			settings.setScanUrl(urlResponse.getScanUrl());
			settings.setSignatureUrl(urlResponse.getSignatureUrl());
			settings.setBaseUrl(urlResponse.getBaseUrl());

			Logger.i(this, "Base Url: " + urlResponse.getBaseUrl());
			Logger.i(this, "Scan Url: " + urlResponse.getScanUrl());

			// An empty base URL means the company id was not recognized; throwing IOException
			// sends it down the same error path as a network failure.
			if(TextUtils.isEmpty(urlResponse.getBaseUrl())){
				throw new IOException("Unknown Company Id.");
			}
			LogInApi baseUrlLogInApi = new LogInApi(settings.getBaseUrl());
			logInResponse = baseUrlLogInApi.logIn(login, password);
			userPreferencesResponse = baseUrlLogInApi.preferences(login, password);
			Logger.i(this, "Login 2");
		} catch (IOException e) {
			// On any IOException logInResponse stays null, so the checks below are skipped and
			// this message becomes the error.
			errorMessage = e.getMessage();
		}

		// The login error description is checked first, then the preferences one; a session is
		// built only when both responses exist and neither has an error. If the preferences
		// response is null, session and errorMessage both stay null.
		if (logInResponse != null) {
			if (logInResponse.getErrordesc() != null) {
				errorMessage = logInResponse.getErrordesc();
			} else {
				if (userPreferencesResponse != null) {
					if (userPreferencesResponse.getErrordesc() != null) {
						errorMessage = userPreferencesResponse.getErrordesc();
					} else {
						session = createSession(login, password, logInResponse);
						settings.saveUserPreferences(userPreferencesResponse);
					}

				}
			}
		}


		if (session == null) {
			setState(State.IDLE, null);
			return WorkerResult.error(errorMessage);
		}


		// The user is stored as active before initial data loads, so a failed load must mark it
		// inactive again or the next onCreate would restore it.
		UserRecord userRecord = userDbFrontend.saveSessionAsActiveUser(session);
		UserContext userContext = createUserContext(userRecord.getId(), session);
		boolean success = userContext.loadInitialDataIfNeeded();
		Logger.i(this, "Login 3");
		if (!success) {
			userDbFrontend.markUserAsInactive(userRecord.getId());
			setState(State.IDLE, null);
			return WorkerResult.error("Failed to load data");
		}

		Logger.i(this, "Login 4");

		// Foreground starts only after the state is TRACKING, and tracking itself is posted to run
		// after this method returns.
		setState(State.TRACKING, userContext);
		startAsForegroundService();

		startTrackingOnWorkerThread();

		return WorkerResult.success(session);
	}

	private static Session createSession(String login, String password, LogInResponse logInResponse) {
		Session session = new Session();
		session.setType(Session.Type.AUTHORIZED);
		session.setProfile(logInResponse.toProfile());
		session.setLogin(login);
		session.setPassword(password);
		// The token is the secure id from the login response; the password is kept in the session
		// alongside it.
		session.setToken(logInResponse.getSecureId());
		return session;
	}

	private UserContext createUserContext(long userId, Session session) {
		// Each context receives the service-owned observables rather than new ones.
		return new UserContext(userId, session, this, dbProvider,
				assignedTripsObservable, acceptedTripsObservable,
				tripsManagerEventsObservable);
	}

	@WorkerThread
	private WorkerResult<Void> doLogOut() {
		if (getState() != State.TRACKING) {
			return WorkerResult.error("Can't log out while in state " + getState());
		}

		// The context is kept during LOGGING_OUT, so observers still see the session while the
		// foreground service and tracking are torn down.
		setState(State.LOGGING_OUT, currentUserContext);
		stopForegroundService();
		currentUserContext.stopTracking();
		long userId = currentUserContext.getUserId();
		// Marking the user inactive keeps onCreate from restoring it on the next start.
		userDbFrontend.markUserAsInactive(userId);
		setState(State.IDLE, null);
		return WorkerResult.success(null);
	}

	private UserContext createNewSessionAndUserContext(UserRecord user) {
		Session session = new Session();
		session.setType(Session.Type.AUTHORIZED);
		UserConverter.fillSessionByUser(user, session);
		return createUserContext(user.getId(), session);
	}

	@WorkerThread
	public WorkerObservable<AssignedTrips> doGetAssignedTripsObservable() {
		return assignedTripsObservable;
	}

	@WorkerThread
	public WorkerObservable<AcceptedTrips> doGetAcceptedTripsObservable() {
		return acceptedTripsObservable;
	}

	@WorkerThread
	public WorkerResult<Void> doAcknowledgeTrip(String tripId) {
		// Trip operations need an active context; any exception from the trips manager, checked or
		// runtime, becomes an error result carrying its message instead of reaching the caller.
		if (getState() != State.TRACKING) {
			return WorkerResult.error("Can't acknowledgeTrip while in state " + getState());
		}
		try {
			currentUserContext.getTripsManager().acknowledgeTrip(tripId);
		} catch (Exception e) {
			return WorkerResult.error(e.getMessage());
		}
		return WorkerResult.success(null);
	}

	@WorkerThread
	public WorkerResult<Void> doRejectTrip(String tripId, String rejectReason) {
		// Same guard and exception handling as doAcknowledgeTrip.
		if (getState() != State.TRACKING) {
			return WorkerResult.error("Can't rejectTrip while in state " + getState());
		}
		try {
			currentUserContext.getTripsManager().rejectTrip(tripId, rejectReason);
		} catch (Exception e) {
			return WorkerResult.error(e.getMessage());
		}
		return WorkerResult.success(null);
	}

	@WorkerThread
	public WorkerResult<Void> doUpdateTrip(String tripId, TripUpdateData updateData) {
		// Same guard and exception handling as doAcknowledgeTrip.
		if (getState() != State.TRACKING) {
			return WorkerResult.error("Can't updateTrip while in state " + getState());
		}
		try {
			currentUserContext.getTripsManager().updateTrip(tripId, updateData);
		} catch (Exception e) {
			return WorkerResult.error(e.getMessage());
		}
		return WorkerResult.success(null);
	}

	@WorkerThread
	public WorkerObservable<TripsManagerEvent> doGetTripsManagerEventsObservable() {
		return tripsManagerEventsObservable;
	}

	/**
	 * Adapter from the stub's interface to the do* methods; each listener-style method calls its
	 * listener on the same thread, right after the do* call returns.
	 */
	private class WorkerServiceImpl extends WorkerServiceStub {
		public WorkerServiceImpl(@NonNull Looper workerLooper) {
			super(workerLooper);
		}

		@Override
		public WorkerObservable<PublicState> getStateObservable() {
			return doGetStateObservable();
		}


		@Override
		public void logIn(String login, String password, WorkerResultListener<Session> listener) {
			WorkerResult<Session> result = doLogIn(login, password);
			listener.onResult(result);
		}

		@Override
		public void logOut(WorkerResultListener<Void> listener) {
			WorkerResult<Void> result = doLogOut();
			listener.onResult(result);
		}

		@Override
		public WorkerObservable<AssignedTrips> getAssignedTripsObservable() {
			return doGetAssignedTripsObservable();
		}

		@Override
		public WorkerObservable<AcceptedTrips> getAcceptedTripsObservable() {
			return doGetAcceptedTripsObservable();
		}

		@Override
		public void acknowledgeTrip(String tripId, WorkerResultListener<Void> listener) {
			Log.d(TAG, "acknowledgeTrip: tripId " + tripId);
			WorkerResult<Void> result = doAcknowledgeTrip(tripId);
			listener.onResult(result);
		}

		@Override
		public void rejectTrip(String tripId, String rejectReason, WorkerResultListener<Void> listener) {
			Log.d(TAG, "rejectTrip: tripId " + tripId + ", rejectReason " + rejectReason);
			WorkerResult<Void> result = doRejectTrip(tripId, rejectReason);
			listener.onResult(result);
		}

		@Override
		public void updateTrip(String tripId, TripUpdateData updateData, WorkerResultListener<Void> listener) {
			Log.d(TAG, "updateTrip: tripId " + tripId + ", updateData " + updateData);
			WorkerResult<Void> result = doUpdateTrip(tripId, updateData);
			listener.onResult(result);
		}


		@Override
		public WorkerObservable<TripsManagerEvent> getTripsManagerEventsObservable() {
			return doGetTripsManagerEventsObservable();
		}

		@Override
		public void removeTripModification(long id) {
			throw new UnsupportedOperationException("Not implemented");
		}

	}
}
