package com.cybenia.ash.init;

import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void driverSignsInAndReachesMainScreen() {
        MainActivity main = host.signIn();
        host.waitUntil(() -> AppHost.texts(main.getWindow().getDecorView()).contains("John Driver"));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("New trips (2)"));
    }
}
