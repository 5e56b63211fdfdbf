/*
 * Hosts the reject screen for one trip. It builds a RejectUI on the inflated root view and adds
 * that UI's service listener to the service connection; the trip id comes from the launching
 * intent.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class RejectActivity extends AppActionBarActivity {
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = new RejectUI(this, findViewById(R.id.screen_root));
        getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
    }

    @Override protected int provideRootLayoutId() {
        return R.layout.reject_ac;
    }
}
