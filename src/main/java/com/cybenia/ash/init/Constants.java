package com.cybenia.ash.init;

import android.graphics.Color;

public class Constants {

    /**
     * Date and time patterns are java.text.SimpleDateFormat patterns; HH is the 0-23 hour.
     */
    public static final String BASE_DATE_FORMAT = "MM/dd/yyyy";
    public static final String BASE_TIME_FORMAT = "HH:mm";
    public static final String BASE_TIME_FORMAT_24_HOURS = "HH:mm";

    /**
     * Evaluates to "MM/dd/yyyy HH:mm", e.g. "03/07/2021 14:05".
     */
    public static final String BASE_DATE_TIME_FORMAT = BASE_DATE_FORMAT + " " + BASE_TIME_FORMAT;
    public static final int SPLASH_DURATION = 1000;
    public static final String EXTRA_SKIP_ALL_CONFIRMATION = "com.trinium.extra_skip_all_confirmation";
    /**
     * Z prints a numeric offset, so a value looks like "Sun Mar 07 2021 14:05:00 GMT +0300".
     */
    public static final String POST_DATE_FORMAT = "EEE MMM dd yyyy HH:mm:ss 'GMT' Z";
    public static final String EXTRA_ID = "com.trinium.extra_id";
    public static final String EXTRA_MODE = "com.trinium.extra_mode";
    public static final String EXTRA_CONFIRM_MODE = "com.trinium.extra_confirm_mode";
    public static final String EXTRA_GEOFENCE_SKIP_PROMPT = "com.trinium.extra.geo_skip_prompt";
    public static final String EXTRA_GEOFENCE_EVENT_TYPE = "com.trinium.extra.geo_event_type";
    public static final String EXTRA_UPDATE_CONTAINER_MODE = "com.trinium.extra_container_chassis_mode";
    /**
     * Periods and delays below are in milliseconds, unlike the TIMEOUT_* and *_PROMPT_PERIOD
     * values, which are in seconds.
     */
    public static final long GPS_SEND_MIN_TIME = 30 * 1000; // send GPS coords every 30 seconds
    public static final long GPS_PROVIDER_MIN_TIME = 5 * 1000; // receive GPS data every 5 seconds
    public static final float GPS_PROVIDER_MIN_DISTANCE = 0f; // no minimum move between GPS updates
    public static final long GPS_DEFENSE_PERIOD = 60 * 1000; // one minute
    public static final String LOG_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public static final String MPP_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, computed in int arithmetic, which is still below
     * Integer.MAX_VALUE.
     */
    public static final long VALID_LOCAL_DATE_DIFFERENCE = 24 * 60 * 60 * 1000; // 24h
    public static final long TRIPS_REFRESH_PERIOD = 30 * 1000; // refresh trip every 30 seconds
    public static final long MPP_SEND_PERIOD = 10 * 1000; // send own geo position every ten seconds
    public static final long NETWORK_ERROR_RETRY_DELAY = 60 * 1000; // in case of network error try to reconnect after a minute
    public static final int TIMEOUT_CONNECT = 60; //seconds
    public static final int TIMEOUT_WRITE = 60; //seconds
    public static final int TIMEOUT_READ = 60; //seconds
    public static final boolean NETWORK_LOGGING = false; // request and response bodies to the log; not in release builds
    public static final int COLOR_GEOFENCE_GREEN = Color.rgb(0, 144, 0);
    public static final boolean DEBUG_SAME_GEOFENCE = false;
    public static final int GEOFENCE_PROMPT_PERIOD = 5; // seconds
    public static final String BARCODE_FONT = "fre3of9x.ttf";
    public static final int ACTIVE_TRIP_PROMPT_PERIOD = 5; // seconds
}
