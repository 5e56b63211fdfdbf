/*
 * Checks sign-in against the stub server: the main screen ends up showing the driver's name and
 * the new-trip count, a LoginEvent posted before the UserManager's tracking-service binding has
 * connected still saves the session, and neither logcat nor OkHttp's java.util.logging output
 * holds the password or the session token. The last test collects OkHttp's log through a handler
 * attached for its duration and Robolectric's captured log afterwards, then scans every line.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.domain.events.request.LoginEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.user.UserManager;
import com.cybenia.ash.init.ui.main.MainActivity;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import xiaofei.library.hermeseventbus.HermesEventBus;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void driverSignsInAndReachesMainScreen() {
        MainActivity main = host.signIn();
        host.waitUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("John Driver"));
        // The count in the title comes from the trips the stub server is seeded with.
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("New trips (2)"));
    }

    /** A sign-in that comes before the app's service has connected to the tracking service waits for it. */
    @Test
    public void signInBeforeTrackingServiceConnectsGoesThrough() throws Exception {
        // a new bus, and on it a UserManager whose binding has not connected yet
        AppHost.setStatic(EventBus.class, "defaultInstance", null);
        // The UserManager is built directly on the HermesEventBus, so it listens for the login
        // before its binding has connected.
        SettingsManager settings = new SettingsManager(host.app);
        new UserManager(settings.getBaseUrl(), HermesEventBus.getDefault(), host.app);
        settings.saveCompanyId("ACME");
        settings.saveEnvironment("TEST");
        HermesEventBus.getDefault().post(new LoginEvent("D100", "pass123"));
        // A fresh SettingsManager reads the stored session, so this waits for the sign-in to have
        // been saved, not just handled.
        host.waitUntil(() -> "D100".equals(new SettingsManager(host.app).getSession().getLogin()));
    }

    /** Neither the app's log nor the HTTP client's shows the password or the session token. */
    @Test
    public void signInAndTripHistoryLogNoPasswordOrToken() {
        List<String> lines = new ArrayList<>();
        // Gathers every message OkHttp logs through java.util.logging into lines.
        Handler http = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(http);
        try {
            MainActivity main = host.signIn();
            AppHost.tapDrawer(main, R.id.main_drawer_navigation_item_trip_history);
            host.waitUntil(() -> AppHost.texts(main.findViewById(R.id.list)).contains("MSCU8888888"));
        } finally {
            // Removed in finally so the handler does not outlive this test even when the sign-in
            // fails.
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(http);
        }
        // Read after sign-in, so it is the token that this session's requests carried.
        String token = new SettingsManager(host.app).getSession().getToken();
        // ShadowLog holds what the app wrote through android.util.Log during the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.msg);
        }
        for (String line : lines) {
            // The offending line is the failure message.
            assertFalse(line, line.contains("pass123") || line.contains(token));
        }
    }
}
