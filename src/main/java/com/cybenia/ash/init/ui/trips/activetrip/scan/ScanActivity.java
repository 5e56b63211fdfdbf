/*
 * Hosts the scan screen: it inflates its layout, hands the root view to a ScanUI, and then
 * registers that UI's service listener with the app service connection so the UI receives
 * delivered updates.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class ScanActivity extends AppActionBarActivity
{
    @Override
    protected int provideRootLayoutId()
    {
        return R.layout.scan_ac;
    }

     // Lifecycle

     @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
     {
         super.onCreate(savedInstanceState);

         ui = new ScanUI(this, findViewById(R.id.screen_root));

         // The UI has to be built first, because the listener comes from it.
         getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
     }

}
