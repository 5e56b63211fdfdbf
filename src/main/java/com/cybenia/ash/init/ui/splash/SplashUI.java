/*
 * View logic for the splash screen. It binds the version label against the screen's root view and,
 * on each update, shows the application version. It also listens on the event bus for
 * tracking-service state: IDLE leads to the login screen and TRACKING to the main screen, while
 * the login and logout states wait for the next event.
 */
package com.cybenia.ash.init.ui.splash;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.ServiceStateChangedEvent;
import com.cybenia.ash.init.tracking.TrackingService;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.utils.ActivityUtils;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashUI extends AppUi {

    @Bind(R.id.version_number)
    TextView versionNumber;

    SplashUI(@NonNull AppActivity hostActivity, @NonNull View screenRootView) {
        super(hostActivity);
        // Binds the annotated fields against the root view passed in, so versionNumber exists
        // before update runs.
        ButterKnife.bind(SplashUI.this, screenRootView);
    }

    /**
     * A sticky subscription means the most recent state event is also delivered when this object
     * registers. MAIN keeps the activity calls on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onServiceStateChanged(ServiceStateChangedEvent event) {
        TrackingService.State state = event.getState();
        switch (state) {
            case IDLE:
                // IDLE opens LoginActivity but, unlike TRACKING, leaves the splash activity
                // running.
                getAppActivity().startActivity(new Intent(getAppActivity(), LoginActivity.class));
                break;
            case LOGGING_IN:
            // Transitional states change nothing; the screen waits for the next sticky event.
            case LOGGING_OUT:
                //skip
                break;
            case TRACKING:
                getAppActivity().startActivity(new Intent(getAppActivity(), MainActivity.class));
                // Finishing removes the splash screen, so Back from the main screen does not
                // return here.
                getAppActivity().finish();
                break;
            default:
                // A State value with no case above ends up here and crashes the screen.
                throw new RuntimeException("Unknown state");
        }
    }

    @Override
    public void update() {
        super.update();

        // The version is prefixed with "v", so a version of 1.2 is shown as "v1.2".
        versionNumber.setText("v" + ActivityUtils.getApplicationVersion(getAppActivity()));
    }

}
