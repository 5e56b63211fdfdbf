/*
 * Tests that drive the signed-in main screen through AppHost: trip history search, self-assign and
 * the logs screen. Each test taps a drawer item, fills fields found by layout order, clicks
 * buttons and then waits, running the main looper, until the screen or the stub server shows the
 * outcome. Answers arrive from the stub server asynchronously, so checks go through waitUntil or
 * popup rather than plain asserts, and server state is read back through the stub's getters.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.scan.ScanActivity;
import com.cybenia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** Trip history, self-assign and the logs screen, with their popups. */
@RunWith(RobolectricTestRunner.class)
public class HistorySelfAssignLogsTest {

    @Rule
    public final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void setUp() {
        // Returns only once MainActivity is on top; this fails after AppHost's 20-second limit if
        // the login never gets through.
        main = host.signIn();
    }

    @Test
    public void historyListsDeliveredTripsAndSearchNarrowsIt() {
        // tapDrawer runs the item's action and then idles the main looper, so the history screen
        // is already in the content frame when its list is looked up.
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_trip_history);
        ListView list = (ListView) main.findViewById(R.id.list);
        // Both containers must show before the filters are used; the history fills in only after
        // the server answers.
        host.waitUntil(() -> AppHost.texts(list).contains("MSCU8888888") && AppHost.texts(list).contains("TGHU9999999"));

        // The first shown field takes a container prefix and the second a date, as they are used
        // below.
        List<EditText> filters = AppHost.edits(main.findViewById(R.id.two_columns_list));
        filters.get(0).setText("TGHU");
        main.findViewById(R.id.btn_search).performClick();
        // The test waits for the other container to go before checking that TGHU9999999 is still
        // listed, so it cannot pass on a list that has not reloaded yet.
        host.waitUntil(() -> !AppHost.texts(list).contains("MSCU8888888"));
        assertTrue(AppHost.texts(list).contains("TGHU9999999"));

        // The container filter is emptied so that only the date narrows the list, which flips the
        // result: MSCU8888888 stays and TGHU9999999 goes.
        filters.get(0).setText("");
        filters.get(1).setText("03/04/24");
        main.findViewById(R.id.btn_search).performClick();
        host.waitUntil(() -> !AppHost.texts(list).contains("TGHU9999999"));
        assertTrue(AppHost.texts(list).contains("MSCU8888888"));

        // After the idle, the click has made the sign button visible on the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_trip_sign).getVisibility());
        // ScanActivity is started by the app; await picks the started intent up through top() and
        // opens it.
        list.getChildAt(0).findViewById(R.id.btn_trip_scan_documents).performClick();
        ScanActivity scan = host.await(ScanActivity.class);
        // The web view must have loaded a URL for dsp_seq 1008, the trip of the row left after the
        // date filter.
        String url = shadowOf((WebView) scan.findViewById(R.id.scan_web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("dsp_seq=1008"));
    }

    @Test
    public void selfAssignShowsTheTripAndActivatesIt() {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_self_assign);
        View details = main.findViewById(R.id.details_layout);
        // find fails unless the details show the container, and the pickup place must appear there
        // too.
        find("TGHU7654321");
        assertTrue(AppHost.texts(details).contains("Port Terminal A"));

        // Going back hides the details and leaves the container field empty.
        main.findViewById(R.id.btn_go_back).performClick();
        AppHost.idle();
        assertEquals(View.GONE, details.getVisibility());
        assertEquals("", AppHost.edits(main.findViewById(R.id.base_layout)).get(0).getText().toString());

        find("TGHU7654321");
        main.findViewById(R.id.btn_trip_activate).performClick();
        // Activation is checked on the server: the trip turns ACCEPTED and is assigned to the
        // signed-in driver D100.
        host.waitUntil(() -> host.server.getTripState("1010") == StubServer.TripState.ACCEPTED);
        assertEquals("D100", host.server.getTripDriver("1010"));
        // the next poll of the accepted trips brings it
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        // The active trip is read from settings on each pass and checked for null first, since
        // none is active until the poll has stored it.
        host.waitUntil(() -> {
            SettingsManager settings = new SettingsManager(host.app);
            return settings.getDataContainer().getActiveTrip() != null
                    && "1010".equals(settings.getDataContainer().getActiveTrip().getDsp());
        });
    }

    /**
     * Here the trip is accepted on the server directly, not through the activate button, so the
     * app must not make it the active trip.
     */
    @Test
    public void selfAssignDetailsDoNotActivateATripAcceptedWithoutConfirm() {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_self_assign);
        find("TGHU7654321");
        // The trip is assigned to D100 before its state is set, so it belongs to the signed-in
        // driver once accepted.
        host.server.assignTrip("1010", "D100");
        host.server.setTripState("1010", StubServer.TripState.ACCEPTED);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        SettingsManager settings = new SettingsManager(host.app);
        // The count goes from D100's five accepted trips to 6 once the poll has brought trip 1010.
        host.waitUntil(() -> settings.getDataContainer().getAcceptedTrips().size() == 6);
        AppHost.idle();
        // The idle runs any work the poll posted before the test checks that no trip became
        // active.
        assertNull(settings.getDataContainer().getActiveTrip());
    }

    @Test
    public void selfAssignWithoutContainerAsksForOne() {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_self_assign);
        // OK with the container field still empty must bring up the popup asking for a container
        // number; popup fails with the texts of the popups shown.
        main.findViewById(R.id.btn_ok).performClick();
        host.popup(main, main.getString(R.string.self_assign_please_enter_container_number));
    }

    @Test
    public void selfAssignOfUnknownContainerShowsServerError() {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_self_assign);
        // The stub finds no trip for this container, and its error text must reach the user in a
        // popup.
        AppHost.edits(main.findViewById(R.id.base_layout)).get(0).setText("XXXU0000000");
        main.findViewById(R.id.btn_ok).performClick();
        host.popup(main, "No trip found for container XXXU0000000");
    }

    @Test
    public void logsListNewestFirstOpenClearAndSend() {
        // The log entry is stored before the logs screen opens, so the screen lists it from stored
        // data; setLogStore writes the changed store back.
        SettingsManager settings = new SettingsManager(host.app);
        LogStore store = settings.getLogStore();
        store.addItem("DspSeq: 1003 Update\nError: Trip 1003 not found", 100);
        settings.setLogStore(store);
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_logs);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.two_columns_list);
        AppHost.idle();

        // The entry just added is expected at position 0, since the list puts the newest first.
        View newest = list.getChildAt(0);
        TextView message = (TextView) newest.findViewById(R.id.title_value);
        assertTrue(message.getText().toString(), message.getText().toString().contains("Error: Trip 1003 not found"));
        // An error entry's message gets a plain red background.
        assertEquals(Color.RED, ((ColorDrawable) message.getBackground()).getColor());
        // Tapping the row opens a popup with the full message.
        newest.findViewById(R.id.two_columns_container).performClick();
        host.popup(main, "Error: Trip 1003 not found");

        // Send starts a chooser, which is read straight from the shadow application; the send
        // intent inside it must carry the log text.
        main.findViewById(R.id.btn_send).performClick();
        AppHost.idle();
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Error: Trip 1003 not found"));

        // Clear must empty the adapter and set the drawer item's count to 0, shown as the label
        // followed by " (0)".
        main.findViewById(R.id.btn_clear).performClick();
        AppHost.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.main_drawer_navigation_logs) + " (0)",
                AppHost.navigation(main).getMenu().findItem(R.id.main_drawer_navigation_item_logs).getTitle().toString());
    }

    /** Types the container number into the self-assign form and asks for its trip. */
    private void find(String container) {
        // The first shown field under the form's base layout is the container number field.
        AppHost.edits(main.findViewById(R.id.base_layout)).get(0).setText(container);
        main.findViewById(R.id.btn_ok).performClick();
        // The details show only after the server answers, so the test waits for them before
        // checking that they name the container.
        host.waitUntil(() -> main.findViewById(R.id.details_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(main.findViewById(R.id.details_layout)).contains(container));
    }
}
