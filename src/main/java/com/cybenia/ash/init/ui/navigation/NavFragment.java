/*
 * Navigation menu entry that, when activated, shows an app fragment as the root of the screen
 * environment. activate builds a fresh fragment from the factory and uses its tag to look for an
 * instance already held by the fragment manager. A new fragment gets the passed bundle (or an
 * empty one) as arguments. An existing one is brought back by popping the back stack to its entry,
 * has its arguments refreshed, and is shown in place of the new one.
 */
package com.cybenia.ash.init.ui.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cybenia.ash.init.ui.base.AppFragment;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigatableScreenEnv;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigationItem;
import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;

public class NavFragment implements NavigationItem {

    private final int menuItemId;
    private final int titleResId;
    @NonNull
    private final NavigatableScreenEnv screenEnv;
    @NonNull
    private final Lambda.FactoryCode0<? extends AppFragment> fragmentFactory;
    /**
     * Used in activate for the tag lookup and the back-stack pop, so it must be non-null by then
     * even though the constructor does not check it.
     */
    private final FragmentManager fm;
    @NonNull
    private Class<? extends AppFragment> fragmentClass;

    public NavFragment(int menuItemId, int titleResId, @NonNull NavigatableScreenEnv screenEnv, @NonNull Lambda.FactoryCode0<? extends AppFragment> fragmentFactory, FragmentManager fm, @NonNull Class<? extends AppFragment> fragmentClass) {
        if (screenEnv == null)
            throw new NullPointerException("screenEnv");
        if (fragmentFactory == null)
            throw new NullPointerException("fragmentFactory");
        if (fragmentClass == null)
            throw new NullPointerException("fragmentClass");
        this.menuItemId = menuItemId;
        this.titleResId = titleResId;
        this.screenEnv = screenEnv;
        this.fragmentFactory = fragmentFactory;
        this.fm = fm;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public FragmentManager getFm() {
        return fm;
    }

    @NonNull
    public Class<? extends AppFragment> getFragmentClass() {
        return fragmentClass;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.APP;
    }

    @Override
    public void activate(Bundle bundle) {
        // A null product makes activation do nothing; otherwise the product always supplies the
        // tag, even when an existing fragment is reused and the product is dropped.
        AppFragment newFragment = fragmentFactory.produce();
        if (newFragment != null) {
            Fragment openFragment = newFragment;
            Fragment foundFragment = fm.findFragmentByTag(newFragment.getFragmentTag());

            boolean isAlready = foundFragment != null;
            if (!isAlready) {
                // Arguments are always set on a fragment added through this path, so a later reuse
                // can clear and refill them.
                if (bundle != null) {
                    newFragment.setArguments(bundle);
                } else {
                    newFragment.setArguments(new Bundle());
                }
            }else{
                // Flag 0 pops entries above the one named by the tag but keeps that entry,
                // returning the stack to the state where that fragment was added.
                fm.popBackStack(newFragment.getFragmentTag(), 0);
                openFragment = foundFragment;
                // A null bundle leaves the reused fragment's old arguments untouched.
                if (bundle != null) {
                    foundFragment.getArguments().clear();
                    foundFragment.getArguments().putAll(bundle);
                }
            }

            screenEnv.setRootFragment(openFragment);
        }
    }
}
