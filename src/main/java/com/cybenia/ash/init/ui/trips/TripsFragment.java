package com.cybenia.ash.init.ui.trips;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppFragment;

/**
 * Base fragment of the trip lists. Subclasses create their TripsUI in onViewCreated and may
 * override the layout, which must hold the ListView TripsUI binds.
 */
public abstract class TripsFragment extends AppFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.trips_fr;
    }

    @Override
    public String getFragmentTag() {
        // The subclass name is the tag, so each trip list is found and popped by its own tag.
        return getClass().getSimpleName();
    }
}
