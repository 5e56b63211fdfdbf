/*
 * Base activity that builds a two-level layout: a super-root with a root_container, into which the
 * subclass layout is inflated. It also owns per-screen helpers, namely settings, error and
 * progress handlers, a lock manager and an app service connection. onCreate creates these only
 * after the layout exists, because the progress handler looks up progress_container in it. onStart
 * connects the service and registers the handlers and the optional ui on the HermesEventBus
 * default instance, and onStop undoes each step. Lifecycle and result callbacks are forwarded to
 * the ui when one is set, and foreground state is written to settings on resume and pause.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.core.service.AppService;
import com.cybenia.ash.init.domain.local.LocationStatusUpdater;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.ui.popups.LockManager;
import com.cybenia.ash.toolset.service.bus.BroadcastNode;
import com.cybenia.ash.toolset.service.impl.CompositeServiceConnection;
import com.cybenia.ash.toolset.ui.AshActivity;

import xiaofei.library.hermeseventbus.HermesEventBus;

public abstract class AppActivity extends AshActivity {

    protected ViewGroup rootContainer;

    /**
     * Created in onCreate; onStart and onStop call it without a null check, so they rely on
     * onCreate having run first.
     */
    protected CompositeServiceConnection appServiceConnection = null;

    protected SettingsManager settingsManager;

    protected AppErrorHandler errorHandler;

    protected AppProgressHandler progressHandler;

    /**
     * Optional screen logic that is not assigned in this class; every forwarding call below is
     * skipped while it is null.
     */
    protected AppUi ui;

    protected LockManager lockManager;

    public AppErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public AppProgressHandler getProgressHandler() {
        return progressHandler;
    }

    public LockManager getLockManager() {
        return lockManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    protected LocationStatusUpdater locationStatusUpdater;

    /**
     * Not assigned in this class; AppActionBarActivity supplies a bound app bar through its own
     * getAppbar override.
     */
    protected AppAppbar appbar;

    public AppAppbar getAppbar() {
        return appbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The super-root layout must be set before anything else; subclasses can swap it via
        // provideSuperRootLayoutId, as the action-bar subclass does.
        setContentView(provideSuperRootLayoutId());

        rootContainer = (ViewGroup) findViewById(R.id.root_container);
        inflateRoot();

        appServiceConnection = new CompositeServiceConnection(this, AppService.class);
        settingsManager = new SettingsManager(this);
        // Handlers come from overridable factories, so subclasses can substitute their own; the
        // default ones share the HermesEventBus default instance.
        errorHandler = provideErrorHandler();
        // Needs the layout set above, because the default factory finds progress_container in the
        // view tree.
        progressHandler = provideProgressHandler();
        lockManager = new LockManager(this);
    }

    /**
     * Layout of the screen content, inflated into root_container during onCreate.
     */
    protected abstract int provideRootLayoutId();

    protected int provideSuperRootLayoutId() {
        return R.layout.root_ac;
    }

    protected AppErrorHandler provideErrorHandler() {
        return new AppErrorHandler(this, HermesEventBus.getDefault());
    }

    protected AppProgressHandler provideProgressHandler() {
        return new AppProgressHandler(this, findViewById(R.id.progress_container), HermesEventBus.getDefault());
    }

    /**
     * Only takes effect on API 19 (KitKat) and later; on older versions this does nothing.
     */
    public void makeTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void inflateRoot() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated view is added directly to rootContainer, and
        // its layout params come from that container.
        layoutInflater.inflate(provideRootLayoutId(), rootContainer, true);
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus; nothing happens when no view
     * is focused.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        hideKeyboard(view);
    }


    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as foreground on every resume. onPause clears the flag, so when switching
        // between two activities of this type the flag goes false and then true.
        settingsManager.setAppForeground(true);
        if (ui != null) {
            ui.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause and before the ui's own pause.
        settingsManager.setAppForeground(false);
        super.onPause();
        if (ui != null) {
            ui.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ui != null) {
            ui.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        appServiceConnection.onStart();
        if (errorHandler != null) {
            errorHandler.register();
        }
        if (progressHandler != null) {
            progressHandler.register();
        }
        if (lockManager != null) {
            lockManager.register();
        }
        if (ui != null) {
            // The ui is registered on the bus just before its onStart and unregistered in onStop
            // before its onStop, so it receives events only while started.
            ui.register(HermesEventBus.getDefault());
            ui.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ui != null) {
            ui.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown order differs from setup: the lock manager is unregistered first here but
        // registered last in onStart.
        appServiceConnection.onStop();
        if (lockManager != null) {
            lockManager.unregister();
        }
        if (errorHandler != null) {
            errorHandler.unregister();
        }
        if (progressHandler != null) {
            progressHandler.unregister();
        }
        if (ui != null) {
            ui.unregister(HermesEventBus.getDefault());
            ui.onStop();
        }
    }

    /**
     * Exposed as a BroadcastNode so hosted fragments can attach their own delivery nodes to it, as
     * AppFragment.onStart does.
     */
    protected final BroadcastNode getAppServiceConnection() {
        return appServiceConnection;
    }
}
