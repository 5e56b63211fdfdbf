/*
 * A list adapter that draws trips of three kinds: new, accepted and history. Each row gets a
 * title, and when the row is expanded, action buttons and a two-column detail table whose rows
 * depend on the kind. The ids of new trips the user has expanded are loaded from SettingsManager
 * on every setItems, then appended and saved in expandAt; fillView reads that list to choose a
 * normal or bold title. Buttons are wired through setActionListener with the ACTION_ codes, so the
 * listener can tell which button fired.
 */
package com.cybenia.ash.init.ui.trips;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.HistoryTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.tracking.geofence.GeofenceHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TripAdapter<T extends Trip> extends AppAdapter<T> {

    /** Available actions for this adapter. */
    public static final int ACTION_VIEW_DETAILS = 1;
    public static final int ACTION_ACKNOWLEDGE = 2;
    public static final int ACTION_REJECT = 3;
    public static final int ACTION_ACTIVATE = 4;
    public static final int ACTION_DEACTIVATE = 5;
    public static final int ACTION_UPDATE_CONTAINER = 6;
    public static final int ACTION_UPDATE_TRIP = 7;
    public static final int ACTION_SCAN_DOCUMENTS = 8;
    public static final int ACTION_SIGN = 9;

    private SettingsManager settings;
    /**
     * Ids of new trips already expanded. Reloaded in setItems and grown in expandAt; it may be
     * null until one of them runs.
     */
    private ArrayList viewedTripsIds;

    public TripAdapter(AppActivity context) {
        super(context);
        // Both setItems and expandAt read and write the viewed ids through this settings object.
        settings = new SettingsManager(context);
    }

    @Override
    public void setItems(List<T> items) {
        // Reloading the viewed ids before super.setItems means rows drawn for the new list see the
        // stored state.
        if (settings != null)
            viewedTripsIds = settings.getViewedTripsIds();
        super.setItems(items);
    }

    @Override
    public int getListItemResId(Trip item) {
        // Every trip kind shares one row layout; fillView shows or hides its parts.
        return R.layout.trips_item;
    }

    @Override
    public void fillView(int position, View view, T trip) {
        super.fillView(position, view, trip);

        boolean expanded = isExpanded(position);
        boolean isHistory = TripsHelper.isHistory(trip);
        boolean isAccepted = TripsHelper.isAccepted(trip);
        // canActive is true only for an accepted trip when the list holds exactly one item and
        // TripsHelper.isActive agrees. With two accepted trips it is false for both.
        boolean canActive = isAccepted ? (getCount() == 1 && TripsHelper.isActive(getContext(), trip)) : false;
        AcceptedTrip acceptedTrip = isAccepted ? (AcceptedTrip) trip : null;
        // Each cast is guarded by its kind check; for a new trip both acceptedTrip and historyTrip
        // stay null.
        HistoryTrip historyTrip = isHistory ? (HistoryTrip) trip : null;

        // The geofence is only checked for an active trip. Otherwise origin and destination info
        // is added with isGeofence false.
        boolean isGeofence = canActive ? GeofenceHelper.isGeofencedLocation(acceptedTrip, (AppActivity) getContext()) : false;
        final TextView tripTitleView = (TextView) view.findViewById(R.id.trip_title);
        String title = TripsHelper.getTripTitle(trip);

        //not delivered
        if (!isHistory) {
            // New and accepted titles get a trailing " *", for example "ABC" becomes "ABC *".
            // History titles are left unchanged.
            title += " *";
        }
        //skipped
        if ((isAccepted || isHistory) && TripsHelper.isTrueField(trip.getSkipSignature())) {
        }

        // && binds tighter than ||, so history trips qualify, and accepted trips qualify only when
        // active and carrying status "statupddispsig". In either case the next check clears
        // canSign unless the trip has a delivered status.
        boolean canSign = isHistory || canActive && isAccepted && TripsHelper.hasStatus(acceptedTrip, "statupddispsig");
        if (canSign && !TripsHelper.isDeliveredStatus(trip))
            canSign = false;

        // New trips not yet viewed get a bold title
        boolean isNewTrip = !isHistory && !isAccepted;
        // Only new trips can count as viewed. Accepted and history trips always get viewed false
        // and therefore a bold title.
        boolean viewed = isNewTrip && viewedTripsIds != null && viewedTripsIds.indexOf(trip.getId()) >= 0;
        tripTitleView.setTypeface(null, viewed ? Typeface.NORMAL : Typeface.BOLD);

        tripTitleView.setText(title);

        // The content area hides for collapsed rows. Buttons and the table are only filled for
        // expanded rows, which return early below.
        view.findViewById(R.id.trips_item_content_layout).setVisibility(expanded ? View.VISIBLE : View.GONE);

        if (!expanded)
            return;

        // Acknowledge and reject appear only for new trips; details appear for every kind except
        // history.
        setActionListener(view, R.id.btn_trip_acknowledge, ACTION_ACKNOWLEDGE, trip).setVisibility((isAccepted || isHistory) ? View.GONE : View.VISIBLE);
        setActionListener(view, R.id.btn_trip_reject, ACTION_REJECT, trip).setVisibility((isAccepted || isHistory) ? View.GONE : View.VISIBLE);
        setActionListener(view, R.id.btn_trip_view_details, ACTION_VIEW_DETAILS, trip).setVisibility(isHistory ? View.GONE : View.VISIBLE);
        // Activate appears for accepted trips that are not active. Update, update-container and
        // deactivate appear only for the active trip, and scan appears for the active trip or
        // history.
        setActionListener(view, R.id.btn_trip_activate, ACTION_ACTIVATE, trip).setVisibility(!isHistory && !canActive && isAccepted ? View.VISIBLE : View.GONE);
        setActionListener(view, R.id.btn_trip_update, ACTION_UPDATE_TRIP, trip).setVisibility(canActive ? View.VISIBLE : View.GONE);
        setActionListener(view, R.id.btn_trip_update_container, ACTION_UPDATE_CONTAINER, trip).setVisibility(canActive ? View.VISIBLE : View.GONE);
        setActionListener(view, R.id.btn_trip_sign, ACTION_SIGN, trip).setVisibility(canSign ? View.VISIBLE : View.GONE);
        setActionListener(view, R.id.btn_trip_scan_documents, ACTION_SCAN_DOCUMENTS, trip).setVisibility((canActive || isHistory) ? View.VISIBLE : View.GONE);
        setActionListener(view, R.id.btn_trip_deactivate, ACTION_DEACTIVATE, trip).setVisibility(canActive && isAccepted ? View.VISIBLE : View.GONE);

        // When the row view is recycled, the table's existing adapter is cleared and refilled;
        // otherwise it is created once for this row.
        TwoColumnsAdapter tableAdapter = (TwoColumnsAdapter) ((RecyclerView) view.findViewById(R.id.two_columns_list)).getAdapter();
        if (tableAdapter == null) {
            tableAdapter = TwoColumnsAdapter.create((AppActivity) getContext(), view);
        } else {
            tableAdapter.clear();
        }

        //container
        if (!isHistory && isAccepted && !TextUtils.isEmpty(trip.getContainerNumber())) {
            // An accepted, non-history trip with a container number gets a barcode row of the
            // number.
            tableAdapter.add(new TwoColumnsLabelValue(
                getContext().getString(R.string.trip_container_trailer), trip.getContainerNumber(), TwoColumnsLabelValue.BARCODE));
        } else {//New trip, Trip details, History
            // Every other case shows the container number, if there is one, followed by "(*)". For
            // example "ABCU123" gives "ABCU123 (*)", and a missing number gives "(*)".
            String containerText = "";
            if (!TextUtils.isEmpty(trip.getContainerNumber()))
                containerText = trip.getContainerNumber() + " ";
            containerText += "(*)";
            tableAdapter.add(R.string.trip_container_trailer, containerText);
        }
        //disp priority
        if (isAccepted || isHistory) {
            // Accepted and history trips show chassis, status (taken from dsp priority) and order.
            // Owner carrier is added here only for accepted trips.
            tableAdapter.add(R.string.trip_chassis, trip.getDspChassisNumber());
            if (isAccepted && !isHistory)
                tableAdapter.add(R.string.trip_container_owner_carrier, trip.getContainerOwnerCarrier());
            tableAdapter.add(R.string.trip_status, trip.getDspPriority());
            tableAdapter.add(R.string.trip_order, trip.getOrderNumber());
        }
        //notes
        if (!isHistory)
            TripsHelper.addDriverNotes(tableAdapter, trip);
        if (!(isAccepted || isHistory))
            tableAdapter.add(R.string.trip_container_owner_carrier, trip.getContainerOwnerCarrier());
        tableAdapter.add(R.string.trip_size, trip.getContainerSize());
        tableAdapter.add(R.string.trip_type, trip.getContainerType());
        tableAdapter.add(R.string.trip_empty_or_load, trip.getDspType());
        //origin
        if (isAccepted && !isHistory) {
            // Shipper and commodity rows appear only for accepted, non-history trips.
            TripsHelper.addUltimateShipperInfo(tableAdapter, acceptedTrip);
            tableAdapter.add(R.string.trip_commodity, acceptedTrip.getCommodity());
        }
        if (isHistory)
            tableAdapter.add(R.string.trip_bol, historyTrip.getBOL());
        if (isAccepted || isHistory) {
            tableAdapter.add(R.string.trip_booking, acceptedTrip.getBooking());
            tableAdapter.add(R.string.trip_release, acceptedTrip.getRelease());
        }
        if (isHistory) {
            tableAdapter.add(R.string.trip_pieces, acceptedTrip.getPieces());
            tableAdapter.add(R.string.trip_weight, acceptedTrip.getWeight());
            tableAdapter.add(R.string.trip_seal, acceptedTrip.getSeal());
            tableAdapter.add(R.string.trip_hazmat, trip.getHazmat());
            tableAdapter.add(R.string.trip_overweight, trip.getOverweight());
            tableAdapter.add(R.string.trip_miles, trip.getMiles());
        }
        // Origin and then destination blocks follow. History trips follow each block with arrival
        // and departure dates and times.
        TripsHelper.addOriginInfo(tableAdapter, trip, isHistory, false, isGeofence);
        if (isHistory) {
            tableAdapter.add(R.string.trip_arrival_origin, historyTrip.getOriginArrivalDate());
            tableAdapter.add(R.string.trip_arrival_time, historyTrip.getOriginArrivalTime());
            tableAdapter.add(R.string.trip_departure_origin, historyTrip.getOriginDepartureDate());
            tableAdapter.add(R.string.trip_departure_time, historyTrip.getOriginDepartureTime());
        }
        //destination
        TripsHelper.addDestinationInfo(tableAdapter, trip, isHistory, false, isGeofence);
        if (isHistory) {
            tableAdapter.add(R.string.trip_arrival_destination, historyTrip.getDestArrivalDate());
            tableAdapter.add(R.string.trip_arrival_time, historyTrip.getDestArrivalTime());
            tableAdapter.add(R.string.trip_departure_destination, historyTrip.getDestDepartureDate());
            tableAdapter.add(R.string.trip_departure_time, historyTrip.getDestDepartureTime());
        }
        // Live/drop appears for every kind.
        tableAdapter.add(R.string.trip_live_drop, trip.getLiveDrop());

        if (!(isAccepted || isHistory))
            tableAdapter.add(R.string.trip_hazmat, trip.getHazmat());
        //last notes
        if (isHistory)
            TripsHelper.addDriverNotes(tableAdapter, trip);
    }

    @Override
    public void expandAt(int index) {
        // A negative index skips the viewed-marking but is still passed on to super.expandAt.
        if (index >= 0) {
            Trip trip = getItems().get(index);
            Logger.i(this, "expand Trip Id: " + trip.getId());

            // Only new trips are tracked, which matches fillView, where only new trips can count
            // as viewed.
            if (!TripsHelper.isAccepted(trip) && !TripsHelper.isHistory(trip)) {
                if (viewedTripsIds == null)
                    viewedTripsIds = new ArrayList();

                // The indexOf check keeps each id once, so the save happens only the first time a
                // trip is expanded.
                if (viewedTripsIds.indexOf(trip.getId()) < 0) {
                    final ArrayList ids = viewedTripsIds;
                    // The in-memory list is updated at once, so rows drawn afterwards treat the
                    // trip as viewed whether or not the background save has finished. The add
                    // and the save hold the list's lock, so a save never reads it mid-change.
                    synchronized (ids) {
                        ids.add(trip.getId());
                    }
                    new Thread() {
                        public void run() {
                            synchronized (ids) {
                                settings.saveViewedTripsIds(ids);
                            }
                        }
                    }.start();
                }
            }
        }
        super.expandAt(index);
    }
}
