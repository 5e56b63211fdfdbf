/*
 * Carries the trips loaded for self-assignment as the reply to a request; the stored request lets
 * subscribers match this list to the call that asked for it.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.trips.Trip;

import java.util.List;

public class SelfAssignLoadedEvent extends RespondEvent {

    List<Trip> selfAssignedTrips;

    public List<Trip> getSelfAssignedTrips() {
        return selfAssignedTrips;
    }

    public void setSelfAssignedTrips(List<Trip> selfAssignedTrips) {
        this.selfAssignedTrips = selfAssignedTrips;
    }

    public SelfAssignLoadedEvent(RequestEvent event, List<Trip> selfAssignedTrips) {
        super(event);
        this.selfAssignedTrips = selfAssignedTrips;
    }
}
