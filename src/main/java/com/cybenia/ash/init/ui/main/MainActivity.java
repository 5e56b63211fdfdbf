/*
 * Hosts the main screen: a MainScreenUI over the drawer layout, with one NavFragment per drawer
 * item registered on its NavigationScene. A DialogManager is registered only between onStart and
 * onStop, so the main screen answers error, geofence and no-active-trip events.
 */
package com.cybenia.ash.init.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;
import com.cybenia.ash.init.ui.logs.LogsFragment;
import com.cybenia.ash.init.ui.navigation.NavFragment;
import com.cybenia.ash.init.ui.popups.DialogManager;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsFragment;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripFragment;
import com.cybenia.ash.init.ui.trips.newtrips.NewTripsFragment;
import com.cybenia.ash.init.ui.trips.selfassign.SelfAssignFragment;
import com.cybenia.ash.init.ui.trips.triphistory.TripHistoryFragment;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigationScene;

public class MainActivity extends AppActionBarActivity {
    protected DialogManager dialogManager;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainScreenUI mainScreenUI = new MainScreenUI(this, rootContainer);
        ui = mainScreenUI;
        // The listener is taken from ui, so this step must come after ui is constructed.
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());

        // Items must be registered before onPostCreate, where the scene opens the saved or
        // default item.
        NavigationScene scene = mainScreenUI.getNavigationScene();
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_new_trips,
                R.string.main_drawer_navigation_new_trips, mainScreenUI,
                NewTripsFragment::new, getSupportFragmentManager(), NewTripsFragment.class));
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_accepted_trips,
                R.string.main_drawer_navigation_accepted_trips, mainScreenUI,
                AcceptedTripsFragment::new, getSupportFragmentManager(), AcceptedTripsFragment.class));
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_active_trip,
                R.string.main_drawer_navigation_active_trip, mainScreenUI,
                ActiveTripFragment::new, getSupportFragmentManager(), ActiveTripFragment.class));
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_trip_history,
                R.string.main_drawer_navigation_trip_history, mainScreenUI,
                TripHistoryFragment::new, getSupportFragmentManager(), TripHistoryFragment.class));
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_logs,
                R.string.main_drawer_navigation_logs, mainScreenUI,
                LogsFragment::new, getSupportFragmentManager(), LogsFragment.class));
        scene.addItem(new NavFragment(R.id.main_drawer_navigation_item_self_assign,
                R.string.self_assign_title, mainScreenUI,
                SelfAssignFragment::new, getSupportFragmentManager(), SelfAssignFragment.class));

        dialogManager = new DialogManager(this);
    }

    @Override protected int provideRootLayoutId() {
        return R.layout.main_ac;
    }

    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((MainScreenUI) ui).onPostCreate(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((MainScreenUI) ui).onSaveInstanceState(outState);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((MainScreenUI) ui).drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Notifications reopen this activity with new extras; keeping the new intent lets
     * MainScreenUI.checkNotifications read them on the following onResume.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override protected void onStart() {
        super.onStart();
        dialogManager.register();
    }

    @Override protected void onStop() {
        // Unregistering before super.onStop mirrors onStart, which registers after super.onStart.
        dialogManager.unregister();
        super.onStop();
    }

    public void makeToolbarOverlay(boolean val) {
        ((MainScreenUI) ui).makeToolbarOverlay(val);
    }
}
