/*
 * Exercises background tracking after a sign-in: GPS fixes fed through Robolectric's
 * LocationManager shadow drive breadcrumbs, geofence prompts, notifications and the moving-truck
 * lock, while the stub server records what reaches it. The fix helper stamps each location ten
 * seconds on the elapsed clock after the one before, activate opens a trip from the accepted list
 * by its dsp number, and header and gpsIcon read the drawer header and the app bar. Server
 * failures, offline mode and the GPS provider are switched on the server and the shadows partway
 * through tests. One test restarts the host on its own seed file before signing in.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.tracking.network.BreadcrumbsApi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/** Tracking in the background: breadcrumbs, GPS state, MPP events, geofences, lock, foreground service. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Rule
    public final AppHost host = new AppHost();
    private LocationManager locationManager;
    /**
     * Elapsed-realtime clock for fix; it starts at 0 in each test and gains ten seconds per fix.
     */
    private long elapsedNanos;

    @Before
    public void setUp() {
        locationManager = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void fixesBecomeBreadcrumbsAtMostEvery30sAndUnsentOnesGoWithTheNext() {
        host.signIn();
        // While the server answers 503, no breadcrumb is accepted and the app has to keep it.
        host.server.setFailStatus(HttpURLConnection.HTTP_UNAVAILABLE);
        fix(40.70, -74.10);
        // The second fix comes within 30 s of the first and is dropped rather than turned into a
        // breadcrumb.
        fix(40.71, -74.11);
        // Waits past the 30-s gap so the next fix may become a breadcrumb again.
        AppHost.sleep(30500);
        host.server.setFailStatus(0);
        fix(40.72, -74.12);
        // Expected two: the new fix at 40.72 and the held one from 40.70, but not the dropped
        // 40.71.
        host.waitUntil(() -> host.server.getBreadcrumbs().size() == 2);
        AppHost.sleep(500);
        // The newest breadcrumb comes first and the held one after it; 40.70 prints as 40.7.
        assertEquals("[40.72, 40.7]", host.server.getBreadcrumbs().stream().map(b -> b.get("latitude")).collect(Collectors.toList()).toString());
        assertEquals("D100", host.server.getBreadcrumbs().get(0).get("sup_code"));
    }

    /** The send time that breadcrumbs and trip changes carry; the app takes it from the clock, so it is given here. */
    @Test
    public void driverTimeIsOnATwelveHourClockWithTheSummerOffset() {
        TimeZone zone = TimeZone.getDefault();
        // In New York a July date is in daylight time, so the offset is -240 minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Date afternoon = new GregorianCalendar(2024, Calendar.JULY, 5, 14, 22, 10).getTime();
            // 14:22:10 becomes 02:22:10 PM; the month has no leading zero, the day has one, and
            // the UTC offset in minutes follows the comma.
            assertEquals("7/05/2024 02:22:10 PM,-240", BreadcrumbsApi.formatDriverDateTime(afternoon));
        } finally {
            // Restored in finally so the zone change does not reach later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void gpsOnAndOffShowInAppBarAndDrawer() {
        MainActivity main = host.signIn();
        // Switching the provider off through the shadow is what the app has to notice.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // getCreatedFromResId tells which drawable resource the icon was set from.
        host.waitUntil(() -> gpsIcon(main) == R.drawable.gps_off_icon);
        assertTrue(header(main).contains("GPS OFF"));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.waitUntil(() -> gpsIcon(main) == R.drawable.gps_on_icon);
        assertTrue(header(main).contains("GPS ON"));
    }

    @Test
    public void eventsAreSentAndRemovedButStayWhileServerIsDown() {
        MainActivity main = host.signIn();
        host.server.setOffline(true);
        SettingsManager settings = new SettingsManager(host.app);
        // Twelve seconds gives the app time to queue events it cannot send.
        AppHost.sleep(12000);
        int pending = DataList.safeSize(settings.getMPPStore());
        assertTrue(pending > 0);
        // The header is read on resume, so it is refreshed before being checked.
        resume(main);
        assertTrue(header(main).contains("Unsent updates 0/" + pending));

        host.server.setOffline(false);
        host.waitUntil(() -> !host.server.getEvents().isEmpty());
        // The sign-on is the first event the server receives once it is back.
        Map<String, Object> signOn = host.server.getEvents().get(0);
        assertEquals("D100", signOn.get("driver"));
        // The event id is read as a Number because the recorded value's numeric type can vary.
        assertEquals(MPPEventType.SIGNED_ON, ((Number) signOn.get("idEvent")).intValue());
        // Sent events are removed from the store until none are left.
        host.waitUntil(() -> DataList.safeSize(settings.getMPPStore()) == 0);
        resume(main);
        assertTrue(header(main).contains("Unsent updates 0/0"));
    }

    @Test
    public void trackingServiceRunsInForegroundUntilSignOut() {
        MainActivity main = host.signIn();
        Notification tracking = shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_TRACKING_SERVICE);
        assertTrue((tracking.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
        assertEquals("Tracking is on", shadowOf(tracking).getContentText().toString());
        // One location listener is registered while the service runs, and none after sign-out.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());

        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_sign_out);
        // Events are still unsent here, so sign-out asks and Yes is taken.
        host.popup(main, "Sign out anyway?").findViewById(R.id.popup_positive_btn).performClick();
        host.await(LoginActivity.class);
        assertEquals(null, shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_TRACKING_SERVICE));
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void enteringTheOriginFenceAsksForUpdateAndCancelSwitchesToManual() {
        MainActivity main = host.signIn();
        activate(main, "1006");
        // The fix falls inside trip 1006's origin fence in the seed.
        fix(40.6801, -74.1501);
        View prompt = host.popup(main, "Please update the status when you have Arrived at Pickup for the trip below");
        assertEquals("Update", ((TextView) prompt.findViewById(R.id.popup_positive_btn)).getText().toString());
        prompt.findViewById(R.id.popup_negative_btn).performClick();
        // Advances the main looper a second so the follow-up popup about manual updates is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.popup(main, "Manual updates are now required for this trip.");
        // Cancelling the prompt marks the trip for manual updates in the geofence history.
        assertTrue(new SettingsManager(host.app).getGeofenceHistory().findById("1006").isManualUpdate());
    }

    @Test
    public void inTheBackgroundFixesRaiseNotificationsThatOpenTheUpdate() {
        MainActivity main = host.signIn();
        // With no active trip, a fix raises a notification asking to activate one.
        fix(40.70, -74.10);
        host.waitUntil(() -> shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_UPDATE) != null);
        assertEquals("You have no active trip. Do you want to activate one?", shadowOf(shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_UPDATE)).getContentText().toString());

        activate(main, "1006");
        // Pausing the main screen puts the app in the background, so the geofence raises a
        // notification instead of a popup.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        fix(40.6801, -74.1501);
        host.waitUntil(() -> shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_UPDATE) != null
                && "Trip update needed".equals(String.valueOf(shadowOf(shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_UPDATE)).getContentTitle())));
        // getSavedIntent gives the intent that tapping the notification would send.
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(NotificationUtils.NOTIFICATION_ID_UPDATE).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Delivering the intent and resuming plays the tap, after which the update popup is
        // expected on the main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tap);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        host.popup(main, "Arrived at Pickup");
    }

    @Test
    public void autoUpdateTripSendsTheUpdateByItselfWhenMandatoryFieldsAllow() throws Exception {
        // D100 may edit the weight but not the seal; trip 1020 has its weight, a seal, and
        // geofence auto-updates, and is bound for delivery-in at a polygon fence.
        String seed = new String(Files.readAllBytes(StubServer.defaultSeedFile()), StandardCharsets.UTF_8)
                .replaceFirst("pref.mcomseal = yes", "pref.mcomseal = no")
                + "\n[trip 1020]\ndriver = D100\nstate = accepted\ncsn_number = CSN-1020\njob_seq = 9020\n"
                + "dsp_cntr_number = MSCU2020202\ndsp_chassis_no = CHS4420\nstatupddelin = yes\nmc3geofenceautoupdates = yes\n"
                + "dsp_cse_coordinates = [{\"lat\":40.5210,\"lng\":-74.3920},{\"lat\":40.5210,\"lng\":-74.3880},"
                + "{\"lat\":40.5190,\"lng\":-74.3880},{\"lat\":40.5190,\"lng\":-74.3920}]\n";
        // The seed is written to a temp file whose path is passed to the server through the
        // stubserver.seed property.
        Path seedFile = Files.createTempFile("seed", ".txt");
        Files.write(seedFile, seed.getBytes(StandardCharsets.UTF_8));
        // The host is torn down and set up again so that it restarts on this seed.
        host.after();
        System.setProperty("stubserver.seed", seedFile.toString());
        try {
            host.before();
        } finally {
            // Cleared in finally so the custom seed reaches only this restart.
            System.clearProperty("stubserver.seed");
        }
        MainActivity main = host.signIn();
        activate(main, "1020");
        // Inside the polygon, which spans latitude 40.5190 to 40.5210 and longitude -74.3920 to
        // -74.3880.
        fix(40.5205, -74.3905);
        host.waitUntil(() -> host.server.getStatusUpdates().stream().anyMatch(u -> "1020".equals(u.get("dsp_seq"))));
        Map<String, String> update = host.server.getStatusUpdates().get(0);
        // Entering the delivery fence sends DELIVER on its own, with the fix's latitude.
        assertEquals("DELIVER", update.get("opr_code"));
        assertEquals("40.5205", update.get("lat"));
    }

    @Test
    public void movingBeyondToleranceLocksAndStandingStillUnlocks() {
        // Signs in as D200 rather than the default driver.
        MainActivity main = host.signIn("ACME", "D200", "secret200");
        fix(40.7000, -74.1000);
        // 0.0009° further north is about 100 m in the ten seconds fix adds between fixes, enough
        // to lock the app.
        fix(40.7009, -74.1000);
        host.popup(main, "The app is locked while the truck is moving.");
        // The same position again counts as standing still and lifts the lock.
        fix(40.7009, -74.1000);
        host.waitUntil(() -> AppHost.popupOrNull(main, "The app is locked") == null);
    }

    private void activate(MainActivity main, String dspSeq) {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        // Polls until the trip has reached the accepted list's adapter.
        host.waitUntil(() -> position(main, dspSeq) >= 0);
        ListView list = (ListView) main.findViewById(R.id.list);
        int at = position(main, dspSeq);
        // Both clicks go to views the adapter builds anew with a null convertView, not to rows
        // laid out on screen.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        list.getAdapter().getView(at, null, list).findViewById(R.id.btn_trip_activate).performClick();
        AppHost.idle();
    }

    /**
     * Gives -1 while the list or its adapter is not there yet, so waitUntil can poll from before
     * the screen is ready.
     */
    private static int position(MainActivity main, String dspSeq) {
        ListView list = (ListView) main.findViewById(R.id.list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (dspSeq.equals(((Trip) list.getAdapter().getItem(i)).getDsp())) {
                return i;
            }
        }
        return -1;
    }

    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy 8 m and speed 12 m/s on every fix; only the position changes between calls.
        location.setAccuracy(8);
        location.setSpeed(12);
        location.setTime(System.currentTimeMillis());
        // Advancing the elapsed time ten seconds per fix makes each location newer than the last.
        elapsedNanos += 10_000_000_000L;
        location.setElapsedRealtimeNanos(elapsedNanos);
        // simulateLocation hands the fix to the listeners registered on the GPS provider.
        shadowOf(locationManager).simulateLocation(location);
    }

    private NotificationManager notifications() {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The drawer header's texts, one space between words. */
    private static String header(MainActivity main) {
        // Non-breaking spaces count as whitespace, so runs of either become one space and contains
        // checks match.
        return AppHost.texts(AppHost.navigation(main).getHeaderView(0)).replaceAll("[\\s\u00a0]+", " ");
    }

    private static int gpsIcon(MainActivity main) {
        return shadowOf(((ImageView) main.getAppbar().findViewById(R.id.gps_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The driver leaves the app and comes back to it. */
    private static void resume(MainActivity main) {
        // Pause and then resume makes onResume run again, refreshing what the screen shows before
        // the looper runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppHost.idle();
    }
}
