/*
 * Base controller that a screen's activity or fragment forwards lifecycle calls to. It reaches the
 * DataService through a DeliveryListener and calls update() when the service connects, when data
 * changes and when a load fails; subclasses override update(), onServiceConnected and the
 * lifecycle hooks. Bus events only arrive after register() has stored a bus and registered with
 * it, and posting through eventBus needs that call first. GPS state events are cached in a static
 * flag and shown in the activity's app bar.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Intent;
import android.content.res.Configuration;

import com.cybenia.ash.init.core.DataService;
import com.cybenia.ash.init.domain.events.GPSStateUpdatedEvent;
import com.cybenia.ash.toolset.service.Composite;
import com.cybenia.ash.toolset.service.bus.DeliveryListener;
import com.cybenia.utils.Logger;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class AppUi {

    /**
     * Holds the last AppUi constructed; it is set by the activity constructor, which the fragment
     * constructor also runs, and nothing clears it.
     */
    private static AppUi current;
    protected HermesEventBus eventBus;

    public void setAppActivity(AppActivity appActivity) {
        this.appActivity = appActivity;
    }

    public AppActivity getAppActivity() {
        return appActivity;
    }

    public void setAppFragment(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    public AppFragment getAppFragment() {
        return appFragment;
    }

    public HermesEventBus getEventBus() {
        return eventBus;
    }

    public static AppUi Current() {
        return current;
    }

    private AppActivity appActivity;
    private AppFragment appFragment;


    public AppUi(AppActivity appActivity) {
        current = this;
        this.appActivity = appActivity;
    }

    /**
     * Delegates to the activity constructor with the fragment's host activity, so current and
     * appActivity are set before the fragment is stored.
     */
    public AppUi(AppFragment fragment) {
        this(fragment.getAppActivity());
        appFragment = fragment;
    }

    public void onStart() {
        Logger.i(this, "onStart");
    }

    public void onResume() {
        // Replays the latest known GPS state on every resume, so the app bar shows changes that
        // happened while the screen was paused.
        onGPSStateUpdated(GPSStateUpdatedEvent.current());
    }

    public void onStop() {
        Logger.i(this, "onStop");
    }

    public void onPause( ) {

    }

    public void onDestroy() {

    }

    protected void onServiceConnected(@NonNull DataService dataService) {
        if (dataService == null) {
            throw new NullPointerException("dataService");
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns null until the listener has received a composite; otherwise asks the composite for
     * the DataService.
     */
    protected DataService getDataService() {
        return (getAppServiceListener().getComposite() != null) ? getAppServiceListener().getComposite().getService(DataService.class) : null;
    }

    private final DeliveryListener appServiceListener = new DeliveryListener(true) {

        @Override
        protected void onConnected(Composite composite) {
            // Hands the service to subclasses first, so update() runs with it already available.
            AppUi.this.onServiceConnected(getComposite().getService(DataService.class));
            AppUi.this.update();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDataUpdated(DataService.DataStateUpdatedEvent event) {
            AppUi.this.update();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDataLoadFailed(DataService.DataLoadFailedEvent event) {
            AppUi.this.update();
        }
    };

    public DeliveryListener getAppServiceListener() {
        return appServiceListener;
    }

    /**
     * The bus is stored even if registration throws, and any exception from register is ignored.
     */
    public void register(HermesEventBus eventBus) {
        this.eventBus = eventBus;
        try {
            eventBus.register(this);
        } catch (Exception ignored) {

        }
    }

    public void unregister(HermesEventBus eventBus) {
        try {
            eventBus.unregister(this);
        } catch (Exception ignored) {
        }
    }

    public void update() {

    }

    /*save static flag of GPS state and show it to user*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGPSStateUpdated(GPSStateUpdatedEvent event) {
        GPSStateUpdatedEvent.sIsOn = event.isOn();
        if (getAppActivity().getAppbar() != null)
            getAppActivity().getAppbar().setGPSStatus(event.isOn());
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }
}
