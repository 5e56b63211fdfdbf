/*
 * Carries the accepted trips loaded for a request back to subscribers, paired with the originating
 * request so the reply can be matched to it by request code.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;

import java.util.List;

public class AcceptedTripsLoadedEvent extends RespondEvent {

    List<AcceptedTrip> acceptedTrips;

    public List<AcceptedTrip> getAcceptedTrips() {
        return acceptedTrips;
    }

    public void setAcceptedTrips(List<AcceptedTrip> acceptedTrips) {
        this.acceptedTrips = acceptedTrips;
    }

    public AcceptedTripsLoadedEvent(RequestEvent event, List<AcceptedTrip> acceptedTrips) {
        super(event);
        this.acceptedTrips = acceptedTrips;
    }
}
