/*
 * Drives the app through AppHost as a signed-in driver would: it taps trip rows, drawer items and
 * screen buttons, then checks both the texts on screen and what the stub server recorded. Each
 * test gets a fresh rule, so the server data, the stored settings and the app's singletons start
 * over. The helpers find list rows by a part of their title, expand them, tap their buttons and
 * poll with host.waitUntil, which runs the main looper between checks. Refresh timing is tested by
 * moving the main looper's clock forward with idleFor.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.ash.init.ui.trips.details.TripDetailsActivity;
import com.cybenia.ash.init.ui.trips.newtrips.reject.RejectActivity;
import com.cybenia.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Trip lists as a driver works them: new, accepted and active trips, the queue and the refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TripsTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own AppHost and stub
     * server.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Each test sets this from signIn; activate, openUpdate, unsent and titled read it, so it must
     * be set before they are called.
     */
    private MainActivity main;

    @Test
    public void newTripsListTheDriversTripsAndATapMarksOneViewed() {
        // A row's title is bold while the trip has not been viewed.
        main = host.signIn();
        TextView first = (TextView) row(main, "MSCU1234567/CHS4411").findViewById(R.id.trip_title);
        assertTrue(screen(main).contains("TCLU2345678/CHS4412"));
        assertTrue(bold(first));

        // Expanding the row is the driver's tap: afterwards its acknowledge button shows and only
        // that row's title loses bold.
        expand(main, "MSCU1234567");

        View row = row(main, "MSCU1234567");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_trip_acknowledge).getVisibility());
        assertFalse(bold((TextView) row.findViewById(R.id.trip_title)));
        assertTrue(bold((TextView) row(main, "TCLU2345678").findViewById(R.id.trip_title)));
    }

    @Test
    public void viewDetailsShowsTheTripsFields() {
        main = host.signIn();
        tap(main, "TCLU2345678", R.id.btn_trip_view_details);
        TripDetailsActivity details = host.await(TripDetailsActivity.class);
        // The details screen is waited on until the container number shows, and only then are its
        // fields read.
        host.waitUntil(() -> screen(details).contains("TCLU2345678"));
        String shown = screen(details);
        // texts() ends each TextView with a newline, so "Overweight\nyes" means the label and its
        // value are shown one after the other.
        assertTrue(shown, shown.contains("CHS4412") && shown.contains("Warehouse B") && shown.contains("Overweight\nyes"));
    }

    @Test
    public void acknowledgeSendsItAndOpensAcceptedTrips() {
        main = host.signIn();
        tap(main, "MSCU1234567", R.id.btn_trip_acknowledge);

        // Acknowledging sends a status update with opr_code AC, and the server marks trip 1001
        // ACCEPTED.
        host.waitUntil(() -> host.server.getTripState("1001") == StubServer.TripState.ACCEPTED);
        assertEquals("AC", host.server.getStatusUpdates().get(0).get("opr_code"));
        // startsWith is used so only the start of the title, with the count of 6, is matched.
        host.waitUntil(() -> main.getTitle().toString().startsWith("Accepted trips (6)"));
        row(main, "MSCU1234567");
    }

    @Test
    public void rejectSendsTheChosenReasonAndReturnsToMain() {
        main = host.signIn();
        tap(main, "MSCU1234567", R.id.btn_trip_reject);
        RejectActivity reject = host.await(RejectActivity.class);
        // Several rows use the same spinner id, so the one that is shown is picked.
        Spinner reasons = (Spinner) shown(reject.findViewById(R.id.two_columns_list), R.id.spinner);
        assertEquals(3, reasons.getCount());
        // Index 1 is the reason the server later records as "No chassis".
        reasons.setSelection(1);
        AppHost.idle();
        // Submit only shows a confirmation with the chosen reason; btn_trip_reject then sends it.
        reject.findViewById(R.id.btn_trip_submit_reject).performClick();
        AppHost.idle();
        assertTrue(screen(reject).contains("Rejecting move"));
        assertTrue(screen(reject).contains("No chassis"));

        reject.findViewById(R.id.btn_trip_reject).performClick();

        MainActivity back = host.await(MainActivity.class);
        host.waitUntil(() -> host.server.getRejections().size() == 1);
        assertEquals("No chassis", host.server.getRejections().get(0).get("reject_reason"));
        // After the rejection only one new trip is left, and the rejected container is gone.
        host.waitUntil(() -> screen(back).contains("New trips (1)"));
        assertFalse(screen(back).contains("MSCU1234567"));
    }

    @Test
    public void rejectWithoutAReasonIsRefused() {
        // This trip comes with an empty reject-reason value and is added for D100 before sign-in,
        // so it is in the first download.
        Map<String, String> trip = new HashMap<>();
        trip.put("dsp_cntr_number", "NORU0000001");
        trip.put("mc2rejectreason", "");
        host.server.addTrip("D100", trip);
        main = host.signIn();
        tap(main, "NORU0000001", R.id.btn_trip_reject);
        RejectActivity reject = host.await(RejectActivity.class);

        reject.findViewById(R.id.btn_trip_submit_reject).performClick();

        host.popup(reject, "You must select a reason.");
        // The refusal keeps the confirm button hidden, so nothing can be sent.
        assertEquals(View.GONE, reject.findViewById(R.id.btn_trip_reject).getVisibility());
    }

    @Test
    public void activateAndDeactivateATrip() {
        main = host.signIn();
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        tap(main, "MSKU3456789", R.id.btn_trip_activate);

        // The banner above the lists names the trip once activation is done.
        shows(main, "Active trip: MSKU3456789");
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_active_trip);
        row(main, "MSKU3456789");
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        // The activated trip leaves the accepted list, so its count falls from 5 to 4;
        // deactivating brings it back to 5.
        titled("Accepted trips (4)");
        assertFalse(screen(main).contains("MSKU3456789/CHS4413"));

        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_active_trip);
        tap(main, "MSKU3456789", R.id.btn_trip_deactivate);

        titled("Accepted trips (5)");
        row(main, "MSKU3456789");
        assertFalse(screen(main).contains("Active trip: "));
    }

    @Test
    public void activatingTheLastAcceptedTripEmptiesTheAcceptedList() {
        // Trips 1004 to 1007 are delivered on the server, so MSKU3456789 is the only accepted trip
        // left.
        for (String dspSeq : new String[] {"1004", "1005", "1006", "1007"}) {
            host.server.setTripState(dspSeq, StubServer.TripState.DELIVERED);
        }
        main = host.signIn();
        activate("MSKU3456789");
        // 31 s of looper time runs the next 30 s refresh, which reloads the accepted list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // With no trips the title has no count at all, and titled compares it exactly.
        titled("Accepted trips");
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void activatingAnEmptyWorkflowIsRefused() {
        main = host.signIn();
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        tap(main, "HLXU4567890", R.id.btn_trip_activate);

        // HLXU4567890 has an empty workflow, so activating it shows this popup and no trip becomes
        // active.
        host.popup(main, "Trip workflow is empty");
        assertFalse(screen(main).contains("Active trip: "));
    }

    @Test
    public void aTripNewlyAssignedOnTheServerAppearsOnRefresh() {
        main = host.signIn();
        host.waitUntil(() -> screen(main).contains("New trips (2)"));
        // The server assigns trip 1010 to the driver; the app only sees it on its next periodic
        // download.
        host.server.assignTrip("1010", "D100");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        row(main, "TGHU7654321");
        assertTrue(screen(main).contains("New trips (3)"));
    }

    @Test
    public void aChangeBetweenRefreshesKeepsOneRefreshCycle() {
        main = host.signIn();
        host.waitUntil(() -> screen(main).contains("New trips (2)"));
        // The acknowledge happens 15 s into the 30 s refresh cycle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        tap(main, "MSCU1234567", R.id.btn_trip_acknowledge);
        // Waits until the acknowledge was sent and a later acknowledged request followed it; with
        // requests ending in [status update, acknowledged] the second index is one above the
        // first.
        host.waitUntil(() -> {
            List<String> requests = host.server.getRequests();
            int sent = requests.lastIndexOf("mcdspstatusupdate.p");
            return sent >= 0 && requests.lastIndexOf("mcdriveracknowledged.p") > sent;
        });
        // The download count once the change is done is the baseline for both checks below.
        int downloads = downloads();

        // The refresh due 30 s after sign-in gives way to the one due 30 s after the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // idleFor moves only the main looper's clock; the real sleep gives a download that was
        // started time to reach the server before the count is read.
        AppHost.sleep(1500);
        assertEquals(downloads, downloads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Another 31 s passes the refresh due 30 s after the change, which adds exactly one
        // download.
        host.waitUntil(() -> downloads() == downloads + 1);
    }

    @Test
    public void whenTheActiveLiveLegLeavesItsNextLegBecomesActive() throws Exception {
        main = host.signIn();
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        tap(main, "OOLU6789012", R.id.btn_trip_activate);
        // activeTripId polls the stored data container until trip 1006 is active.
        host.waitUntil(() -> "1006".equals(activeTripId()));

        finishOnServer("1006");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // After the refresh shows 1006 finished, trip 1007 becomes active and the banner still
        // names the same container.
        host.waitUntil(() -> "1007".equals(activeTripId()));
        assertTrue(screen(main).contains("Active trip: OOLU6789012"));
    }

    @Test
    public void changesMadeOfflineAreKeptAndSentInOrder() {
        main = host.signIn();
        host.waitUntil(() -> screen(main).contains("New trips (2)"));
        // While offline the server records no status updates, so both acknowledges stay in the
        // app's queue.
        host.server.setOffline(true);
        tap(main, "MSCU1234567", R.id.btn_trip_acknowledge);
        // The screen moves to the accepted list even though the update was not sent.
        host.waitUntil(() -> main.getTitle().toString().startsWith("Accepted trips"));
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_new_trips);
        tap(main, "TCLU2345678", R.id.btn_trip_acknowledge);
        unsent("2");
        assertTrue(host.server.getStatusUpdates().isEmpty());

        AppHost.sleep(2000);
        host.server.setOffline(false);
        // 61 s of looper time after going back online lets the queued changes go out, and they
        // must arrive in the order made: 1001, then 1002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        unsent("0");
        List<String> sent = new ArrayList<>();
        for (Map<String, String> update : host.server.getStatusUpdates()) {
            sent.add(update.get("dsp_seq") + " " + update.get("opr_code"));
        }
        assertEquals("[1001 AC, 1002 AC]", sent.toString());
    }

    @Test
    public void aServerErrorTextShowsInAPopupAndDropsTheChange() {
        main = host.signIn();
        host.waitUntil(() -> screen(main).contains("New trips (2)"));
        // Reassigning 1001 to another driver makes the server answer the acknowledge with an error
        // text.
        host.server.assignTrip("1001", "D200");
        tap(main, "MSCU1234567", R.id.btn_trip_acknowledge);

        host.popup(main, "Trip 1001 is not assigned to driver D100");
        // The refused change counts as handled: none stays unsent, and the server recorded just
        // the one update.
        unsent("0");
        assertEquals(1, host.server.getStatusUpdates().size());
    }

    @Test
    public void updateStatusSendsTheNextStatusAndAdvancesTheTrip() {
        main = host.signIn();
        activate("MSKU3456789");
        UpdateActivity update = openUpdate("MSKU3456789", R.id.btn_trip_update);
        shows(update, "Update to queued status");

        // btn_update shows the confirmation; btn_update_confirm sends it and returns to the main
        // screen.
        update.findViewById(R.id.btn_update).performClick();
        AppHost.idle();
        update.findViewById(R.id.btn_update_confirm).performClick();

        host.await(MainActivity.class);
        host.waitUntil(() -> host.server.getStatusUpdates().size() == 1);
        // MSKU3456789 is trip 1003; QU is the queued status offered first.
        assertEquals("1003 QU", sent(0));
        // With the update sent, the screen offers the next workflow step.
        shows(openUpdate("MSKU3456789", R.id.btn_trip_update), "Update arrival at origin");
    }

    @Test
    public void updateContainerSendsTheNoteToTheDispatcher() {
        main = host.signIn();
        activate("MSKU3456789");
        UpdateActivity update = openUpdate("MSKU3456789", R.id.btn_trip_update_container);
        edit(update, "Note to dispatcher", "Seal broken at gate");

        update.findViewById(R.id.btn_update).performClick();
        AppHost.idle();
        update.findViewById(R.id.btn_update_confirm).performClick();

        host.await(MainActivity.class);
        host.waitUntil(() -> host.server.getStatusUpdates().size() == 1);
        // The container update uses its own opr_code and sends the typed note as dsp_note.
        assertEquals("1003 upd-cntr-chs", sent(0));
        assertEquals("Seal broken at gate", host.server.getStatusUpdates().get(0).get("dsp_note"));
    }

    @Test
    public void updateRefusesMissingMandatoryValues() throws Exception {
        // Empty pieces, weight and seal, and a two-step workflow; the trip is accepted at once so
        // it can be activated without acknowledging.
        Map<String, String> trip = new HashMap<>();
        trip.put("dsp_cntr_number", "VALU0000001");
        trip.put("itm_cntr_qty", "");
        trip.put("itm_lb_weight", "");
        trip.put("itm_seal_number", "");
        trip.put("workflow", "statupdpupout,statupddelin");
        trip.put("statupdpupout", "yes");
        host.server.setTripState(host.server.addTrip("D100", trip), StubServer.TripState.ACCEPTED);
        main = host.signIn();
        activate("VALU0000001");
        UpdateActivity update = openUpdate("VALU0000001", R.id.btn_trip_update);

        // Checks run in this order: seal, then weight, then pieces, then the date; each popup
        // names the first missing value.
        update.findViewById(R.id.btn_update).performClick();
        host.popup(update, "Seal is mandatory.");
        // A seal that is not a number is logged under the SafeConvertUtils tag and not accepted.
        edit(update, "Seal", "none");
        update.findViewById(R.id.btn_update).performClick();
        assertFalse(ShadowLog.getLogsForTag("SafeConvertUtils").isEmpty());
        edit(update, "Seal", "77");
        update.findViewById(R.id.btn_update).performClick();
        host.popup(update, "Weight is mandatory.");
        edit(update, "Weight", "20000");
        update.findViewById(R.id.btn_update).performClick();
        host.popup(update, "Pieces are mandatory.");
        edit(update, "Pieces", "12");
        TextView date = (TextView) AppHost.dateTimeRow(update).findViewById(R.id.date_value);
        String today = date.getText().toString();
        // A date two days back differs from now by more than 24 hours and is refused.
        pickDate(update, date, -2);
        update.findViewById(R.id.btn_update).performClick();
        host.popup(update, "The local date differs from now by more than 24 hours.");
        // Picking today again restores the text the row showed at first.
        pickDate(update, date, 0);
        assertEquals(today, date.getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        AppHost.idle();

        // With every value valid the confirmation shows the values, but nothing is sent until
        // confirm is tapped.
        shows(update, "Seal\n77\n");
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_update_confirm).getVisibility());
        assertTrue(host.server.getStatusUpdates().isEmpty());
    }

    // region helpers

    /** Picks the date that many days from today in the row's date picker, as the driver does. */
    private static void pickDate(AppCompatActivity screen, TextView date, int days) {
        // Tapping the date opens the picker dialog fragment tagged "DatePicker".
        date.performClick();
        AppHost.idle();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries into month and year, e.g. -2 on March 1 gives February 27 in a
        // non-leap year; Calendar.MONTH is zero-based, as updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, days);
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DatePicker")).getView();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.popup_positive_btn).performClick();
        AppHost.idle();
    }

    /**
     * Waits for the banner, so callers can rely on the trip being active.
     */
    private void activate(String title) {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        tap(main, title, R.id.btn_trip_activate);
        shows(main, "Active trip: " + title);
    }

    /** Opens the update screen from the active trip's row. */
    private UpdateActivity openUpdate(String title, int button) {
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_active_trip);
        tap(main, title, button);
        return host.await(UpdateActivity.class);
    }

    /** Types into the editable row with the label. */
    private void edit(Activity screen, String label, String value) {
        // Only rows the RecyclerView currently holds as children are searched, so a row scrolled
        // out of view is not found and the call fails.
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.two_columns_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.title_label)).getText().toString())
                    && row.findViewById(R.id.title_edit).isShown()) {
                ((EditText) row.findViewById(R.id.title_edit)).setText(value);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no editable row " + label + " in\n" + screen(screen));
    }

    private String sent(int index) {
        Map<String, String> update = host.server.getStatusUpdates().get(index);
        return update.get("dsp_seq") + " " + update.get("opr_code");
    }

    private static String screen(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    /** The list row whose title holds the text, once it is shown. */
    private View row(Activity screen, String title) {
        // A one-element array lets the lambda hand the row it found back to this method.
        View[] found = new View[1];
        host.waitUntil(() -> {
            ListView list = (ListView) screen.findViewById(R.id.list);
            // The list may not exist yet, so a null list just polls again.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.trip_title);
                // contains lets a container number alone match a title such as
                // "MSCU1234567/CHS4411".
                if (t.getText().toString().contains(title)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view with the id that is shown, where hidden ones share it. */
    private static View shown(View view, int id) {
        // Searches depth first and returns the first match that is shown, or null.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean bold(TextView title) {
        // && binds tighter than ||: bold when the typeface style has BOLD or the paint draws fake
        // bold.
        return title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0 || title.getPaint().isFakeBoldText();
    }

    private void expand(Activity screen, String title) {
        View row = row(screen, title);
        ListView list = (ListView) screen.findViewById(R.id.list);
        // performItemClick with the row's adapter position runs the list's item click listener, as
        // a tap does.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppHost.idle();
    }

    /** Expands the row (if it is not yet) and taps one of its buttons. */
    private void tap(Activity screen, String title, int button) {
        // A visible content layout means the row is already expanded, so expand runs only when
        // that layout is not visible yet.
        if (row(screen, title).findViewById(R.id.trips_item_content_layout).getVisibility() != View.VISIBLE) {
            expand(screen, title);
        }
        // The button may only show after the expand, and the row is looked up again since the list
        // can rebind its views.
        host.waitUntil(() -> row(screen, title).findViewById(button).getVisibility() == View.VISIBLE);
        row(screen, title).findViewById(button).performClick();
        AppHost.idle();
    }

    /** Waits for the condition; on timeout tells what was shown. */
    private void shows(java.util.function.BooleanSupplier condition, Object shown) {
        try {
            host.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown:\n" + shown);
        }
    }

    private void shows(Activity screen, String text) {
        StringBuilder seen = new StringBuilder();
        // seen is reset on each poll, so a timeout reports the last screen text only.
        shows(() -> {
            seen.setLength(0);
            seen.append(screen(screen));
            return seen.indexOf(text) >= 0;
        }, seen);
    }

    /** Waits until the drawer's header counts this many unsent trip changes. */
    private void unsent(String count) {
        StringBuilder seen = new StringBuilder();
        shows(() -> {
            seen.setLength(0);
            // No-break spaces are made plain so the count can be found and compared.
            seen.append(screen(main).replace('\u00a0', ' '));
            int at = seen.indexOf("Unsent updates\n");
            // at + 15 skips the 15 characters of "Unsent updates\n"; e.g. "Unsent updates\n2/5"
            // leaves "2/5", which starts with "2/".
            return at >= 0 && seen.substring(at + 15).trim().startsWith(count + "/");
        }, seen);
    }

    private void titled(String title) {
        StringBuilder seen = new StringBuilder();
        shows(() -> {
            seen.setLength(0);
            // The title is compared exactly, so "Accepted trips" does not match "Accepted trips
            // (4)".
            seen.append(main.getTitle());
            return seen.toString().equals(title);
        }, seen);
    }

    /** Trip downloads the server answered. */
    private int downloads() {
        // Each request for this endpoint counts as one trip download.
        return Collections.frequency(host.server.getRequests(), "mcdriverpreassigned.p");
    }

    private String activeTripId() {
        AppHost.idle();
        // The guard returns null when no trip is active, so getActiveTrip is only called when
        // there is one.
        return new SettingsManager(host.app).getDataContainer().hasActiveTrip()
                ? new SettingsManager(host.app).getDataContainer().getActiveTrip().getId() : null;
    }

    /** The server finishes the trip: it leaves the driver's accepted list. */
    private void finishOnServer(String dspSeq) throws Exception {
        // Delivered trips leave the driver's accepted list at the next download.
        host.server.setTripState(dspSeq, StubServer.TripState.DELIVERED);
    }

    // endregion
}
