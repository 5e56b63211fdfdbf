/*
 * Shared base for trip list screens. Each update creates the TripAdapter once, fetches the
 * subclass's trips on a background thread, then on the UI thread fills the adapter, sets the
 * activity title with an item count, and calls the onTripsUpdateDone hook. Adapter item actions go
 * through onItemAction, which subclasses extend with their own cases. Any action it reports as
 * unhandled shows a not-implemented popup. The details, scan and sign actions each open an
 * activity, passing the trip id as Constants.EXTRA_ID.
 */
package com.cybenia.ash.init.ui.trips;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.activetrip.scan.ScanActivity;
import com.cybenia.ash.init.ui.trips.activetrip.signature.SignatureActivity;
import com.cybenia.ash.init.ui.trips.details.TripDetailsActivity;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.Logger;

import lombok.NonNull;

public abstract class TripsUI<T extends Trip> extends AppUi {

    @Bind(R.id.list)
    ListView listView;

    /**
     * Built on the first update and then reused; subclasses read it in onTripsUpdateDone.
     */
    protected TripAdapter<T> adapter;

    public TripsUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment);
        // Fills listView from the given view, which must happen before update touches listView.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Used as the activity title; the active-trip string id also suppresses the count suffix.
     */
    public abstract int getTitleResId();

    /**
     * Runs on a background thread inside update, so implementations must not touch views.
     */
    public abstract DataList<T> getTrips();

    @Override
    public void update() {
        // Creating the adapter only when null keeps the action callback and click listener set up
        // once across repeated updates.
        if (adapter == null) {
            adapter = new TripAdapter<T>(getAppActivity());
            adapter.setItemActionCallback(new AppAdapter.ItemActionCallback() {
                @Override
                public void onItemAction(int action, Object item) {
                    // A false return means no case handled the action.
                    if (!TripsUI.this.onItemAction(action, (T) item)) {
                        PopupProvider.showNotImpl(getAppActivity());
                    }
                }
            });

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Tapping a row expands that row in the adapter.
                    adapter.expandAt(position);
                }
            });
        }
        // Each call starts its own thread, so overlapping updates apply their results in whatever
        // order they finish.
        new Thread() {
            public void run() {
                final DataList<T> trips = getTrips();

                getAppActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        String title = getAppActivity().getString(getTitleResId());
                        // An empty or null list empties the adapter, and the title gets no count.
                        adapter.setItems(trips);
                        if (DataList.safeSize(trips) > 0) {
                            // With three trips the title becomes "Title (3)"; the active-trip
                            // screen keeps the bare title.
                            if (getTitleResId() != R.string.main_drawer_navigation_active_trip) {
                                title += " (" + trips.size() + ")";
                            }
                        }
                        getAppActivity().setTitle(title);
                        // Runs only after the items and title are in place, so overrides can rely
                        // on the adapter's new contents.
                        onTripsUpdateDone();
                    }
                });
            }
        }.start();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onTripsUpdateDone() {

    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before the screen pauses.
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }

    /**
     * Returns true when the action type was handled here, false for any other type.
     */
    protected boolean onItemAction(int type, T trip) {
        switch (type) {
            case TripAdapter.ACTION_VIEW_DETAILS:
                onViewDetails(trip);
                break;

            case TripAdapter.ACTION_SCAN_DOCUMENTS:
                onScanDocuments(trip);
                break;

            case TripAdapter.ACTION_SIGN:
                onSign(getAppActivity(), trip);
                break;

            default:
                return false;
        }

        return true;
    }

    protected void onViewDetails(T trip) {
        Logger.i(this, "onViewDetails: " + trip);
        Intent intent = new Intent(getAppActivity(), TripDetailsActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.getId());
        getAppActivity().startActivity(intent);
    }

    public void onScanDocuments(T trip) {
        Logger.i(this, "onScanDocuments: " + trip);
        Intent intent = new Intent(getAppActivity(), ScanActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.getId());
        getAppActivity().startActivity(intent);
    }

    /**
     * Static and taking the activity directly, so it can be called from outside this class.
     */
    public static void onSign(AppActivity activity, Trip trip) {
        Logger.i(activity, "onSign: " + trip);
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.getId());
        activity.startActivity(intent);
    }

}
