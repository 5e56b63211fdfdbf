/*
 * Extends AcceptedTrip with eight optional strings for arrival and departure dates and times at
 * origin and destination, read from dsp_pickup_* and dsp_delv_* elements.
 */
package com.cybenia.ash.init.domain.trips;

import org.simpleframework.xml.Element;

public class HistoryTrip extends AcceptedTrip {

    /**
     * Origin arrival reads dsp_pickup_in_date and dsp_pickup_in_time. Dates and times stay
     * separate raw strings, so one can be present without the other.
     */
    @Element(name = "dsp_pickup_in_date", required = false)
    String originArrivalDate;

    @Element(name = "dsp_pickup_in_time", required = false)
    String originArrivalTime;

    /**
     * The date and time for origin departure come from differently prefixed elements,
     * dsp_delv_pickup_date and dsp_pickup_out_time, so match each annotation exactly when changing
     * either.
     */
    @Element(name = "dsp_delv_pickup_date", required = false)
    String originDepartureDate;

    @Element(name = "dsp_pickup_out_time", required = false)
    String originDepartureTime;

    /**
     * Destination arrival pairs dsp_delv_delivery_date with dsp_delv_in_time, and departure pairs
     * dsp_delv_out_date with dsp_delv_out_time; absent elements leave null.
     */
    @Element(name = "dsp_delv_delivery_date", required = false)
    String destArrivalDate;

    @Element(name = "dsp_delv_in_time", required = false)
    String destArrivalTime;

    @Element(name = "dsp_delv_out_date", required = false)
    String destDepartureDate;

    @Element(name = "dsp_delv_out_time", required = false)
    String destDepartureTime;

    /**
     * Returns null when the element was missing, so callers should show or compare it only after a
     * null check.
     */
    public String getOriginArrivalDate() {
        return originArrivalDate;
    }

    public void setOriginArrivalDate(String originArrivalDate) {
        this.originArrivalDate = originArrivalDate;
    }

    public String getOriginArrivalTime() {
        return originArrivalTime;
    }

    public void setOriginArrivalTime(String originArrivalTime) {
        this.originArrivalTime = originArrivalTime;
    }

    public String getOriginDepartureDate() {
        return originDepartureDate;
    }

    public void setOriginDepartureDate(String originDepartureDate) {
        this.originDepartureDate = originDepartureDate;
    }

    public String getOriginDepartureTime() {
        return originDepartureTime;
    }

    public void setOriginDepartureTime(String originDepartureTime) {
        this.originDepartureTime = originDepartureTime;
    }

    public String getDestArrivalDate() {
        return destArrivalDate;
    }

    public void setDestArrivalDate(String destArrivalDate) {
        this.destArrivalDate = destArrivalDate;
    }

    public String getDestArrivalTime() {
        return destArrivalTime;
    }

    public void setDestArrivalTime(String destArrivalTime) {
        this.destArrivalTime = destArrivalTime;
    }

    public String getDestDepartureDate() {
        return destDepartureDate;
    }

    public void setDestDepartureDate(String destDepartureDate) {
        this.destDepartureDate = destDepartureDate;
    }

    public String getDestDepartureTime() {
        return destDepartureTime;
    }

    public void setDestDepartureTime(String destDepartureTime) {
        this.destDepartureTime = destDepartureTime;
    }
}
