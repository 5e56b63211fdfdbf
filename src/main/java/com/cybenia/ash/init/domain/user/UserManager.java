/*
 * Connects the app's event bus to a bound tracking service and to direct HTTP calls, so that
 * request events turn into service or network work and their results come back as response events.
 * The constructor registers on the bus and binds the service. When the binding completes,
 * observers are attached that copy the service's trip lists, state and send results into the
 * locally saved data container. Handlers that need the service keep their requests in a shared
 * list until the service connects, and each handler ends by posting either a success event or a
 * DataLoadFailedEvent.
 */
package com.cybenia.ash.init.domain.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.cybenia.ash.init.core.DataService;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.NetConfig;
import com.cybenia.ash.init.domain.base.BaseManager;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.events.ServiceStateChangedEvent;
import com.cybenia.ash.init.domain.events.ShowErrorEvent;
import com.cybenia.ash.init.domain.events.request.LogOutEvent;
import com.cybenia.ash.init.domain.events.request.LoginEvent;
import com.cybenia.ash.init.domain.events.request.RequestAcknowledgeEvent;
import com.cybenia.ash.init.domain.events.request.RequestChangeDutyStateEvent;
import com.cybenia.ash.init.domain.events.request.RequestRejectTripEvent;
import com.cybenia.ash.init.domain.events.request.RequestSelfAssignConfirmEvent;
import com.cybenia.ash.init.domain.events.request.RequestSelfAssignEvent;
import com.cybenia.ash.init.domain.events.request.RequestSignatureNotesEvent;
import com.cybenia.ash.init.domain.events.request.RequestSignatureUploadEvent;
import com.cybenia.ash.init.domain.events.request.RequestTripHistoryEvent;
import com.cybenia.ash.init.domain.events.request.RequestUpdateTripEvent;
import com.cybenia.ash.init.domain.events.respond.AcceptedTripsLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.AfterAcknowledgeEvent;
import com.cybenia.ash.init.domain.events.respond.AfterLogOutEvent;
import com.cybenia.ash.init.domain.events.respond.AfterLoginEvent;
import com.cybenia.ash.init.domain.events.respond.AfterUpdateTripEvent;
import com.cybenia.ash.init.domain.events.respond.NewTripsLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.SelfAssignConfirmedEvent;
import com.cybenia.ash.init.domain.events.respond.SelfAssignLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.SignatureNotesUploadedEvent;
import com.cybenia.ash.init.domain.events.respond.SignatureUploadedEvent;
import com.cybenia.ash.init.domain.events.respond.TripHistoryLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.TripRejectedEvent;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.LocationStatusUpdater;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.tracking.AcceptedTrips;
import com.cybenia.ash.init.tracking.AssignedTrips;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.tracking.ipc.IWorkerService;
import com.cybenia.ash.init.tracking.ipc.WorkerResult;
import com.cybenia.ash.init.tracking.ipc.WorkerResultListener;
import com.cybenia.ash.init.tracking.ipc.WorkerServiceClient;
import com.cybenia.ash.init.tracking.network.exception.HttpApiException;
import com.cybenia.ash.init.tracking.network.exception.HttpIoException;
import com.cybenia.ash.init.tracking.network.exception.HttpProcessingException;
import com.cybenia.ash.init.tracking.network.exception.HttpStatusException;
import com.cybenia.ash.init.tracking.network.exception.HttpTextException;
import com.cybenia.ash.init.tracking.trips.events.ModificationSendError;
import com.cybenia.ash.init.tracking.trips.events.ModificationSendSuccess;
import com.cybenia.ash.init.tracking.trips.events.TripsDownloadError;
import com.cybenia.ash.init.tracking.trips.events.TripsDownloadSuccess;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.network.EndRequestEvent;
import com.cybenia.ash.toolset.network.NetworkErrors;
import com.cybenia.ash.toolset.network.StartRequestEvent;
import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class UserManager extends BaseManager {

    public static final String TAG = "UserManager";
    /**
     * Stays null when the constructor gets an empty base URL. A successful login rebuilds it from
     * the base URL held in settings. The changeDutyState, acknowledge-online, tripHistory,
     * signature and selfAssign handlers call it directly.
     */
    private UserApiFactory apiFactory;
    /**
     * Created and started only by startGPSStateUpdater; each call replaces the previous instance.
     */
    private LocationStatusUpdater locationStatusUpdater;
    /**
     * Null until onServiceConnected runs; heldUntilConnected uses that null to decide whether a
     * request must wait.
     */
    private IWorkerService service;
    /** Requests that came before the tracking service connected; posted again once it has. */
    private final List<Object> pendingRequests = new ArrayList<>();
    /**
     * Bound with BIND_AUTO_CREATE in the constructor. Its callbacks are where the service client
     * is created and the observers are attached.
     */
    private ServiceConnection trackingConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            Logger.i(this, "Tracking Service Connected");
            // Assigned before the pending list is flushed, so requests posted again below pass
            // heldUntilConnected instead of being queued a second time.
            service = new WorkerServiceClient(serviceBinder, Looper.getMainLooper());
            registerServiceStateObserver();
            registerServiceAssignedTripsObserver();
            registerServiceAcceptedTripsObserver();
            registerTripsManagerEventsObserver();
            // Posting happens inside the lock. Java monitors are reentrant, so a handler that runs
            // on this thread during post can enter heldUntilConnected without blocking. Clearing
            // after the loop keeps every queued request posted exactly once.
            synchronized (pendingRequests) {
                for (Object request : pendingRequests) {
                    eventBus.post(request);
                }
                pendingRequests.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.i(this, "Tracking Service Disconnected");
        }
    };

    /**
     * The bus registration and service binding start here. The request handlers that call the
     * service hold their requests until onServiceConnected has run.
     */
    public UserManager(String baseUrl, HermesEventBus eventBus, Context context) {
        // Registration on the bus comes before binding, so request events posted from now on reach
        // the handlers and are queued if the service is not ready.
        super(eventBus, context);
        createApiFactory(baseUrl);
        eventBus.register(this);

        Intent serviceIntent = new Intent(context, TrackingService.class);
        // The bind is asynchronous; onServiceConnected runs later on the main thread.
        context.bindService(serviceIntent, trackingConnection, Context.BIND_AUTO_CREATE);

        // The GPS updater starts whether or not the service binding succeeds.
        startGPSStateUpdater();
    }

    /**
     * Leaves apiFactory unchanged when the URL is empty or null, so a failed lookup never clears
     * an existing factory.
     */
    private void createApiFactory(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            NetConfig config = new NetConfig(baseUrl);
            apiFactory = new UserApiFactory(config, eventBus);
        }
    }

    /**
     * Each call creates a new updater and starts it with the shared context and bus.
     */
    public void startGPSStateUpdater() {
        locationStatusUpdater = new LocationStatusUpdater();
        locationStatusUpdater.start(context, eventBus);
    }

    /**
     * Any exception from unregistering, for example when this object is not registered, is
     * swallowed.
     */
    public void unregister() {
        try {
            eventBus.unregister(this);
        } catch (Exception ignore) {}
    }

    /**
     * True when the tracking service is not connected yet; the request is then kept and posted
     * again once it is.
     */
    private boolean heldUntilConnected(Object request) {
        // The check and the add share the lock with the flush in onServiceConnected, so a request
        // is either queued before the flush or sees the connected service.
        synchronized (pendingRequests) {
            if (service == null) {
                pendingRequests.add(request);
            }
            // Read again under the same lock, so the result matches whether the request was just
            // queued.
            return service == null;
        }
    }

    private void registerServiceStateObserver() {
        // Each state change is posted sticky, so subscribers that register later still receive the
        // latest state and session.
        service.getStateObservable().addObserver(o -> {
            TrackingService.PublicState value = (TrackingService.PublicState)o;
            eventBus.postSticky(new ServiceStateChangedEvent(value.state, value.session));
        });
    }

    private void registerServiceAssignedTripsObserver() {
        // A null AssignedTrips is not an error: it is stored as DataList.fromList(null) and still
        // announced to subscribers.
        service.getAssignedTripsObservable().addObserver(o -> {
            AssignedTrips value = (AssignedTrips)o;
            if (value == null) {
                Logger.i(this, "serviceTest: assignedTrips is null");
            } else {
                Logger.i(this, "serviceTest: assignedTrips: " + value.getTrips().size() + " :" + value.getTrips());
            }
            // The size log above runs only when the value is non-null, so a null value reaches
            // this line without being dereferenced.
            DataList newTrips = DataList.fromList(value == null ? null : value.getTrips());
            // Load, modify and save work on the whole stored container, so only the new-trips
            // field changes and other saved fields stay as they were.
            DataContainer data = DataContainer.load(context);
            data.setNewTrips(newTrips);
            data.save(context);

            // The event carries no request, because this update comes from the service and not
            // from a request event.
            eventBus.post(new NewTripsLoadedEvent(null, newTrips));
            eventBus.post(new DataUpdatedEvent());
        });
    }

    private void registerServiceAcceptedTripsObserver() {
        // Each update replaces the stored accepted trips, the last update time and the unsent
        // modification count as one saved container.
        service.getAcceptedTripsObservable().addObserver(o -> {
            AcceptedTrips value = (AcceptedTrips)o;
            DataContainer data = DataContainer.load(context);
            // A null value clears the accepted trips, sets the last update to null and sets the
            // unsent count to zero.
            if (value == null) {
                Logger.i(this, "serviceTest: acceptedTrips is null");
                data.setAcceptedTrips(DataList.fromList(null));
                data.setLastUpdate(null);
                data.setUnsentModificationsCount(0);
                data.save(context);
            } else {
                Logger.i(this, "serviceTest: acceptedTrips: " + value.getTrips().size() + " : " + value.getTrips());
                // These values record where the active trip stood before the new list replaces it,
                // so the next leg can be found after saving.
                int legNumber;
                String nextLegNumber, nextCsnSeq;
                nextLegNumber = nextCsnSeq = null;
                // Read before setAcceptedTrips, because the save below may leave no active trip.
                Trip trip = data.getActiveTrip();
                if (trip != null && "LIVE".equals(trip.getLiveDrop())) {
                    nextCsnSeq = trip.getDspCsnSeq();
                    legNumber = SafeConvertUtils.stringToInt(trip.getLegNumber());
                    if (legNumber > 0) {
                        // Example: a LIVE active trip with leg number "2" gives a next leg of "3".
                        // A leg that converts to 0 or less leaves nextLegNumber null, so no
                        // follow-up is searched.
                        nextLegNumber = Integer.toString(legNumber + 1);
                    }
                }
                // From here the stored data reflects the new service list; hasActiveTrip below is
                // evaluated against it.
                data.setAcceptedTrips(DataList.fromList(value.getTrips()));
                data.setLastUpdate(value.getLoadedTime());
                data.setUnsentModificationsCount(value.getUnsentModificationsCount());
                data.save(context);

                // A finished live trip: activate the next leg of the same shipment, if it was received
                if (trip != null && !data.hasActiveTrip()) {
                    // Both values come only from a LIVE trip that had a positive leg number, so a
                    // non-LIVE finished trip is never followed up.
                    if (!TextUtils.isEmpty(nextCsnSeq) && !TextUtils.isEmpty(nextLegNumber)) {
                        final String csnSeq = nextCsnSeq;
                        final String nextLeg = nextLegNumber;
                        // Matches trips in the stored data with the same shipment sequence and the
                        // exact next leg string. The first match is used if more than one is
                        // found.
                        DataList<Trip> foundTrips = data.getTrips().findAll(new Predicate<Trip>() {
                            @Override
                            public boolean apply(Trip t) {
                                return csnSeq.equals(t.getDspCsnSeq()) && nextLeg.equals(t.getLegNumber());
                            }
                        });
                        if (foundTrips.size() > 0) {
                            Trip t = foundTrips.get(0);
                            // Activates the found trip with the current UI and false as the third
                            // argument.
                            ActiveTripUI.onActivate(AppUi.Current(), t, false);
                            // Returning here skips the unsent-count log and the
                            // AcceptedTripsLoadedEvent and DataUpdatedEvent posts for this update.
                            return;
                        }
                    }
                }
                Logger.i(this, "unsent Mod Count (AcceptedTrips): " + value.getUnsentModificationsCount());
            }
            // Sends the list as stored in the container, which is an empty list after a null
            // update.
            eventBus.post(new AcceptedTripsLoadedEvent(null, data.getAcceptedTrips()));
            eventBus.post(new DataUpdatedEvent());
        });
    }

    private void registerTripsManagerEventsObserver() {
        // Every known event ends by saving its unsent modification count and posting
        // DataUpdatedEvent.
        service.getTripsManagerEventsObservable().addObserver(o -> {
            String logMessage;
            if (o instanceof ModificationSendSuccess) {
                ModificationSendSuccess event = (ModificationSendSuccess) o;
                logMessage = "ModificationSendSuccess,  modificationId = " + event.modificationId;
            } else if (o instanceof ModificationSendError) {
                ModificationSendError event = (ModificationSendError) o;
                HttpApiException error = event.error;
                logMessage = "ModificationSendError,  modificationId = " + event.modificationId + ", error = " + error;
                // I/O, status and processing errors are only logged. Only text errors are shown,
                // using the exception's localized message.
                if ((error instanceof HttpIoException) ||
                    (error instanceof HttpStatusException) ||
                    (error instanceof HttpProcessingException)) {
                    // do nothing
                } else if (error instanceof HttpTextException) {
                    ShowErrorEvent err = new ShowErrorEvent();
                    err.setErrorMessage(error.getLocalizedMessage());
                    eventBus.post(err);
                }
            } else if (o instanceof TripsDownloadSuccess) {
                logMessage = "TripsDownloadSuccess";
            } else if (o instanceof TripsDownloadError) {
                TripsDownloadError event = (TripsDownloadError) o;
                logMessage = "TripsDownloadError, error = " + event.error;
            } else {
                // Throwing before the common tail means an unknown event type never updates the
                // saved count.
                throw new UnsupportedOperationException("Unknown TripsManagerEvent subclass");
            }
            // The cast is reached only for the four known subclasses, because any other type
            // throws above.
            Logger.i(this, "unsent Mod Count: "  + ((TripsManagerEvent)o).getUnsentModificationsCount());
            Logger.i(this, logMessage);
            DataContainer data = DataContainer.load(context);
            data.setUnsentModificationsCount(((TripsManagerEvent)o).getUnsentModificationsCount());
            data.save(context);
            eventBus.post(new DataUpdatedEvent());
        });
    }

    @Subscribe
    public void login(final LoginEvent event) {
        // Stops other subscribers from receiving this request, both on first delivery and when it
        // is posted again after connecting.
        eventBus.cancelEventDelivery(event);
        // A queued login keeps its driver ID and password inside the event until the service
        // connects.
        if (heldUntilConnected(event)) return;
        eventBus.post(new StartRequestEvent());
        // StartRequestEvent above and EndRequestEvent in onResult bracket the call, so both are
        // posted once the service answers, whether it succeeds or fails.
        service.logIn(event.getDriverId(), event.getPassword(), new WorkerResultListener<Session>() {
            @Override
            public void onResult(WorkerResult<Session> result) {
                eventBus.post(new EndRequestEvent());
                Logger.i(this, "AfterLogin 1");
                if (result.isSuccessful()) {
                    // The returned session and the driver ID are saved before AfterLoginEvent is
                    // posted, so subscribers to that event can read them from settings.
                    SettingsManager sm = new SettingsManager(context);
                    sm.saveSession(result.getValue());
                    sm.saveLastLogin(event.getDriverId());
                    // Rebuilds the HTTP factory from the saved base URL. The network handlers then
                    // use it, unless the URL there is empty.
                    createApiFactory(sm.getBaseUrl());
                    eventBus.post(new AfterLoginEvent(event, null));
                    Logger.i(this, "AfterLogin");
                } else {
                    Logger.i(this, "AfterLogin 2");
                    // Service failures carry no typed error, so every one becomes a GENERIC error
                    // with code 0, plus the service message as debug text when there is one.
                    Error.ErrorBuilder builder = Error.builder().errorDomain(NetworkErrors.Domain.GENERIC).code(0L);
                    if (result.getErrorMessage() != null) {
                        builder.debugDescription(result.getErrorMessage());
                    }
                    Error error = builder.build();
                    eventBus.post(new DataService.DataLoadFailedEvent(error));
                }
            }
        });
    }

    @Subscribe
    public void logOut(LogOutEvent event) {
        eventBus.cancelEventDelivery(event);
        // Same queuing as login. The saved session is cleared only after the service reports
        // success.
        if (heldUntilConnected(event)) return;
        eventBus.post(new StartRequestEvent());
        service.logOut(new WorkerResultListener<Void>() {
            @Override
            public void onResult(WorkerResult<Void> result) {
                eventBus.post(new EndRequestEvent());
                if (result.isSuccessful()) {
                    // A null session is saved, so later reads of the session from settings return
                    // whatever SettingsManager stores for null.
                    new SettingsManager(context).saveSession(null);
                    eventBus.post(new AfterLogOutEvent(event));
                } else {
                    Error.ErrorBuilder builder = Error.builder().errorDomain(NetworkErrors.Domain.GENERIC).code(0L);
                    if (result.getErrorMessage() != null) {
                        builder.debugDescription(result.getErrorMessage());
                    }
                    Error error = builder.build();
                    eventBus.post(new DataService.DataLoadFailedEvent(error));
                }
            }
        });
    }

    @Subscribe
    public void rejectTrip(final RequestRejectTripEvent event) {
        eventBus.cancelEventDelivery(event);
        if (heldUntilConnected(event)) return;
        // Only the trip ID and the reason are sent; the whole request event is returned in
        // TripRejectedEvent for subscribers.
        service.rejectTrip(event.getTrip().getId(), event.getRejectReason(), new WorkerResultListener<Void>() {

            @Override
            public void onResult(WorkerResult<Void> result) {
                if (result.isSuccessful()) {
                    eventBus.post(new TripRejectedEvent(event, null));
                } else {
                    Error.ErrorBuilder builder = Error.builder().errorDomain(NetworkErrors.Domain.GENERIC).code(0L);
                    if (result.getErrorMessage() != null) {
                        builder.debugDescription(result.getErrorMessage());
                    }
                    Error error = builder.build();
                    eventBus.post(new DataService.DataLoadFailedEvent(error));
                }
            }
        });

    }

    @Subscribe
    public void changeDutyState(RequestChangeDutyStateEvent event) {
        eventBus.cancelEventDelivery(event);

        final SettingsManager sm = new SettingsManager(context);
        // Goes straight to the HTTP factory with the last stored location and does not wait for
        // the service.
        apiFactory.dutyState(event.getSession(), sm.getLastLocation()).start(null, result -> {
            if (result.isSuccess()) {
                Session session = sm.getSession();
                Profile profile = session.getProfile();

                String dutyStatus = result.getData().getDutyStatus();
                // Example: "On Duty" lowercases to "on duty", which contains "on", so the on-duty
                // date and time are used; "Off Duty" has no "on" and uses the off-duty fields. An
                // empty status counts as off duty.
                boolean onDuty = !TextUtils.isEmpty(dutyStatus) && dutyStatus.toLowerCase().contains("on");

                String date;
                if (onDuty) {
                    date = result.getData().getDutyOnDate();
                } else {
                    date = result.getData().getDutyOffDate();
                }

                String time;
                if (onDuty) {
                    time = result.getData().getDutyOnTime();
                } else {
                    time = result.getData().getDutyOffTime();
                }

                profile.setDutyStatus(dutyStatus);
                // The date and time are joined with one space and saved in the session profile
                // that was read from settings.
                profile.setDutyValue(date + " " + time);

                sm.saveSession(session);
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }

    @Subscribe
    public void acknowledge(RequestAcknowledgeEvent event) {
        eventBus.cancelEventDelivery(event);
        // Online acknowledgements use HTTP and return the server data. Offline ones go through the
        // tracking service and return null data in AfterAcknowledgeEvent.
        if (event.isOnline()) {
            apiFactory.acknowledge(event.getSession(), event.getDspSeq(), event.getCntNumber()).start(null, result -> {
                if (result.isSuccess()) {
                    eventBus.post(new AfterAcknowledgeEvent(event, result.getData()));
                } else {
                    eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
                }
            });
        } else {
            // Only the offline branch waits for the service; the online branch above never queues.
            if (heldUntilConnected(event)) return;
            service.acknowledgeTrip(event.getDspSeq(), new WorkerResultListener<Void>() {
                @Override
                public void onResult(WorkerResult<Void> result) {
                    if (result.isSuccessful()) {
                        eventBus.post(new AfterAcknowledgeEvent(event, null));
                    } else {
                        Error.ErrorBuilder builder = Error.builder().errorDomain(NetworkErrors.Domain.GENERIC).code(0L);
                        if (result.getErrorMessage() != null) {
                            builder.debugDescription(result.getErrorMessage());
                        }
                        Error error = builder.build();
                        eventBus.post(new DataService.DataLoadFailedEvent(error));
                    }
                }
            });
        }
    }

    @Subscribe
    public void updateTrip(final RequestUpdateTripEvent event) {
        eventBus.cancelEventDelivery(event);
        if (heldUntilConnected(event)) return;
        service.updateTrip(event.getDspSeq(), event.getData(), new WorkerResultListener<Void>() {

            @Override
            public void onResult(WorkerResult<Void> result) {
                if (result.isSuccessful()) {
                    eventBus.post(new AfterUpdateTripEvent(event, null));
                } else {
                    Error.ErrorBuilder builder = Error.builder().errorDomain(NetworkErrors.Domain.GENERIC).code(0L);
                    if (result.getErrorMessage() != null) {
                        builder.debugDescription(result.getErrorMessage());
                    }
                    Error error = builder.build();
                    eventBus.post(new DataService.DataLoadFailedEvent(error));
                }
            }
        });
    }

    @Subscribe
    public void tripHistory(RequestTripHistoryEvent event) {
        eventBus.cancelEventDelivery(event);
        // Unlike the service-backed handlers, this runs at once and fails through the result
        // callback, not by queuing.
        apiFactory.tripHistory(event.getSession(), event.getDate(), event.getContainerNumber()).start(null, result -> {
            if (result.isSuccess()) {
                // The stored history is replaced only when the server returns a non-null list, so
                // a null list leaves the previous history saved.
                if (result.getData().getTrips() != null) {
                    Logger.i(this, "Trip History: " + result.getData());
                    Logger.i(this, "Trip History Count: " + result.getData().getTrips().size());

                    DataContainer data = DataContainer.load(context);
                    data.setTripHistory(DataList.fromList(result.getData().getTrips()));
                    data.save(context);
                }

                // Posted even when the list is null, so subscribers must accept a null trip list.
                eventBus.post(new TripHistoryLoadedEvent(event, result.getData().getTrips()));
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }

    @Subscribe
    public void signatureNotes(RequestSignatureNotesEvent event) {
        eventBus.cancelEventDelivery(event);
        apiFactory.signatureNotes(event.getSession(), event.getDspSeq(), event.getArrivalDateTime(),
                event.getUserName(), event.getEmail(), event.getNotes()).start(null, result -> {
            if (result.isSuccess()) {
                eventBus.post(new SignatureNotesUploadedEvent(event, result.getData()));
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }

    @Subscribe
    public void signatureUpload(RequestSignatureUploadEvent event) throws UnsupportedEncodingException {
        eventBus.cancelEventDelivery(event);
        // Signature data goes straight to HTTP; the result is reported as uploaded or failed, with
        // no local storage.
        apiFactory.signatureUpload(event.getSession(), event.getUserName(),
                event.getSysName(), event.getDspSeq(), event.getSignature()).start(null, result -> {
            // the server may report a failure although the file was stored
            if (result.isSuccess() ||
                (result.getError() != null &&
                 !TextUtils.isEmpty(result.getError().getDebugDescription()) &&
                 result.getError().getDebugDescription().contains("File saved"))) {
                eventBus.post(new SignatureUploadedEvent(event, null));
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }

    @Subscribe
    public void selfAssign(RequestSelfAssignEvent event) {
        eventBus.cancelEventDelivery(event);
        // Found trips are only logged and passed on in SelfAssignLoadedEvent; nothing is saved to
        // the data container.
        apiFactory.selfAssign(event.getSession(), event.getContainerNumber()).start(null, result -> {
            if (result.isSuccess()) {
                if (result.getData().getTrips() != null) {
                    Logger.i(this, "SelfAssigned: " + result.getData());
                    Logger.i(this, "SelfAssigned Count: " + result.getData().getTrips().size());
                }
                eventBus.post(new SelfAssignLoadedEvent(event, result.getData().getTrips()));
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }

    @Subscribe
    public void selfAssignConfirm(RequestSelfAssignConfirmEvent event) {
        eventBus.cancelEventDelivery(event);
        // Confirmation carries both the container number and the dispatch sequence. Success posts
        // the request back with no server data.
        apiFactory.selfAssignConfirm(event.getSession(), event.getContainerNumber(),
                event.getDspSeq()).start(null, result -> {
            if (result.isSuccess()) {
                eventBus.post(new SelfAssignConfirmedEvent(event));
                eventBus.post(new DataUpdatedEvent());
            } else {
                eventBus.post(new DataService.DataLoadFailedEvent(result.getError()));
            }
        });
    }
}
