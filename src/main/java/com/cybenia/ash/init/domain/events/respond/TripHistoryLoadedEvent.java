/*
 * Carries the loaded trip history as the reply to a request, so subscribers can match the list to
 * the call that asked for it through getRequestCode.
 */
package com.cybenia.ash.init.domain.events.respond;

import com.cybenia.ash.init.domain.events.request.RequestEvent;
import com.cybenia.ash.init.domain.trips.HistoryTrip;

import java.util.List;

public class TripHistoryLoadedEvent extends RespondEvent {

    List<HistoryTrip> tripHistory;

    public List<HistoryTrip> getTripHistory() {
        return tripHistory;
    }

    public void setTripHistory(List<HistoryTrip> tripHistory) {
        this.tripHistory = tripHistory;
    }

    public TripHistoryLoadedEvent(RequestEvent event, List<HistoryTrip> tripHistory) {
        super(event);
        this.tripHistory = tripHistory;
    }
}
