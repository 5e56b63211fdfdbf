/*
 * Shows trip history under a filter header with container and delivery-date fields. The rows'
 * onSetValue writes the entered text into container and date. A request carrying both filters and
 * the session is posted when the screen starts and when search is pressed. When
 * TripHistoryLoadedEvent arrives, update() redraws, and getTrips returns the trip history held in
 * the settings manager's data container.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.request.RequestTripHistoryEvent;
import com.cybenia.ash.init.domain.events.respond.TripHistoryLoadedEvent;
import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.HistoryTrip;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class TripHistoryUI extends ActiveTripUI<HistoryTrip> {

    /**
     * Both filters start empty, so the request sent at start carries an empty date and an empty
     * container.
     */
    private String date = "";
    private String container = "";

    private TwoColumnsAdapter headerAdapter;

    public TripHistoryUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
        ButterKnife.bind(this, view);
        headerAdapter = TwoColumnsAdapter.create(getAppActivity(), view);

        // An MPP event is logged each time this UI is constructed, which happens each time the
        // fragment's view is created.
        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.TRIP_HISTORY).details("went to trip history"));
    }

    @Override
    public int getTitleResId() {
        return R.string.main_drawer_navigation_trip_history;
    }

    @Override
    public DataList getTrips() {
        DataContainer dataContainer = getAppActivity().getSettingsManager().getDataContainer();
        return dataContainer.getTripHistory();
    }

    @Override
    public void update() {
        super.update();
        // The header rows are rebuilt on each update and seeded with the current filter values, so
        // entered text survives a reload.
        headerAdapter.clear();
        TwoColumnsLabelValue tclv;
        tclv = new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_container), container, TwoColumnsLabelValue.EDIT_TEXT) {
            @Override
            public void onSetValue(String s) {
                super.onSetValue(s);
                container = s;
            }
        };
        headerAdapter.add(tclv);
        tclv = new TwoColumnsLabelValue(getAppActivity().getString(R.string.trip_delivery_date), date, TwoColumnsLabelValue.EDIT_TEXT) {
            @Override
            public void onSetValue(String s) {
                super.onSetValue(s);
                date = s;
            }

            @Override
            public void onPrepareEdit(EditText edit) {
                // The hint only shows the expected date format; the date is sent exactly as
                // entered, with no parsing here.
                edit.setHint("mm/dd/yy");
            }
        };
        headerAdapter.add(tclv);
    }

    /**
     * Left empty, so finishing a trips update triggers nothing extra on the history screen.
     */
    @Override
    public void onTripsUpdateDone() {
    }

    @OnClick(R.id.btn_search)
    public void onSearch() {
        // The keyboard is hidden before searching so it does not cover the results.
        ActivityUtils.hideKeyboard(getAppActivity());
        requestTripHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start sends a new request using whatever filters are currently stored.
        requestTripHistory();
    }

    public void requestTripHistory() {
        RequestTripHistoryEvent event = new RequestTripHistoryEvent();
        event.setSession(getAppActivity().getSettingsManager().getSession());
        event.setDate(date);
        event.setContainerNumber(container);
        eventBus.post(event);
    }

    @Subscribe
    public void onUpdate(TripHistoryLoadedEvent event) {
        update();
    }

}
