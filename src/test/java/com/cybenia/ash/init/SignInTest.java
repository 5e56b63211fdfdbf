package com.cybenia.ash.init;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.cybenia.ash.init.ui.login.LoginActivity;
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
        host.launch();
        LoginActivity login = host.await(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_company_id)).setText("ACME");
        ((Spinner) login.findViewById(R.id.login_environment_spinner)).setSelection(1);
        ((EditText) login.findViewById(R.id.login_user)).setText("D100");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass123");
        login.findViewById(R.id.login_in_btn).performClick();

        MainActivity main = host.await(MainActivity.class);
    }
}
