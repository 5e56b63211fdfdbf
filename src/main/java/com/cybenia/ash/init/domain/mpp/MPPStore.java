/*
 * Queue of MPP events that SettingsManager persists and MPPSender posts. The addEvent overloads
 * narrow down step by step: the UI and activity overloads resolve the settings, and the builder
 * overload fills in the details, driver and last location. The private synchronized overload then
 * assigns an id, appends the event, copies it into the log store and saves the store when it
 * loaded it itself. toJSON wraps all the events in a "ttMobileEvents" array. After a successful
 * send, MPPSender trims the sent events under the same MPPStore class lock that addEvent holds.
 */
package com.cybenia.ash.init.domain.mpp;

import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.LocationData;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPPStore extends DataList<MPPEvent> {
    long itemId = 1;

    public static void addEvent(AppUi appUi, MPPEventBuilder eventBuilder) {
        addEvent(appUi.getAppActivity(), eventBuilder);
    }

    public static void addEvent(AppActivity activity, MPPEventBuilder eventBuilder) {
        // Passing a null store makes the private overload load the saved store and save it back.
        MPPStore.addEvent(null, activity.getSettingsManager(), eventBuilder);
    }

    public static void addEvent(MPPStore mppStore, SettingsManager settings, MPPEventBuilder eventBuilder) {
        MPPEvent event = eventBuilder.build();
        Session session = settings.getSession();
        // Expects a saved session, since getLogin is called on it without a null check.
        String driver = session.getLogin();
        if (event.isGeofenceEvent()) {
            // E.g. with driver "d1", a manual geofence event "tripped PU In" becomes "Geofence
            // tripped PU In by driver d1", and a non-geofence "signed on" becomes "Driver d1
            // signed on".
            String details = "Geofence " + event.getDetails();
            event.setDetails(details);
            if (event.getMode() == MPPEvent.MODE_MANUAL) {
                event.setDetails(details + (" by driver " + driver));
            }
        } else {
            event.setDetails("Driver " + driver + (" " + event.getDetails()));
        }
        event.setDriver(driver);

        LocationData location = settings.getLastLocation();
        // A zero latitude or longitude counts as no fix, and the event keeps 0,0.
        if (location != null && location.getLat() != 0 && location.getLon() != 0) {
            event.lat = location.getLat();
            event.lon = location.getLon();
        }

        addEvent(mppStore, settings, event);
    }

    /**
     * The event is also written into the log store, so every queued event shows in the log.
     * Synchronized with MPPSender's trim of the saved store.
     */
    private static synchronized void addEvent(MPPStore mppStore, SettingsManager settings, MPPEvent event) {
        // a store loaded here is saved back here; a passed-in store is saved by the caller
        boolean mandatorySaveItems = false;
        if (mppStore == null) {
            mppStore = settings.getMPPStore();
            mandatorySaveItems = true;
        }

        // The id is the zero-based size before adding, e.g. "2" when 2 events are queued, unlike
        // LogStore's ids, which start at 1.
        event.setId("" + mppStore.size());

        mppStore.add(event);
        Logger.i("MPPStore", event.toString());

        // The log store is loaded and saved for every event, under the same lock that guards the
        // MPP store.
        LogStore logStore = settings.getLogStore();
        logStore.addMPPEvent(event);
        settings.setLogStore(logStore);

        if (mandatorySaveItems) {
            settings.setMPPStore(mppStore);
        }
    }

    public JSONObject toJSON() {
        JSONObject js = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            // Events are written in list order; addEvent appends, so the oldest event is first,
            // which is what MPPSender's trim of the first N entries relies on.
            for (MPPEvent event : this) {
                JSONObject ev = event.toJSON();
                ja.put(ev);
            }
            js.putOpt("ttMobileEvents", ja);
        } catch (JSONException e) {
            Logger.i(this, "failed to serialize to JSON: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return js;
    }
}
