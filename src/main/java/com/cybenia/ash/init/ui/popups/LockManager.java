/*
 * Shows an "app locked" popup when a LockEvent asking for a lock arrives and closes it on an
 * unlocking LockEvent. register() subscribes and, if settings already mark the app as locked,
 * shows the popup straight away; unregister() unsubscribes and dismisses it. The popup is kept in
 * a static field shared by all instances, so only one is open at a time, and its cancel listener
 * clears the field.
 */
package com.cybenia.ash.init.ui.popups;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.LockEvent;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.ui.base.AppActivity;

import org.greenrobot.eventbus.Subscribe;

import xiaofei.library.hermeseventbus.HermesEventBus;

@SuppressWarnings("CanBeFinal")
public class LockManager {

    protected final AppActivity activity;
    protected final HermesEventBus eventBus;
    protected final SettingsManager settings;

    private static AbstractPopupDialog dlgLock;

    private boolean disabled;

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public LockManager(AppActivity activity) {
        this.activity = activity;
        this.eventBus = HermesEventBus.getDefault();
        this.settings = new SettingsManager(activity);
    }

    public void register() {
        eventBus.register(this);

        if (settings.isAppLocked()) {
            onLock(new LockEvent(true));
        }
    }

    public void unregister() {
        eventBus.unregister(this);
        close();
    }

    private void close() {
        if (dlgLock != null) {
            dlgLock.dismissAllowingStateLoss();
            dlgLock = null;
        }
    }

    /*
    Lock prompt.
     */

    @Subscribe
    public void onLock(LockEvent event) {
        if (event.isLock()) {
            // When disabled, a lock request shows no popup and instead clears the stored locked
            // flag, so SettingsManager.isAppLocked() reports false afterwards.
            if (disabled) {
                settings.setAppLocked(false);
            } else if (dlgLock == null) {
                dlgLock = PopupProvider.showSimplePopup(activity, activity.getString(R.string.app_locked), false)
                        .disableCancelBtn();
                dlgLock.setOnCancelListener(dialog -> dlgLock = null);
                dlgLock.show(activity);
            }
        } else {
            close();
        }
    }

}
