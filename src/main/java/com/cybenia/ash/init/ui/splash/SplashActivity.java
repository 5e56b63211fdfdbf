/*
 * The launch screen. onCreate builds a SplashUI over the root container and adds its listener to
 * the app service connection, so service state decides which screen opens next. Errors go through
 * a custom handler: connection errors use the base display. Any other error shows a popup with two
 * buttons, retry or skip, where skip goes on into MainActivity with an unauthorized session.
 */
package com.cybenia.ash.init.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.user.Session;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppErrorHandler;
import com.cybenia.ash.init.ui.base.AppProgressHandler;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.network.NetworkErrors;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SplashActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ui must be assigned before the next line, because that line reads ui's listener.
        ui = new SplashUI(this, rootContainer);
        // Adds the splash UI's listener as a delivery node of the service connection, so service
        // events reach this screen.
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
        makeTranslucentStatusBar();
    }

    @Override
    protected int provideRootLayoutId() {
        return R.layout.splash_ac;
    }

    @Override
    protected AppProgressHandler provideProgressHandler() {
        // This screen supplies no progress handler.
        return null;
    }

    @Override
    protected AppErrorHandler provideErrorHandler() {
        // The handler posts through the default HermesEventBus; only showError is overridden.
        return new AppErrorHandler(this, HermesEventBus.getDefault()) {

            @Override
            protected void showError(Error error) {
                // Connection-domain errors keep the base handler's display. Every other error gets
                // the skip/retry popup below.
                if (NetworkErrors.Domain.CONNECTION.isErrorDomain(error)) {
                    super.showError(error);
                } else {
                    // The popup text is the error's debug description. The user chooses between
                    // the skip and retry buttons set up in this chain.
                    PopupProvider.showErrorPopup(SplashActivity.this, error.getDebugDescription(), false).disableCancelBtn()
                        .enableNegativeButton(SplashActivity.this.getString(R.string.skip), dialog -> {
                            dialog.dismiss();
                            // Save an unauthorized session
                            Session session = new Session();
                            // Skip builds a fresh session marked UNAUTHORIZED and saves it through
                            // the settings manager before MainActivity is started. This activity
                            // is not finished here.
                            session.setType(Session.Type.UNAUTHORIZED);
                            SplashActivity.this.getSettingsManager().saveSession(session);
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }).enablePositiveButton(SplashActivity.this.getString(R.string.retry), dialog -> {
                            // Retry only dismisses the popup; nothing in this handler repeats the
                            // failed work.
                            dialog.dismiss();
                        }).show(SplashActivity.this);
                }
            }
        };
    }

}
