/*
 * Base fragment, hosted in an AppActivity, that owns error and progress handlers plus an optional
 * ui, and relays app service messages to that ui. It keeps its own ConnectionNode and attaches it
 * to the activity's service connection from onStart to onStop, so the ui listener added by setUi
 * hears messages only while the fragment is started. Lifecycle and activity-result callbacks are
 * forwarded to the ui, and onStart also registers the fragment itself on the HermesEventBus
 * default instance; onStop undoes each step.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.toolset.service.bus.BroadcastNode;
import com.cybenia.ash.toolset.service.bus.ConnectionNode;
import com.cybenia.ash.toolset.ui.AshFragment;
import com.cybenia.utils.ToolbarUtils;

import org.greenrobot.eventbus.EventBusException;

import xiaofei.library.hermeseventbus.HermesEventBus;

public abstract class AppFragment extends AshFragment {

    protected AppErrorHandler errorHandler;
    protected AppProgressHandler progressHandler;
    private AppUi ui;
    private final ConnectionNode appServiceConnection = new ConnectionNode();

    public abstract String getFragmentTag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories reach the host through getAppActivity, which throws IllegalStateException
        // when no AppActivity hosts the fragment.
        errorHandler = provideErrorHandler();
        progressHandler = provideProgressHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    public void setUi(AppUi ui) {
        this.ui = ui;
        // The ui must not be null; its service listener is added to this fragment's node, which
        // receives messages only while attached in onStart.
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
    }

    protected AppErrorHandler provideErrorHandler() {
        return new AppErrorHandler(getAppActivity(), HermesEventBus.getDefault());
    }

    protected AppProgressHandler provideProgressHandler() {
        // Looks up progress_container in the activity's view tree, so the activity's content view
        // must already be set.
        return new AppProgressHandler(getAppActivity(), getAppActivity().findViewById(R.id.progress_container), HermesEventBus.getDefault());
    }

    protected final AppActivity getAppActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Activity for this fragment has not been created yet.");
        }
        if (!(activity instanceof AppActivity)) {
            throw new IllegalStateException("AppFragment supposed to be hosted in AppActivity");
        }
        return (AppActivity) activity;
    }

    protected final BroadcastNode getAppServiceConnection() {
        return appServiceConnection;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ui != null) {
            ui.onActivityResult(requestCode, resultCode, data);
        }
    }

    public AppProgressHandler getProgressHandler() {
        return progressHandler;
    }

    @Override
    public void onStart() {
        super.onStart();
        getAppActivity().getAppServiceConnection().addDeliveryNode(appServiceConnection);
        if (errorHandler != null) {
            errorHandler.register();
        }

        if (progressHandler != null) {
            progressHandler.register();
        }
        if (ui != null) {
            ui.register(HermesEventBus.getDefault());
            ui.onStart();
        }
        // The bus refuses a fragment class without @Subscribe methods; such a fragment has
        // nothing to register.
        try {
            HermesEventBus.getDefault().register(this);
        } catch (EventBusException e) {

        }
    }

    protected int getToolbarColorRes() {
        return R.color.theme_primary;
    }

    private void colorToolbar() {
        if (getAppActivity()!= null && getAppActivity() instanceof MainActivity) {
            AppAppbar toolbar = getAppActivity().getAppbar();
            ToolbarUtils.colorToolbar(getToolbarColorRes(), toolbar);
        }
    }

    /**
     * Only a MainActivity host has its toolbar overlay set, taken from isToolbarOverlay; other
     * hosts are left unchanged.
     */
    private void overlayToolbar() {
        if (getAppActivity()!= null && getAppActivity() instanceof MainActivity) {
            ((MainActivity)getAppActivity()).makeToolbarOverlay(isToolbarOverlay());
        }
    }

    /**
     * Read on every onResume; subclasses return true to have a MainActivity host overlay its
     * toolbar.
     */
    protected boolean isToolbarOverlay() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches this fragment's node, so the ui stops receiving service messages after stop.
        getAppActivity().getAppServiceConnection().removeDeliveryNode(appServiceConnection);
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
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar overlay is applied on every resume before the ui resumes.
        overlayToolbar();
        if (ui != null) {
            ui.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ui != null) {
            ui.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ui != null) {
            ui.onDestroy();
        }
    }
}
