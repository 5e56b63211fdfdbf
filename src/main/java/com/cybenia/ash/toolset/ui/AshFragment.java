package com.cybenia.ash.toolset.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; a support fragment, so its host is a FragmentActivity.
 */
public abstract class AshFragment extends Fragment {
}
