/*
 * Holds one queued app event: its type, driver, time, details, mode, DspSeq, geofence flag and
 * coordinates. Fields have working defaults: time is the moment of construction, mode is manual,
 * details and DspSeq are empty, and lat/lon of 0 mean that no location was set. The fields are
 * package-private, so MPPStore fills lat and lon directly. toJSON adds the fields to the
 * superclass JSON for MPPStore to collect and send, and toString gives a one-line form for
 * logging.
 */
package com.cybenia.ash.init.domain.mpp;

import com.cybenia.ash.init.domain.local.DataItem;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MPPEvent extends DataItem {
    /**
     * MPPStore.addEvent appends "by driver ..." to geofence details only when the mode is
     * MODE_MANUAL.
     */
    public static final int MODE_AUTO = 1;
    public static final int MODE_MANUAL = 2;

    String id;
    int eventType;
    String driver;
    /**
     * Set when the object is created, so an event built and queued without setTime carries its
     * creation time.
     */
    long time = System.currentTimeMillis();
    String details = "";
    int mode = MODE_MANUAL;
    String dspSeq = "";
    /**
     * Decides how MPPStore.addEvent prefixes the details: "Geofence ..." when true, "Driver
     * <login> ..." when false.
     */
    boolean geofenceEvent;
    /**
     * 0 stays the value whenever MPPStore found no last location with both coordinates non-zero.
     */
    double lat = 0;
    double lon = 0;

    public void setId(String id) {
        this.id = id;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriver() {
        return driver;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getDspSeq() {
        return dspSeq;
    }

    public void setDspSeq(String dspSeq) {
        this.dspSeq = dspSeq;
    }

    public boolean isGeofenceEvent() {
        return geofenceEvent;
    }

    public void setGeofenceEvent(boolean geofenceEvent) {
        this.geofenceEvent = geofenceEvent;
    }

    @Override
    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject js = super.toJSON();
        try {
            js.put("driver", getDriver());
            // The time is sent already formatted by DateTimeUtils.toMPPDateTime, not as epoch
            // milliseconds.
            js.put("timestamp", DateTimeUtils.toMPPDateTime(new Date(getTime())));
            // The event type goes out under "idEvent"; the id field itself is not put here.
            js.put("idEvent", getEventType());
            js.put("details", getDetails());
            js.put("mode", getMode());
            js.put("dspSeq", getDspSeq());
            js.put("lat", getLat());
            js.put("lon", getLon());
        } catch (JSONException e) {
            Logger.i(this, "JSON Serialize error: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public String toString() {
        return "MPPEvent: " + DateTimeUtils.toMPPDateTime(new Date(time)) +
                ",type:" + eventType +
                ",mode:" + mode +
                ",loc(" + lat + "," + lon + ")" +
                ", " + details + ", " + dspSeq;
    }
}
