package com.cybenia.ash.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.ui.main.MainActivity;

import okhttp3.OkHttpClient;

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

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void driverSignsInAndReachesMainScreen() {
        MainActivity main = host.signIn();
        host.waitUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("John Driver"));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("New trips (2)"));
    }

    /** Neither the app's log nor the HTTP client's shows the password or the session token. */
    @Test
    public void signInAndTripHistoryLogNoPasswordOrToken() {
        List<String> lines = new ArrayList<>();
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
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(http);
        }
        String token = new SettingsManager(host.app).getSession().getToken();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.msg);
        }
        for (String line : lines) {
            assertFalse(line, line.contains("pass123") || line.contains(token));
        }
    }
}
