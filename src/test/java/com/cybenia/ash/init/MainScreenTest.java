/*
 * Tests for the main screen after sign-in, run through AppHost against the stub server. They read
 * the drawer as one text (header texts, then the titles of the visible menu items, each ending in
 * a newline) and the fragment in the content frame. Location and the GPS provider are driven
 * through Robolectric's LocationManager shadow. Bus events are posted from their own thread. Timed
 * behaviour is moved on with idleFor on the main looper. Popups are found by their text, so
 * changing a popup's wording means changing these strings too.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.cybenia.ash.init.domain.events.LockEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogItem;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.logs.LogsFragment;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsFragment;
import com.cybenia.ash.init.ui.trips.newtrips.NewTripsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The main screen: drawer, navigation, duty status, the no-active-trip prompt and the lock. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The prompt is found by this text, so it must match the popup's wording exactly.
     */
    private static final String NO_ACTIVE_TRIP = "You have no active trip";

    /**
     * A fresh host per test: services, singletons and the stub server start again, and each test
     * signs in itself.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void drawerShowsSignedInDriverData() {
        // Signs in the seeded driver D100.
        MainActivity main = host.signIn();
        // The header is filled in once the server's data arrives, and the "Last data update" label
        // marks that point.
        host.waitUntil(() -> drawer(main).contains("Last data update"));
        String drawer = drawer(main);
        // The status line is built from the server's data for D100: OFF at 03/04/2024 17:30.
        assertTrue(drawer, drawer.contains("Driver status: OFF 03/04/2024 17:30"));
        // The counts in the titles come from the server's data: 2 new trips, 5 accepted trips and
        // an empty history.
        assertTrue(drawer, drawer.contains("New trips (2)\n"));
        assertTrue(drawer, drawer.contains("Accepted trips (5)\n"));
        assertTrue(drawer, drawer.contains("Trip history (0)\n"));
        // (?s) lets the dot cross newlines: the text must start with the header's "Menu v1.0" and
        // end with the Logs item, with any count, followed by Sign out.
        assertTrue(drawer, drawer.matches("(?s)Menu v1\\.0\n.*Logs \\(\\d+\\)\nSign out\n"));
        // The header lists each label followed by its value, in layout order; GPS reads ON because
        // AppHost grants the location permissions.
        assertTrue(drawer, drawer.contains("Driver name\nJohn Driver\nCDL expiration\n06/30/2026\nMedical expiration\n12/31/2025\nGPS\nON\n"));
        // The sent part must be 0, while the total after the slash may be any number.
        assertTrue(drawer, drawer.matches("(?s).*Unsent updates\n0/\\d+\n.*"));
    }

    @Test
    public void tappingAnItemOpensItsScreen() {
        MainActivity main = host.signIn();
        // The new-trips screen is what the main screen shows first.
        assertTrue(content(main) instanceof NewTripsFragment);
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_logs);
        // The tapped item is also marked checked in the menu.
        assertTrue(content(main) instanceof LogsFragment);
        assertTrue(AppHost.navigation(main).getMenu().findItem(R.id.main_drawer_navigation_item_logs).isChecked());
    }

    @Test
    public void currentItemKeptAcrossRecreation() throws Exception {
        // host.top() is passed to tapDrawer because the MainActivity returned by signIn is not
        // needed here.
        host.signIn();
        AppHost.tapDrawer(host.top(), R.id.main_drawer_navigation_item_logs);
        // recreateTop destroys the activity and creates it again from its saved state, as a
        // configuration change does; the logs screen and its checked item must survive that.
        MainActivity main = (MainActivity) host.recreateTop();
        assertTrue(content(main) instanceof LogsFragment);
        assertTrue(AppHost.navigation(main).getMenu().findItem(R.id.main_drawer_navigation_item_logs).isChecked());
    }

    @Test
    public void dutyStatusItemSendsLocationAndShowsServerAnswer() {
        MainActivity main = host.signIn();
        // The fix is stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.61);
        fix.setLongitude(-74.2);
        fix.setAccuracy(5);
        // The current time keeps the fix from looking stale.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix goes to the app's location listeners.
        shadowOf(lm).simulateLocation(fix);
        SettingsManager settings = new SettingsManager(host.app);
        // The test waits until the fix has been stored, a latitude of 0 meaning none has been
        // stored yet, so the duty change carries this position.
        host.waitUntil(() -> settings.getLastLocation().getLat() != 0);

        // The item changes the status from OFF to ON; the drawer shows it once the server has
        // answered.
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_driver_status);
        host.waitUntil(() -> drawer(main).contains("Driver status: ON"));
        List<Map<String, String>> log = host.server.getDutyLog();
        // Exactly one duty entry must reach the server, with status ON and the simulated latitude,
        // within 1e-6.
        assertEquals(1, log.size());
        assertEquals("ON", log.get(0).get("status"));
        assertEquals(40.61, Double.parseDouble(log.get(0).get("latitude")), 1e-6);
        // The server's own record for D200 must read ON as well.
        assertEquals("ON", host.server.getDutyStatus("D100"));
    }

    @Test
    public void gpsIndicatorFollowsTheProvider() {
        MainActivity main = host.signIn();
        LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // Turning the provider off must turn the header's GPS value to OFF, and turning it on
        // again must bring ON back, each through the app's own provider tracking.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.waitUntil(() -> drawer(main).contains("GPS\nOFF\n"));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.waitUntil(() -> drawer(main).contains("GPS\nON\n"));
    }

    @Test
    public void noActiveTripPromptAnswersAndRepeats() {
        // D200 is asked every 2 minutes (mc3activepromptmin)
        MainActivity main = host.signIn("ACME", "D200", "secret200");
        // the prompt shows as the main screen starts; No keeps the screen
        click(host.popup(main, NO_ACTIVE_TRIP), R.id.popup_negative_btn);
        // popupOrNull does not wait, so the prompt must already be gone once the click's idle has
        // run.
        assertNull(AppHost.popupOrNull(main, NO_ACTIVE_TRIP));
        assertTrue(content(main) instanceof NewTripsFragment);
        // Log entries beginning with "(2) " and "(3) " must exist after the prompt and the answer.
        assertTrue(logged("(2) "));
        assertTrue(logged("(3) "));

        // Active trip with none active asks again; Yes opens Accepted trips
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_active_trip);
        // tapDrawer has already idled, so the prompt is looked up at once.
        click(AppHost.popupOrNull(main, NO_ACTIVE_TRIP), R.id.popup_positive_btn);
        // Running the looper for 300 ms lets delayed tasks run; the switch to accepted trips
        // depends on them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(content(main) instanceof AcceptedTripsFragment);
        // An entry beginning with "(4) " must follow the Yes answer.
        assertTrue(logged("(4) "));

        // the periodic check asks again after 2 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        // At 110 seconds the prompt must not show yet; 10 more seconds makes 120, the 2-minute
        // interval, and then it must show.
        assertNull(AppHost.popupOrNull(main, NO_ACTIVE_TRIP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(AppHost.popupOrNull(main, NO_ACTIVE_TRIP));
    }

    @Test
    public void lockShowsOverMainScreenUntilUnlocked() throws Exception {
        MainActivity main = host.signIn();
        String locked = main.getString(R.string.app_locked);
        // The lock event is posted from another thread; the lock popup must show over the main
        // screen, and it must go again once an unlock is posted.
        postFromTracking(new LockEvent(true));
        assertNotNull(AppHost.popupOrNull(main, locked));
        postFromTracking(new LockEvent(false));
        assertNull(AppHost.popupOrNull(main, locked));
    }

    @Test
    public void loginScreenIsNeverLocked() {
        // The stored flag is set before launch. The login screen must show no lock popup, and the
        // stored flag must read false afterwards.
        SettingsManager settings = new SettingsManager(host.app);
        settings.setAppLocked(true);
        host.launch();
        LoginActivity login = host.await(LoginActivity.class);
        assertNull(AppHost.popupOrNull(login, login.getString(R.string.app_locked)));
        assertFalse(settings.isAppLocked());
    }

    /** Posts on the bus from a thread of its own, as the tracking side's location thread does. */
    private static void postFromTracking(Object event) throws InterruptedException {
        // join waits until the post has returned, and the idle then runs any delivery or UI work
        // it queued on the main thread.
        Thread thread = new Thread(() -> EventBus.getDefault().post(event));
        thread.start();
        thread.join();
        AppHost.idle();
    }

    /** The drawer's header texts, then its menu items' titles (its list lays out only the rows on screen). */
    private static String drawer(Activity main) {
        // Non-breaking spaces are dropped from the header texts so the expected strings can use
        // plain text.
        StringBuilder sb = new StringBuilder(AppHost.texts(AppHost.navigation(main).getHeaderView(0)).replace("\u00a0", ""));
        Menu menu = AppHost.navigation(main).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so only the titles a user can see are compared.
            if (menu.getItem(i).isVisible()) {
                sb.append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        return sb.toString();
    }

    private static Fragment content(MainActivity main) {
        // The fragment in the main screen's content frame, used to tell which drawer screen is
        // shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_screen_content_frame);
    }

    private static void click(View popup, int buttonId) {
        // The idle lets the popup's click handling finish before the test checks the result.
        popup.findViewById(buttonId).performClick();
        AppHost.idle();
    }

    private boolean logged(String prefix) {
        // Scans the stored log for a message beginning with the prefix.
        for (LogItem item : new SettingsManager(host.app).getLogStore()) {
            if (item.getMessage().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
