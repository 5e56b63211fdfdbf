/*
 * Sends one device location fix to the server as a GET request and reports whether the server
 * accepted it. The constructor builds the Retrofit service once, over the shared client from
 * DefaultOkHttpClient and with a Gson converter. sendBreadCrumb fills the query parameters from
 * the Location, the session login and two formatted time strings. formatDriverDateTime is public
 * and static so MainApi can send the same local-time-plus-offset string.
 */
package com.cybenia.ash.init.tracking.network;

import android.location.Location;
import android.util.Log;

import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class BreadcrumbsApi {

    /**
     * Pattern for the fix's own capture time: weekday and month names, day, year, 24-hour time,
     * the literal GMT and a numeric zone offset such as +0200.
     */
    public static final String DATETIME_FORMAT = "EEE MMM dd yyyy HH:mm:ss 'GMT' Z";
    /**
     * Pattern for a 12-hour clock with an AM/PM marker; the month has no leading zero and the day
     * is padded to two digits.
     */
    public static final String DRIVER_DATETIME_FORMAT = "M/dd/yyyy hh:mm:ss a";

    public static final String TAG = "BreadcrumbsApi";

    private final Session session;
    private Service service;

    public BreadcrumbsApi(Session session, String url) {
        this.session = session;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(DefaultOkHttpClient.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }

    /** Returns true only if the server answered with HTTP 200 and reported success. */
    public boolean sendBreadCrumb(Location location) {
        // Accuracy and speed stay null when the fix lacks them, and Retrofit then leaves those
        // query parameters out.
        Float accuracy = null;
        if (location.hasAccuracy()) {
            accuracy = location.getAccuracy();
        }
        Float speed = null;
        if (location.hasSpeed()) {
            speed = location.getSpeed();
        }
        // Every request sends the same fixed quality value.
        String quality = "High";
        // driverdatetime is the send time, while timestamputc and datetimestamp come from
        // location.getTime(), so a fix sent late from the queue keeps its capture time in those
        // two fields.
        String driverDateTime = formatDriverDateTime(new Date());
        Logger.i(this, "driverdtf: " + driverDateTime);

        Call<SendBreadcrumbResponse> call = service.sendBreadcrumb(
                session.getLogin(),
                location.getLatitude(),
                location.getLongitude(),
                accuracy,
                speed,
                location.getTime(),
                formatTimestamp(location.getTime()),
                driverDateTime,
                quality
        );
        try {
            Response<SendBreadcrumbResponse> response = call.execute();
            // Only an exact 200 counts; any other status, including other 2xx codes, returns
            // false.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "sendBreadCrumb: Got http " + response.code());
                return false;
            }

            SendBreadcrumbResponse bodyData = response.body();

            // The success flag and message come from ApiGsonResponse, which Gson fills from the
            // response body.
            if (!bodyData.isSuccess()) {
                Log.d(TAG, "sendBreadCrumb: success != true, message = " + bodyData.getMessage());
                return false;
            }

            return true;

        } catch (IOException e) {
            // A network failure is reported as false rather than thrown, so EventSender leaves the
            // event unsent and stops sending.
            return false;
        }
    }

    /**
     * A new SimpleDateFormat is built on each call because instances are not thread-safe.
     * Locale.US keeps the day and month names in English, and the zone is the device default.
     */
    private String formatTimestamp(long locationTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT, Locale.US);
        return sdf.format(new Date(locationTime));
    }

    public static String formatDriverDateTime(Date dt) {
        SimpleDateFormat sdf = new SimpleDateFormat(DRIVER_DATETIME_FORMAT, Locale.US);
        String dts = sdf.format(dt);
        // The offset is taken for the instant being formatted, so it already includes daylight
        // saving time; it is then appended after a comma in whole minutes.
        Calendar cal = new GregorianCalendar();
        TimeZone tz = cal.getTimeZone();
        int offsetInMillis = tz.getOffset(dt.getTime());
        // TimeUnit.convert truncates toward zero: 7,200,000 ms gives "120", -18,000,000 ms gives
        // "-300", and 19,800,000 ms (+5:30) gives "330".
        String offsetStr = "" + java.util.concurrent.TimeUnit.MINUTES.convert(offsetInMillis, TimeUnit.MILLISECONDS);
        return dts + "," + offsetStr;
    }

    private interface Service {
        @GET("mcgetgps.p")
        Call<SendBreadcrumbResponse> sendBreadcrumb(
                @Query("sup_code") String supCode,
                @Query("latitude") double lat,
                @Query("longitude") double lng,
                @Query("accuracy") Float acc,
                @Query("speed") Float speed,
                @Query("timestamputc") long timeInMillis,
                @Query("datetimestamp") String datetime,
                @Query("driverdatetime") String dateTimeLoc,
                @Query("quality") String quality
        );
    }
}
