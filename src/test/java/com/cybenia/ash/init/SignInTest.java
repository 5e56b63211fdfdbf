package com.cybenia.ash.init;

import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
