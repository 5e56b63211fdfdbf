/*
 * With no saved session the splash screen shows the version text and then hands over to the login
 * screen, whose user, password and sign-in views must exist.
 */
package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void splashShowsVersionAndOpensLoginWhenNobodyIsSignedIn() {
        SplashActivity splash = host.launch();
        assertEquals("v1.0", ((TextView) splash.findViewById(R.id.version_number)).getText().toString());

        // Waits for the login screen that the splash opens.
        LoginActivity login = host.await(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.login_user));
        assertNotNull(login.findViewById(R.id.login_password));
        assertNotNull(login.findViewById(R.id.login_in_btn));
    }
}
