/*
 * Drives the app through the AppHost rule: each test launches the launcher activity, waits for a
 * given activity, and reads popups, texts and the stub server's recorded traffic from host.server.
 * The tests cover where the splash screen routes, what the login screen keeps, fills and checks,
 * how server errors are shown, and sign-out with and without unsent events. The private helpers
 * fill the login fields and press the button, tell an error field by its background colour, and
 * read a view's text.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybenia.ash.init.core.DataService;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.splash.SplashActivity;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.network.NetworkErrors;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Splash routing, sign in and sign out, run as a driver does. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newStartAfterSignInGoesStraightToMainScreen() throws Exception {
        // The sign-in leaves a session behind, and the rest of the test expects it to survive the
        // restart.
        host.signIn();
        // The restart comes between sign-in and launch so the splash has to route on what the
        // restart left, not on screens still open.
        host.restart();
        SplashActivity splash = host.launch();
        MainActivity main = host.await(MainActivity.class);
        // Having handed over to the main screen, the splash is expected to finish itself.
        assertTrue(splash.isFinishing());
        // Tracking is already running on a start that skips the login screen.
        assertEquals(TrackingService.State.TRACKING, host.tracking().publicState.getValue().state);
        // The driver's name arrives after the screen opens, so this polls instead of asserting
        // once.
        host.waitUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("John Driver"));
    }

    /** Nothing at the splash sends a request, so the error is posted on the bus as UserManager posts it. */
    @Test
    public void splashErrorSkipOpensMainScreenWithUnauthorizedSession() {
        SplashActivity splash = host.launch();
        // GENERIC domain with code 0; the popup is expected to show the debugDescription text,
        // checked a few lines down.
        EventBus.getDefault().post(new DataService.DataLoadFailedEvent(Error.builder()
                .errorDomain(NetworkErrors.Domain.GENERIC).code(0L).debugDescription("Database locked").build()));
        // Lets the queued main-thread work run so the subscriber has shown its popup before it is
        // looked up.
        AppHost.idle();
        View popup = AppHost.popupOrNull(splash, "");
        // popupOrNull gives null when no popup is up, which this assertion reports as "no popup".
        assertTrue("no popup", popup != null);
        assertTrue(AppHost.texts(popup).contains("Database locked"));
        assertEquals("Retry", text(popup, R.id.popup_positive_btn));
        assertEquals("Skip", text(popup, R.id.popup_negative_btn));
        // Skip is the negative button; taking it lets the app go on without the data that failed
        // to load.
        popup.findViewById(R.id.popup_negative_btn).performClick();

        host.top();
        MainActivity main = host.await(MainActivity.class);
        Session session = main.getSettingsManager().getSession();
        // The main screen still opens, but with an unauthorized session that has no profile.
        assertEquals(Session.Type.UNAUTHORIZED, session.getType());
        assertNull(session.getProfile());
        assertFalse(main.isFinishing());
    }

    /**
     * A sign-in that fails on a wrong password still saves the login, company and environment for
     * the next start.
     */
    @Test
    public void loginScreenKeepsLastLoginCompanyAndEnvironment() throws Exception {
        fillAndSend(login(), "ACME", "D100", "wrong");
        // Waiting for the error popup makes sure the request has finished before the restart.
        host.waitUntil(() -> AppHost.popupOrNull(host.top(), "") != null);
        host.restart();
        host.launch();
        LoginActivity screen = host.await(LoginActivity.class);
        assertEquals("D100", ((EditText) screen.findViewById(R.id.login_user)).getText().toString());
        assertEquals("ACME", ((EditText) screen.findViewById(R.id.login_company_id)).getText().toString());
        // Position 1 is what fillAndSend selected, so this shows the saved environment was
        // restored rather than the default.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.login_environment_spinner)).getSelectedItemPosition());
    }

    /**
     * The deep link's id fills the company field, and the assertion ties env=TEST to spinner
     * position 1.
     */
    @Test
    public void deepLinkFillsCompanyAndEnvironment() {
        LoginActivity screen = (LoginActivity) host.open(new Intent(host.app, LoginActivity.class)
                .setData(Uri.parse("ashinit://login?id=ACME&env=TEST")));
        assertEquals("ACME", ((EditText) screen.findViewById(R.id.login_company_id)).getText().toString());
        assertEquals(1, ((Spinner) screen.findViewById(R.id.login_environment_spinner)).getSelectedItemPosition());
        // With a company given by the link, the company field stays shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_company_layout).getVisibility());
    }

    /**
     * Each empty field is flagged alone: an empty user marks only the user field, an empty
     * password only the password field.
     */
    @Test
    public void emptyUserOrPasswordShowsThatFieldsErrorAndSendsNothing() throws Exception {
        LoginActivity screen = login();
        fillAndSend(screen, "ACME", "", "pass123");
        assertTrue(hasError(screen, R.id.login_user));
        assertFalse(hasError(screen, R.id.login_password));
        AppHost.idle(); // the button takes the next tap once the looper ran (ButterKnife's debounce)
        fillAndSend(screen, "ACME", "D100", "");
        assertFalse(hasError(screen, R.id.login_user));
        assertTrue(hasError(screen, R.id.login_password));
        // Gives any request time to go out before the checks that none did and that the screen
        // stayed put.
        AppHost.sleep(300);
        assertSame(LoginActivity.class, host.top().getClass());
        assertTrue(host.server.getRequests().isEmpty());
    }

    /**
     * The progress overlay shows as soon as the button is tapped and hides once the server's error
     * is up.
     */
    @Test
    public void wrongPasswordShowsServerTextAndProgressWhileRequestRuns() throws Exception {
        LoginActivity screen = login();
        View progress = screen.findViewById(R.id.progress_container);
        fillAndSend(screen, "ACME", "D100", "wrong");
        // Still visible right after the tap, before the reply has come back.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(AppHost.texts(host.popup(screen, "")).contains("Invalid driver code or password"));
        assertNotEquals(View.VISIBLE, progress.getVisibility());
        // A failed sign-in does not start tracking.
        assertEquals(TrackingService.State.IDLE, host.tracking().publicState.getValue().state);
    }

    /**
     * The company lookup (mc3services.p) runs first; an unknown company stops there, so the driver
     * login (mcdriverlogin.p) is never requested.
     */
    @Test
    public void unknownCompanyShowsUnknownCompanyId() throws Exception {
        LoginActivity screen = login();
        fillAndSend(screen, "NOPE", "D100", "pass123");
        assertTrue(AppHost.texts(host.popup(screen, "")).contains("Unknown Company Id."));
        assertTrue(host.server.getRequests().contains("mc3services.p"));
        assertFalse(host.server.getRequests().contains("mcdriverlogin.p"));
    }

    @Test
    public void signOutWithNothingUnsentSignsOutAtOnce() throws Exception {
        MainActivity main = host.signIn();
        // Waits until the server has events and the local MPP store is empty, so nothing is unsent
        // when sign-out is tapped and no question is asked.
        host.waitUntil(() -> !host.server.getEvents().isEmpty() && main.getSettingsManager().getMPPStore().isEmpty());
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_sign_out);
        host.await(LoginActivity.class);
        TrackingService tracking = host.tracking();
        assertEquals(TrackingService.State.IDLE, tracking.publicState.getValue().state);
        // The tracking service has both left the foreground and stopped itself.
        assertTrue(shadowOf(tracking).isForegroundStopped());
        assertTrue(shadowOf(tracking).isStoppedBySelf());
    }

    /**
     * Unsent events make sign-out ask first; answering No leaves the driver signed in and
     * tracking.
     */
    @Test
    public void signOutWithUnsentEventsAsksAndNoKeepsDriverSignedIn() throws Exception {
        MainActivity main = host.signIn();
        // Offline, the events stay in the MPP store, which is what brings up the question.
        host.server.setOffline(true);
        AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_sign_out);
        View popup = AppHost.popupOrNull(main, "There are unsent updates. Sign out anyway?");
        assertTrue("no sign-out question", popup != null);
        popup.findViewById(R.id.popup_negative_btn).performClick();
        // Gives any sign-out work time to run before checking that none happened.
        AppHost.sleep(300);
        assertSame(main, host.top());
        assertNull(AppHost.popupOrNull(main, "Sign out anyway?"));
        assertEquals(TrackingService.State.TRACKING, host.tracking().publicState.getValue().state);
        // The stored session still belongs to the driver who signed in.
        assertEquals("D100", main.getSettingsManager().getSession().getLogin());
    }

    /**
     * Expects no saved session, so that the launch routes to the login screen.
     */
    private LoginActivity login() {
        host.launch();
        return host.await(LoginActivity.class);
    }

    /**
     * Always selects spinner position 1 for the environment, whatever the company; the tap at the
     * end sends the form.
     */
    private static void fillAndSend(LoginActivity screen, String company, String login, String password) {
        ((EditText) screen.findViewById(R.id.login_company_id)).setText(company);
        ((Spinner) screen.findViewById(R.id.login_environment_spinner)).setSelection(1);
        ((EditText) screen.findViewById(R.id.login_user)).setText(login);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_in_btn).performClick();
    }

    /**
     * A field is in error when its background is a ColorDrawable of edit_text_error_bg; any other
     * background counts as no error.
     */
    private static boolean hasError(LoginActivity screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == screen.getResources().getColor(R.color.edit_text_error_bg);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
