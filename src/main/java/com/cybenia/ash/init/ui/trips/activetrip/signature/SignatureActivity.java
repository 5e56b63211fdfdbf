/*
 * Hosts the signature screen the same way the scan screen is hosted. It also forwards
 * configuration changes to its SignatureUI so the signature pad can be laid out again when the
 * orientation changes.
 */
package com.cybenia.ash.init.ui.trips.activetrip.signature;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class SignatureActivity extends AppActionBarActivity
{
    @Override
    protected int provideRootLayoutId()
    {
        return R.layout.signature_ac;
    }

     // Lifecycle

     @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
     {

         super.onCreate(savedInstanceState);

         ui = new SignatureUI(this, findViewById(R.id.screen_root));

         getAppServiceConnection().addDeliveryNode(ui.getAppServiceListener());
     }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is forwarded after super, so the UI sees the activity already updated with the new
        // configuration.
        ui.onConfigurationChanged(newConfig);
    }
}
