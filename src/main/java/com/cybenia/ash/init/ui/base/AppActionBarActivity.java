/*
 * Activity base whose super-root layout contains an app bar. After the parent builds the view
 * tree, it binds that bar with ButterKnife, installs it as the support action bar and maps the
 * home button to back navigation.
 */
package com.cybenia.ash.init.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.R;

public abstract class AppActionBarActivity extends AppActivity {

    /**
     * Hides the parent's appbar field; getAppbar is overridden so callers get this bound instance
     * rather than the parent's field.
     */
    @Bind(R.id.root_appbar)
    protected AppAppbar appbar;

    @Override
    public AppAppbar getAppbar() {
        return appbar;
    }

    @Override
    protected int provideSuperRootLayoutId() {
        return R.layout.root_action_bar_ac;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, which sets the content view; the decor view is the
        // root searched for root_appbar.
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(appbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
