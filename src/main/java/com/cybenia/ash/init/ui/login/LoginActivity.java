/*
 * Login screen activity: it turns off the lock manager, builds a LoginUI over the root container,
 * hides the GPS indicator, and routes the action bar's home button to LoginUI.onShowCompanyId.
 */
package com.cybenia.ash.init.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class LoginActivity extends AppActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLockManager().setDisabled(true);
        ui = new LoginUI(this, rootContainer);
        getAppbar().hideGPSStatus();
    }

    @Override
    protected int provideRootLayoutId() {
        return R.layout.login_ac;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((LoginUI) ui).onShowCompanyId();
                break;
        }
        // Every menu item counts as handled, including ones with other ids.
        return true;
    }
}
