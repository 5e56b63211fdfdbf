/*
 * Drives a two-step self-assign flow: the user enters a container number, OK posts a request on
 * the event bus, and a SelfAssignLoadedEvent switches the screen to a details view of the first
 * returned trip. Confirming from the details view logs an MPP event and posts a confirm request,
 * and SelfAssignConfirmedEvent then starts a progress indicator and stamps confirmTime. Each later
 * AcceptedTripsLoadedEvent either activates the trip once it shows up among accepted trips or
 * gives up after 30 seconds, ending the indicator. detailsMode, container and trip are the state
 * that update() renders, and onGoBack resets all three.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.request.RequestSelfAssignConfirmEvent;
import com.cybenia.ash.init.domain.events.request.RequestSelfAssignEvent;
import com.cybenia.ash.init.domain.events.respond.AcceptedTripsLoadedEvent;
import com.cybenia.ash.init.domain.events.respond.SelfAssignConfirmedEvent;
import com.cybenia.ash.init.domain.events.respond.SelfAssignLoadedEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsUI;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.ash.toolset.network.EndRequestEvent;
import com.cybenia.ash.toolset.network.StartRequestEvent;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles UI related stuff for SelfAssign fragment
 */

public class SelfAssignUI extends AppUi {

    /**
     * Starts as an empty string rather than null because requestSelfAssign calls trim() on it; the
     * edit row writes the entered value back here.
     */
    private String container = "";

    /**
     * False shows the entry form and true shows the trip details; update() picks the visible
     * layout, the rows and the title from it.
     */
    private boolean detailsMode;

    @Bind(R.id.base_layout)
    View baseLayout;

    @Bind(R.id.details_layout)
    View detailsLayout;

    private TwoColumnsAdapter headerAdapter;

    private TwoColumnsAdapter detailsAdapter;

    private Trip trip;

    /**
     * Time in milliseconds when the confirmation arrived; 0 means no confirmed trip is being
     * waited for.
     */
    long confirmTime;

    public SelfAssignUI(@NonNull SelfAssignFragment hostFragment, @NonNull View view) {
        super(hostFragment);
        // Binding has to come first, because it fills baseLayout and detailsLayout, which update()
        // dereferences.
        ButterKnife.bind(SelfAssignUI.this, view);
        headerAdapter = TwoColumnsAdapter.create(getAppActivity(), view);
        detailsAdapter = TwoColumnsAdapter.create(getAppActivity(), view, R.id.two_columns_details_list);
    }

    @Override
    public void update() {
        super.update();
        baseLayout.setVisibility(detailsMode ? View.GONE : View.VISIBLE);
        detailsLayout.setVisibility(detailsMode ? View.VISIBLE : View.GONE);

        if (detailsMode) {
            updateDetails();
        } else {
            updateSelfAssign();
        }

        getAppActivity().setTitle(detailsMode ? R.string.self_assign_details_title : R.string.self_assign_title);
    }

    public void updateSelfAssign() {
        TwoColumnsLabelValue tclv;
        // Rows are rebuilt on every update, so clearing first keeps them from piling up.
        headerAdapter.clear();

        tclv = new TwoColumnsLabelValue(getAppActivity().getString(R.string.self_assign_enter_container), container, TwoColumnsLabelValue.VALUE) {
            @Override
            public void onPrepareLabel(TextView labelText, LinearLayout labelLayout) {
                super.onPrepareLabel(labelText, labelLayout);
                labelText.setGravity(Gravity.CENTER);
            }
        };
        // This row shows only its label, centered, as a prompt; the next row shows only an edit
        // box whose value is copied into container through onSetValue.
        tclv.setHiddenValue(true);
        headerAdapter.add(tclv);

        tclv = new TwoColumnsLabelValue(null, container, TwoColumnsLabelValue.EDIT_TEXT) {
            @Override
            public void onSetValue(String s) {
                super.onSetValue(s);
                container = s;
            }
        };
        tclv.setHiddenLabel(true);
        headerAdapter.add(tclv);

    }

    public void updateDetails() {
        detailsAdapter.clear();
        // With no trip, for example when the service returned an empty list, the details list
        // stays empty.
        if (this.trip != null) {
            detailsAdapter.add(R.string.trip_container_trailer, trip.getContainerNumber());
            detailsAdapter.add(R.string.trip_status, trip.getDspPriority());
            detailsAdapter.add(R.string.trip_order, trip.getOrderNumber());
            detailsAdapter.add(R.string.trip_size, trip.getContainerSize());
            detailsAdapter.add(R.string.trip_type, trip.getContainerType());
            detailsAdapter.add(R.string.trip_empty_or_load, trip.getDspType());

            detailsAdapter.add(R.string.trip_origin, trip.getOriginName());
            detailsAdapter.add(R.string.trip_city, trip.getOriginCity());
            detailsAdapter.add(R.string.trip_state, trip.getOriginState());
            detailsAdapter.add(R.string.trip_zip, trip.getOriginZip());

            detailsAdapter.add(R.string.trip_destination, trip.getDestName());
            detailsAdapter.add(R.string.trip_city, trip.getDestCity());
            detailsAdapter.add(R.string.trip_state, trip.getDestState());
            detailsAdapter.add(R.string.trip_zip, trip.getDestZip());
        }
    }

    @OnClick(R.id.btn_ok)
    public void requestSelfAssign() {
        if (TextUtils.isEmpty(container.trim())) {
            PopupProvider.showErrorPopup(getAppActivity(), getAppActivity().getString(R.string.self_assign_please_enter_container_number), true);
        } else {
            RequestSelfAssignEvent event = new RequestSelfAssignEvent();
            event.setSession(getAppActivity().getSettingsManager().getSession());
            event.setContainerNumber(container);
            eventBus.post(event);
        }
    }

    @OnClick(R.id.btn_go_back)
    public void onGoBack() {
        detailsMode = false;
        container = "";
        trip = null;
        update();
    }

    @Subscribe
    public void onSelfAssignReceived(SelfAssignLoadedEvent event) {
        detailsMode = true;
        // Details mode is entered even when no trips came back; trip then keeps its previous
        // value, which is null at start and after onGoBack.
        if (event.getSelfAssignedTrips() != null && event.getSelfAssignedTrips().size() > 0) {
            trip = event.getSelfAssignedTrips().get(0);
        }
        // The entry edit box is hidden by the switch to details, so the keyboard is dismissed too.
        getAppActivity().hideKeyboard();
        update();
    }

    @Subscribe
    public void onSelfAssignConfirmed(SelfAssignConfirmedEvent event) {
        // This only starts the progress indicator and the timestamp; activation waits until the
        // trip appears in a later accepted-trips load.
        eventBus.post(new StartRequestEvent());
        confirmTime = System.currentTimeMillis();
    }

    @Subscribe
    public void onTripReceived(AcceptedTripsLoadedEvent event) {
        // Without a loaded trip there is nothing to match, so accepted-trips loads are ignored.
        if(this.trip != null) {
            DataContainer dataContainer = getAppActivity().getSettingsManager().getDataContainer();
            // Once the confirmed trip is in the accepted list, it is activated once and the
            // progress indicator ends.
            if(confirmTime > 0 && dataContainer.getAcceptedTrips().findById(trip.getId()) != null) {
                AcceptedTripsUI.onActivate(this, this.trip, false);
                eventBus.post(new EndRequestEvent());
                // Resetting to 0 keeps later accepted-trips loads from activating the same trip
                // again.
                confirmTime = 0;
            } else if(confirmTime > 0 && confirmTime < System.currentTimeMillis() - 30000) {
                // give up waiting for the confirmed trip after 30 seconds
                eventBus.post(new EndRequestEvent());
                // The timeout is checked only when an accepted-trips load arrives. For example,
                // with confirmTime 1000 and an event at 31001, 1000 < 1001 ends the wait, while an
                // event at 30999 keeps waiting.
                confirmTime = 0;
            }
        }
    }

    @OnClick(R.id.btn_trip_activate)
    protected void onSelfAssignConfirm() {
        // The activate button does nothing until a trip has been loaded into the details view.
        if (trip == null) {
            return;
        }
        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.SELF_ASSIGNED).details(
                "self-assign changed status from code to AC on Container " + trip.getContainerNumber()).activeTripId(trip == null ? "" : trip.getId()));
        // container is replaced with the trip's own container number, and the confirm request
        // sends it together with the trip's dsp value.
        this.container = trip.getContainerNumber();
        RequestSelfAssignConfirmEvent event = new RequestSelfAssignConfirmEvent();
        event.setSession(getAppActivity().getSettingsManager().getSession());
        event.setContainerNumber(this.container);
        event.setDspSeq(trip.getDsp());
        eventBus.post(event);
    }
}
