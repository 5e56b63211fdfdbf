package com.cybenia.ash.toolset.ui.navigation.flyout;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The screen a NavigationItem shows its content in.
 */
public interface NavigatableScreenEnv {
    Context getContext();

    void setTitle(CharSequence title);

    /**
     * Replaces the screen's content with the fragment.
     */
    void setRootFragment(Fragment fragment);
}
