/*
 * Runs a two-step trip rejection. In selection mode, update lists the trip's container, chassis
 * and order, plus a picker of the comma-separated reasons stored on the trip. onSubmit requires a
 * reason and switches to confirm mode, which adds status and local time, shows the chosen reason
 * as fixed, and swaps the submit button for the reject button. onReject logs an MPP event and
 * posts a RequestRejectTripEvent; the TripRejectedEvent reply returns to MainActivity and closes
 * this screen.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.request.RequestRejectTripEvent;
import com.cybenia.ash.init.domain.events.respond.TripRejectedEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class RejectUI extends AppUi {
    private Trip trip;
    /**
     * The currently chosen reason. It is written by update, the picker callback and the setter,
     * and read by onSubmit and onReject.
     */
    String rejectReason;
    /**
     * False means selection mode. Only onSubmit sets it, and no code here clears it.
     */
    boolean confirmMode;

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    /**
     * Package-private, so the binder in the same package can assign these fields.
     */
    @Bind(R.id.btn_trip_submit_reject)
    Button btnSubmit;

    @Bind(R.id.btn_trip_reject)
    Button btnReject;

    private TwoColumnsAdapter adapter;

    public RejectUI(@NonNull RejectActivity hostActivity, @NonNull View view) {
        super(hostActivity);

        ButterKnife.bind(this, view);

        getAppActivity().setTitle(R.string.reject_title);
        getAppActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = TwoColumnsAdapter.create(hostActivity, view);
        confirmMode = false;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void update() {
        // retrieve the trip
        String tripId = getAppActivity().getIntent().getStringExtra(Constants.EXTRA_ID);
        // The trip comes from the general trip list, using the id in the launching intent. With no
        // match, nothing is rendered.
        trip = getAppActivity().getSettingsManager().getDataContainer().getTrips()
                .findById(tripId);
        if (trip != null) {
            adapter.clear();

            if (confirmMode) {
                adapter.add(R.string.reject_status, getAppActivity().getString(R.string.reject_rejecting_move));
                // The time is taken fresh on every update, so it shows when the confirm view was
                // last rendered.
                adapter.add(R.string.reject_local_time, DateTimeUtils.toBaseDateTime(new Date()));
            }

            adapter.add(R.string.trip_container_trailer, trip.getContainerNumber());
            adapter.add(R.string.trip_chassis, trip.getDspChassisNumber());
            adapter.add(R.string.trip_order, trip.getOrderNumber());

            if (confirmMode) {
                btnReject.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                adapter.add(R.string.reject_reason, rejectReason);
            } else {
                btnReject.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.VISIBLE);
                // For example, "Late,Weather" yields the options Late and Weather, with Late
                // preselected. String.split drops trailing empty entries, so "Late,Weather," gives
                // the same two options.
                String[] rejectReasons = TextUtils.isEmpty(trip.getRejectReason()) ? null : trip.getRejectReason().split(",");
                if (rejectReasons != null && rejectReasons.length > 0) {
                    // Every render in selection mode resets the choice to the first option,
                    // discarding any earlier pick.
                    rejectReason = rejectReasons[0];
                    List<String> items = Arrays.asList(rejectReasons);
                    // selectable list of reject reasons
                    adapter.add(new TwoColumnsLabelValue(getAppActivity().
                            getString(R.string.reject_reason), rejectReason, items,
                            TwoColumnsLabelValue.DROP_DOWN) {
                        @Override
                        public void onSetValue(String value) {
                            Logger.i(this, "Changed Reason Status: " + value);
                            // Writes the outer field, so onSubmit and onReject see the picked
                            // value.
                            RejectUI.this.rejectReason = value;
                        }
                    });
                } else {
                    rejectReason = "";
                }
            }
        }
    }

    @Override public void onPause() {
        ActivityUtils.hideKeyboard(getAppActivity());
        super.onPause();
    }

    @OnClick(R.id.btn_trip_submit_reject)
    public void onSubmit() {
        // A null or empty reason gets an error popup, and the screen stays in selection mode.
        if (TextUtils.isEmpty(rejectReason)) {
            PopupProvider.showErrorPopup(getAppActivity(),
                    getAppActivity().getString(R.string.reject_you_must_select_reason), true);
        } else {
            confirmMode = true;
            // Re-rendering applies the confirm rows and the button swap.
            update();
        }

    }

    @OnClick(R.id.btn_trip_reject)
    public void onReject() {
        // The event is recorded before the request is posted. The request itself carries the
        // reason, the trip and the session.
        MPPStore.addEvent(this, MPPEventBuilder.create(MPPEventType.TRIP_REJECT)
                .details("rejected trip " + TripsHelper.getActiveTripTitle(trip))
                .activeTripId(trip == null ? "" : trip.getId()));
        RequestRejectTripEvent event = new RequestRejectTripEvent();
        event.setRejectReason(rejectReason);
        event.setTrip(trip);
        event.setSession(getAppActivity().getSettingsManager().getSession());
        eventBus.post(event);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        getAppActivity().onBackPressed();
    }

    @Subscribe
    public void onRejected(TripRejectedEvent event) {
        // Goes to the main screen and finishes this activity, so back does not return to the
        // rejected trip.
        getAppActivity().startActivity(new Intent(getAppActivity(), MainActivity.class));
        getAppActivity().finish();
    }
}
