/*
 * Carries newly loaded trips as the reply to a request, keeping the request so subscribers can
 * tell which call the list answers through getRequestCode.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.trips.Trip;

import java.util.List;

public class NewTripsLoadedEvent extends RespondEvent {

    List<Trip> newTrips;

    public List<Trip> getNewTrips() {
        return newTrips;
    }

    public void setNewTrips(List<Trip> newTrips) {
        this.newTrips = newTrips;
    }

    public NewTripsLoadedEvent(RequestEvent event, List<Trip> newTrips) {
        super(event);
        this.newTrips = newTrips;
    }
}
