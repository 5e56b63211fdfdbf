/*
 * Deserializes history trip records listed inline under the response root into HistoryTrip
 * objects; with no records the list stays null, not empty.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.trips.HistoryTrip;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class TripHistoryResponse extends ApiResponse {

    @ElementList(inline = true, required = false)
    List<HistoryTrip> trips;

    public List<HistoryTrip> getTrips() {
        return trips;
    }

    public void setTrips(List<HistoryTrip> trips) {
        this.trips = trips;
    }
}
