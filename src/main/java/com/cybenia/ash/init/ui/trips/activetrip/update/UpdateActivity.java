/*
 * Hosts the trip update screen: it supplies the update layout as its root, builds an UpdateUI over
 * the root view and registers that UI's listener with the service connection.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

/**
 * Trip update activity
 */
public class UpdateActivity extends AppActionBarActivity {


    @Override
    protected int provideRootLayoutId() {
        return R.layout.update_ac;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create UI module and add it to delivery
        ui = new UpdateUI(this, findViewById(R.id.screen_root));
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
    }
}
