/*
 * Hosts the trip details screen. onCreate builds a TripDetailsUI on the inflated root view and
 * adds its service listener to the service connection. A DialogManager is registered only between
 * onStart and onStop.
 */
package com.cybenia.ash.init.ui.trips.details;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;
import com.cybenia.ash.init.ui.popups.DialogManager;

public class TripDetailsActivity extends AppActionBarActivity {
    protected DialogManager dialogManager;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = new TripDetailsUI(this, findViewById(R.id.screen_root));
        // The listener is taken from ui, so this step must come after ui is constructed.
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
        dialogManager = new DialogManager(this);
    }

    @Override protected int provideRootLayoutId() {
        return R.layout.trip_details;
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
}
