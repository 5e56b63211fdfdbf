/*
 * Reads the new trips from an XML reply, next to the error fields inherited from ApiResponse.
 */
package com.cybenia.ash.init.domain.response;

import com.cybenia.ash.init.domain.base.ApiResponse;
import com.cybenia.ash.init.domain.trips.Trip;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class NewTripsResponse extends ApiResponse {

    /**
     * Inline trip elements sit directly under the root; a reply without any still parses.
     */
    @ElementList(inline = true, required = false)
    List<Trip> trips;

    public List<Trip> getTrips() {
        return trips;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }
}
