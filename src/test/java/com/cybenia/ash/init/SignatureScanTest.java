/*
 * Works through the active trip's signature and document scan screens against the stub server,
 * after setUp has signed the driver in. Helpers walk the drawer: showActiveTrip activates trip
 * 1005's row, found by its container number, in the accepted list and returns its row in the
 * active list, and openSignature taps that row's sign button and waits for SignatureActivity. The
 * tests check the skip event stored in the MPP store, the PNG upload with its note and file name,
 * the scan page's URL and HTML, and that picking a date keeps the time and picking a time keeps
 * the date.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.scan.ScanActivity;
import com.cybenia.ash.init.ui.trips.activetrip.signature.SignatureActivity;
import com.cybenia.utils.DateTimeUtils;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Scanner;

/** Document scan and signature, from the active trip (seeded accepted trip 1005). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureScanTest {

    @Rule
    public final AppHost host = new AppHost();
    /**
     * Main screen from setUp, shared with the row and showActiveTrip helpers.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = host.signIn();
    }

    @Test
    public void skipRecordsItsEventAndGoesBack() {
        SignatureActivity screen = openSignature();
        String form = AppHost.texts(screen.getWindow().getDecorView());
        // The form shows the trip's container and chassis and its place, all taken from the seeded
        // trip.
        assertTrue(form, form.contains("CMAU5678901/CHS4415") && form.contains("Warehouse B"));

        screen.findViewById(R.id.btn_skip).performClick();

        // Skipping goes straight back to the main screen.
        assertTrue(host.top() instanceof MainActivity);
        boolean recorded = false;
        // Any SKIP_SIGNATURE_CAPTURE in the stored events counts; the |= keeps the flag once set.
        for (MPPEvent event : new SettingsManager(host.app).getMPPStore()) {
            recorded |= event.getEventType() == MPPEventType.SKIP_SIGNATURE_CAPTURE;
        }
        assertTrue(recorded);
    }

    @Test
    public void signedSignatureIsUploadedAsPng() throws Exception {
        SignatureActivity screen = openSignature();
        // The first editable field in the two-column list takes the receiver's name, which reaches
        // the server as the note's username.
        AppHost.edits(screen.findViewById(R.id.two_columns_list)).get(0).setText("Jane Receiver");
        screen.findViewById(R.id.btn_sign).performClick();
        AppHost.idle();
        // Moving to the pad turns the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        draw((SignaturePad) screen.findViewById(R.id.signature_pad));

        screen.findViewById(R.id.btn_submit_signature).performClick();

        // Waits for both the saved file and the screen finishing.
        host.waitUntil(() -> !host.server.getSavedFiles().isEmpty() && screen.isFinishing());
        Map<String, String> note = host.server.getNotes().get(0);
        assertEquals("1005", note.get("dsp_seq"));
        assertEquals("Jane Receiver", note.get("username"));
        assertEquals(host.app.getString(R.string.signature_uploaded), ShadowToast.getTextOfLatestToast());
        Path file = host.server.getSavedFiles().get(0);
        // The name carries company, trip, driver and then anything, ending in .png, for example
        // SGN_ACME_1005_D100_….png.
        assertTrue(file.getFileName().toString(), file.getFileName().toString().matches("SGN_ACME_1005_D100_.*\\.png"));
        byte[] png = Files.readAllBytes(file);
        // decodeByteArray gives null when the bytes are not an image, which assertNotNull catches.
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(bitmap);
        assertTrue(hasInk(bitmap));
    }

    @Test
    public void scanOpensTheDocumentPageOfTheTrip() throws Exception {
        showActiveTrip().findViewById(R.id.btn_trip_scan_documents).performClick();
        ScanActivity screen = host.await(ScanActivity.class);

        String url = shadowOf((WebView) screen.findViewById(R.id.scan_web_view)).getLastLoadedUrl();
        // The expected page is the server's directory URL with everything from /cgi-bin/ swapped
        // for /servlet/T_MC2DOC, carrying the trip's dsp_seq and the driver's login.
        assertTrue(url, url.startsWith(host.server.getDirectoryUrl().replaceAll("/cgi-bin/.*", "/servlet/T_MC2DOC"))
                && url.contains("dsp_seq=1005") && url.contains("login=D100"));
        // The URL is fetched from the stub server; the \A delimiter makes Scanner return the whole
        // stream as one token.
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String html = page.next();
            assertTrue(html, html.contains("type=\"file\"") && html.contains("Documents for trip 1005"));
        }
    }

    @Test
    public void pickingDateKeepsTimeAndPickingTimeKeepsDate() {
        SignatureActivity screen = openSignature();
        // The completed row shows a date and a time, each opening its own picker.
        View completed = AppHost.dateTimeRow(screen);
        TextView date = (TextView) completed.findViewById(R.id.date_value);
        TextView time = (TextView) completed.findViewById(R.id.time_value);
        String shownTime = time.getText().toString();

        date.performClick();
        // Month 2 passed to updateDate is March, as DatePicker and GregorianCalendar both count
        // months from 0.
        View picker = popup(screen, "DatePicker");
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2024, 2, 7);
        picker.findViewById(R.id.popup_positive_btn).performClick();
        AppHost.idle();
        // The expected text is formatted through DateTimeUtils, the same way the screen formats
        // it.
        assertEquals(DateTimeUtils.toBaseDate(new GregorianCalendar(2024, 2, 7).getTime()), date.getText().toString());
        assertEquals(shownTime, time.getText().toString());

        time.performClick();
        // The time is set to 06:45, and afterwards the date must still be 7 March 2024.
        picker = popup(screen, "TimePicker");
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentHour(6);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentMinute(45);
        picker.findViewById(R.id.popup_positive_btn).performClick();
        AppHost.idle();
        assertEquals(DateTimeUtils.toBaseDate(new GregorianCalendar(2024, 2, 7).getTime()), date.getText().toString());
        assertEquals(DateTimeUtils.toBaseTime(new GregorianCalendar(2024, 2, 7, 6, 45).getTime()), time.getText().toString());
    }

    /**
     * Idles first so the dialog fragment's transaction has run before it is looked up by its tag.
     */
    private static View popup(SignatureActivity screen, String tag) {
        AppHost.idle();
        return ((AbstractPopupDialog) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    // Accepted trips -> Activate on trip 1005, then the active trip's row.
    private View showActiveTrip() {
        // Drawer to accepted trips, activate trip 1005, then drawer to the active trip.
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_accepted_trips);
        row("CMAU5678901").findViewById(R.id.btn_trip_activate).performClick();
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_active_trip);
        return row("CMAU5678901");
    }

    private SignatureActivity openSignature() {
        View row = showActiveTrip();
        // The sign button must be visible on the active trip's expanded row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_trip_sign).getVisibility());
        row.findViewById(R.id.btn_trip_sign).performClick();
        return host.await(SignatureActivity.class);
    }

    /** The list's row titled with the container, expanded as a tap on it does. */
    private View row(String container) {
        ListView list = (ListView) main.findViewById(R.id.list);
        // A one-element array lets the lambda hand the found index out.
        int[] position = {-1};
        // Polls until a row with this container is laid out in the list.
        host.waitUntil(() -> (position[0] = find(list, container)) >= 0);
        // Taps only a row whose content is hidden, so an expanded row is not tapped again.
        if (list.getChildAt(position[0]).findViewById(R.id.trips_item_content_layout).getVisibility() != View.VISIBLE) {
            // The child index serves as both position and id of the click.
            list.performItemClick(list.getChildAt(position[0]), position[0], position[0]);
            AppHost.idle();
        }
        return list.getChildAt(position[0]);
    }

    /**
     * Searches only the laid-out children, by the title's start, and gives -1 when none match.
     */
    private static int find(ListView list, String container) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.trip_title);
            if (title.getText().toString().startsWith(container)) {
                return i;
            }
        }
        return -1;
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void draw(SignaturePad pad) {
        long time = SystemClock.uptimeMillis();
        // The stroke runs across the middle of the pad's height.
        float y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, x from 40 to 220 in steps of 20, with y going to y+30 on odd
            // steps and back on even ones, so the line zigzags.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 20, y + (i % 2) * 30, 0));
        }
        // Lifted at 240 ms at x=220, where the last move ended.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, 220, y, 0));
    }

    /**
     * Ink is any pixel other than opaque white 0xFFFFFFFF; a bitmap that is all white gives false.
     */
    private static boolean hasInk(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel != 0xFFFFFFFF) {
                return true;
            }
        }
        return false;
    }
}
