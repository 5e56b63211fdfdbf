/*
 * Contract of the worker service. Login, logout and trip acknowledge, reject and update report
 * their outcome through a WorkerResultListener rather than a return value. Tracking state, trip
 * manager events and assigned and accepted trips are exposed as observables that callers subscribe
 * to.
 */
package com.cybenia.ash.init.tracking.ipc;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.AcceptedTrips;
import com.cybenia.ash.init.tracking.AssignedTrips;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.tracking.trips.events.TripsManagerEvent;

public interface IWorkerService {
    void logIn(String login, String password, WorkerResultListener<Session> callback);

    void logOut(WorkerResultListener<Void> callback);

    WorkerObservable<TrackingService.PublicState> getStateObservable();

    WorkerObservable<TripsManagerEvent> getTripsManagerEventsObservable();

    WorkerObservable<AssignedTrips> getAssignedTripsObservable();

    WorkerObservable<AcceptedTrips> getAcceptedTripsObservable();

    void acknowledgeTrip(String tripId, WorkerResultListener<Void> callback);

    void rejectTrip(String tripId, String reason, WorkerResultListener<Void> callback);

    void updateTrip(String tripId, TripUpdateData data, WorkerResultListener<Void> callback);

    /**
     * Unlike the other trip actions, this takes no listener, so the caller gets no result back.
     */
    void removeTripModification(long modificationId);
}
