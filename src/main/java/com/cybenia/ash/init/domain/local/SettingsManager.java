/*
 * Stores the app's persisted state in one Tray AppPreferences instance under fixed keys, by way of
 * static AppPreferencesHelper calls. That state covers the session, user preferences, the
 * geofence, log and MPP stores, login details, app flags, the last location, viewed trip ids and
 * server URLs. No value is cached here, so each getter reads from preferences on every call.
 * Callers that change a loaded object load it, change it and save it again, as MPPStore.addEvent
 * and MPPSender do with the MPP store.
 */
package com.cybenia.ash.init.domain.local;

import android.content.Context;

import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.geofence.GeofenceHistory;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.response.UserPreferencesResponse;
import com.cybenia.ash.init.domain.user.Session;

import java.util.ArrayList;

import net.grandcentrix.tray.AppPreferences;

public class SettingsManager {

    /**
     * Keys for whole objects; each key is always written and read with the same class and the same
     * helper pair (putObject/getObject, or putObjectArray/getObjectArray for the list-style
     * stores).
     */
    private static final String SESSION_PREF = "session_pref";
    private static final String USER_PREFERENCES = "user_preferences";
    private static final String GEOFENCE_HISTORY = "geofence_history";
    private static final String DATA_CONTAINER = "data_container";
    private static final String LOG_STORE = "log_store";
    private static final String MPP_STORE = "mpp_store";

    /**
     * Plain string keys; their getters pass an empty default, so a value that was never saved
     * reads as "" rather than null.
     */
    private static final String LAST_LOGIN_PREF = "last_login_pref";
    private static final String COMPANY_ID = "company_id";
    private static final String ENVIRONMENT = "environment";

    /**
     * URL keys; when nothing is saved under them the getters below return fixed defaults, so a
     * setter call is what switches servers.
     */
    private static final String SCAN_URL_PREF = "scan_url_pref";
    private static final String SIGNATURE_URL_PREF = "signature_url_pref";
    private static final String BASE_URL_PREF = "base_url_pref";
    private static final String SERVICES_URL_PREF = "services_url_pref";

    /**
     * Boolean flags, read without a caller-supplied default.
     */
    private static final String APP_LOCKED = "app_locked";
    private static final String APP_FOREGROUND = "app_foreground";

    private static final String LAST_LOCATION = "last_location";

    /**
     * Stored as a raw ArrayList, so the element type is not checked here and is up to callers.
     */
    private static final String VIEWED_TRIPS_IDS_PREF = "viewed_trips_ids_pref";

    private final AppPreferences mPrefs;

    /**
     * Each instance opens its own AppPreferences on the given context and holds no other state, so
     * separate instances see the same saved values.
     */
    public SettingsManager(Context context) {
        mPrefs = new AppPreferences(context);
    }

    public void setDataContainer(DataContainer container) {
        AppPreferencesHelper.putObject(mPrefs, DATA_CONTAINER, container, DataContainer.class);
    }

    /**
     * Read with getObject and DataContainer.class to match setDataContainer; reading this key
     * through the array helpers would not pair with how it was written.
     */
    public DataContainer getDataContainer() {
        return AppPreferencesHelper.getObject(mPrefs, DATA_CONTAINER, DataContainer.class);
    }

    public void setGeofenceHistory(GeofenceHistory geofenceHistory) {
        AppPreferencesHelper.putObjectArray(mPrefs, GEOFENCE_HISTORY, geofenceHistory, GeofenceHistory.class);
    }

    public GeofenceHistory getGeofenceHistory() {
        return AppPreferencesHelper.getObjectArray(mPrefs, GEOFENCE_HISTORY, GeofenceHistory.class);
    }

    public void setLogStore(LogStore logStore) {
        AppPreferencesHelper.putObjectArray(mPrefs, LOG_STORE, logStore, LogStore.class);
    }

    public LogStore getLogStore() {
        return AppPreferencesHelper.getObjectArray(mPrefs, LOG_STORE, LogStore.class);
    }

    public void setMPPStore(MPPStore mppStore) {
        AppPreferencesHelper.putObjectArray(mPrefs, MPP_STORE, mppStore, MPPStore.class);
    }

    /**
     * MPPStore.addEvent and MPPSender both load, change and save this store while holding the
     * MPPStore class lock, so an event added during a send is not lost when the sent part is
     * trimmed.
     */
    public MPPStore getMPPStore() {
        return AppPreferencesHelper.getObjectArray(mPrefs, MPP_STORE, MPPStore.class);
    }

    public void saveSession(Session session) {
        AppPreferencesHelper.putObject(mPrefs, SESSION_PREF, session, Session.class);
    }

    public Session getSession() {
        return AppPreferencesHelper.getObject(mPrefs, SESSION_PREF, Session.class);
    }

    public void saveUserPreferences(UserPreferencesResponse userPreferences) {
        AppPreferencesHelper.putObject(mPrefs, USER_PREFERENCES, userPreferences, UserPreferencesResponse.class);
    }

    public UserPreferencesResponse getUserPreferences() {
        return AppPreferencesHelper.getObject(mPrefs, USER_PREFERENCES, UserPreferencesResponse.class);
    }

    public void saveLastLogin(String lastLogin) {
        AppPreferencesHelper.putPrefString(mPrefs, LAST_LOGIN_PREF, lastLogin);
    }

    public String getLastLogin() {
        return AppPreferencesHelper.getPrefString(mPrefs, LAST_LOGIN_PREF, "");
    }

    public void saveCompanyId(String companyId) {
        AppPreferencesHelper.putPrefString(mPrefs, COMPANY_ID, companyId);
    }

    public String getCompanyId() {
        return AppPreferencesHelper.getPrefString(mPrefs, COMPANY_ID, "");
    }

    public void saveEnvironment(String environment) {
        AppPreferencesHelper.putPrefString(mPrefs, ENVIRONMENT, environment);
    }

    public String getEnvironment() {
        return AppPreferencesHelper.getPrefString(mPrefs, ENVIRONMENT, "");
    }

    public void setAppForeground(boolean isForeground) {
        AppPreferencesHelper.putPrefBool(mPrefs, APP_FOREGROUND, isForeground);
    }

    public boolean isAppForeground() {
        // No default is passed, so what an unsaved flag reads as is decided inside
        // AppPreferencesHelper.getPrefBool.
        return AppPreferencesHelper.getPrefBool(mPrefs, APP_FOREGROUND);
    }

    public void setAppLocked(boolean isLocked) {
        AppPreferencesHelper.putPrefBool(mPrefs, APP_LOCKED, isLocked);
    }

    public boolean isAppLocked() {
        return AppPreferencesHelper.getPrefBool(mPrefs, APP_LOCKED);
    }


    public void setLastLocation(LocationData location) {
        AppPreferencesHelper.putObject(mPrefs, LAST_LOCATION, location, LocationData.class);
    }

    /**
     * MPPStore.addEvent stamps each event with this location, but only when both its latitude and
     * longitude are non-zero.
     */
    public LocationData getLastLocation() {
        return AppPreferencesHelper.getObject(mPrefs, LAST_LOCATION, LocationData.class);
    }

    public ArrayList getViewedTripsIds() {
        return AppPreferencesHelper.getObjectArray(mPrefs, VIEWED_TRIPS_IDS_PREF, ArrayList.class);
    }

    public void saveViewedTripsIds(ArrayList viewedTripsIds) {
        AppPreferencesHelper.putObjectArray(mPrefs, VIEWED_TRIPS_IDS_PREF, viewedTripsIds, ArrayList.class);
    }

    public void setBaseUrl(String baseUrl) {
        AppPreferencesHelper.putPrefString(mPrefs, BASE_URL_PREF, baseUrl);
    }

    public String getBaseUrl() {
        // With no saved base URL a fixed default is returned; setBaseUrl overrides it for all
        // later reads.
        return AppPreferencesHelper.getPrefString(mPrefs, BASE_URL_PREF, "http://dispatch-api.example/cgi-bin/wspd_cgi-appstrkuat.sh/WService=MC3-DEV/");
    }

    public void setServicesUrl(String servicesUrl) {
        AppPreferencesHelper.putPrefString(mPrefs, SERVICES_URL_PREF, servicesUrl);
    }

    /**
     * Directory that answers mc3services.p at login; with no saved value this falls back to the
     * fixed live endpoint.
     */
    public String getServicesUrl() {
        return AppPreferencesHelper.getPrefString(mPrefs, SERVICES_URL_PREF, "https://pipeline.example/cgi-bin/wspd_cgi-wsrv.sh/WService=APP-WSRV-LIVE/");
    }

    public void setScanUrl(String scanUrl) {
        AppPreferencesHelper.putPrefString(mPrefs, SCAN_URL_PREF, scanUrl);
    }

    public String getScanUrl() {
        // The scan and signature getters share the same default, so until either one is set both
        // return one address.
        return AppPreferencesHelper.getPrefString(mPrefs, SCAN_URL_PREF, "https://documents.example/MC3-DEV/servlet/T_MC2DOC.I00020s");
    }

    public void setSignatureUrl(String signatureUrl) {
        AppPreferencesHelper.putPrefString(mPrefs, SIGNATURE_URL_PREF, signatureUrl);
    }

    public String getSignatureUrl() {
        return AppPreferencesHelper.getPrefString(mPrefs, SIGNATURE_URL_PREF, "https://documents.example/MC3-DEV/servlet/T_MC2DOC.I00020s");
    }

}
