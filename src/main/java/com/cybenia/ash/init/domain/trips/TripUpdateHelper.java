/*
 * Works out what a trip's next status update is and how to report it, and moves a trip along its
 * workflow. The constructor runs process once, which takes the first status flag set on the Trip
 * in a fixed order and fills in display texts, MPP event type codes, the action and whether input
 * is shown; callers then read these through the getters. The static update uses getNextStatusName
 * to find the entry after the current status in the trip's comma-separated workflow, passing over
 * the signature step, and then switches the status flags on the AcceptedTrip through
 * TripStatusHelper.
 */
package com.cybenia.ash.init.domain.trips;

import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.tracking.trips.TripStatusHelper;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;

import java.util.Arrays;
import java.util.List;

public class TripUpdateHelper {
    private final Trip trip;
    private final boolean updateContainerChassis;

    /**
     * These defaults remain when process matches no branch: texts stay "" and every event type
     * stays 0.
     */
    String text = "";
    String geoText = "";
    String mppDetails = "";

    int mppDispatchEventType = 0;
    int mppDispatchAutoEventType = 0;
    int mppCancelledEventType = 0;
    int mppUpdatedEventType = 0;
    int mppTrippedEventType = 0;
    int mppIgnoredEventType = 0;

    /**
     * Stays TO_UNKNOWN when neither updateContainerChassis nor any tested status flag is set.
     */
    TripUpdateAction action = TripUpdateAction.TO_UNKNOWN;
    String operationCode = "";
    boolean showInput = false;


    /**
     * All results are computed here, so the getters are ready as soon as construction ends; trip
     * is only read when updateContainerChassis is false.
     */
    public TripUpdateHelper(Trip trip, boolean updateContainerChassis) {
        this.trip = trip;
        this.updateContainerChassis = updateContainerChassis;
        process();
    }

    public String getText() {
        return text;
    }

    public String getGeoText() {
        return geoText;
    }

    public String getMppDetails() {
        return mppDetails;
    }

    public int getMppDispatchEventType() {
        return mppDispatchEventType;
    }

    public int getMppDispatchAutoEventType() {
        return mppDispatchAutoEventType;
    }

    public int getMppCancelledEventType() {
        return mppCancelledEventType;
    }

    public int getMppUpdatedEventType() {
        return mppUpdatedEventType;
    }

    public int getMppTrippedEventType() {
        return mppTrippedEventType;
    }

    public int getMppIgnoredEventType() {
        return mppIgnoredEventType;
    }

    public TripUpdateAction getAction() {
        return action;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public boolean isShowInput() {
        return showInput;
    }

    /**
     * An else-if chain, so only the first matching flag counts; for example, if both pickup-in and
     * delivery-in are set, the pickup-in branch runs and delivery-in is ignored.
     */
    private void process() {
        // This mode overrides every status flag and sets only the action, leaving texts, details
        // and event types at their defaults.
        if (updateContainerChassis) {
            action = TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS;
        } else if (TripsHelper.isTrueField(trip.getStatusPickupIn())) {
            // With the skip flag set, the pickup-in status is reported with the same pickup-out
            // values as the branch below, including showInput true.
            if (TripsHelper.isTrueField(trip.getSkipPickupIn())) {
                text = "departure from origin";
                geoText = "Departed Pickup";
                mppDetails = "PU-Out at " + trip.getOriginName();
                mppDispatchEventType = MPPEventType.DISPATCH_STATUS_PU_OUT;
                mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_PU_OUT;
                mppUpdatedEventType = MPPEventType.GEOFENCE_PU_OUT_UPDATED;
                mppCancelledEventType = MPPEventType.GEOFENCE_PU_OUT_CANCELLED;
                mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_PU_OUT;
                mppIgnoredEventType = MPPEventType.GEOFENCE_PU_OUT_IGNORED;

                action = TripUpdateAction.TO_STATUS_PICKUP_OUT;
                showInput = true;
            } else {
                text = "arrival at origin";
                geoText = "Arrived at Pickup";
                mppDetails = "PU-In at " + trip.getOriginName();
                mppDispatchEventType = MPPEventType.DISPATCH_STATUS_PU_IN;
                mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_PU_IN;
                mppUpdatedEventType = MPPEventType.GEOFENCE_PU_IN_UPDATED;
                mppCancelledEventType = MPPEventType.GEOFENCE_PU_IN_CANCELLED;
                mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_PU_IN;
                mppIgnoredEventType = MPPEventType.GEOFENCE_PU_IN_IGNORED;

                action = TripUpdateAction.TO_STATUS_PICKUP_IN;
                showInput = false;
            }
        } else if (TripsHelper.isTrueField(trip.getStatusPickupOut())) {
            text = "departure from origin";
            geoText = "Departed Pickup";
            mppDetails = "PU-Out at " + trip.getOriginName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_PU_OUT;
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_PU_OUT;
            mppUpdatedEventType = MPPEventType.GEOFENCE_PU_OUT_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_PU_OUT_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_PU_OUT;
            mppIgnoredEventType = MPPEventType.GEOFENCE_PU_OUT_IGNORED;

            action = TripUpdateAction.TO_STATUS_PICKUP_OUT;
            showInput = true;
        } else if (TripsHelper.isTrueField(trip.getStatusDeliveryIn())) {
            text = "arrival at destination";
            geoText = "Arrived at Delivery";
            mppDetails = "DL-In at " + trip.getDestName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_DL_IN;
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_DL_IN;
            mppUpdatedEventType = MPPEventType.GEOFENCE_DL_IN_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_DL_IN_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_DL_IN;
            mppIgnoredEventType = MPPEventType.GEOFENCE_DL_IN_IGNORED;

            action = TripUpdateAction.TO_STATUS_DELIVERY_IN;
            showInput = true;
        } else if (TripsHelper.isTrueField(trip.getStatusDeliveryInIr())) {
            text = "arrival at destination";
            geoText = "Arrived at Delivery";
            mppDetails = "DL-In at " + trip.getDestName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_DL_IN;
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_DL_IN;
            mppUpdatedEventType = MPPEventType.GEOFENCE_DL_IN_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_DL_IN_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_DL_IN;
            mppIgnoredEventType = MPPEventType.GEOFENCE_DL_IN_IGNORED;

            action = TripUpdateAction.TO_STATUS_DELIVERY_IN_IR;
            showInput = false;
        } else if (TripsHelper.isTrueField(trip.getStatusDeliveryOut())) {
            text = "departure from destination";
            geoText = "Departed the Delivery";
            mppDetails = "DL-Out at " + trip.getDestName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_DL_OUT;
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_DL_OUT;
            mppUpdatedEventType = MPPEventType.GEOFENCE_DL_OUT_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_DL_OUT_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_DL_OUT;
            mppIgnoredEventType = MPPEventType.GEOFENCE_DL_OUT_IGNORED;

            action = TripUpdateAction.TO_STATUS_DELIVERY_OUT;
            showInput = false;
        } else if (TripsHelper.isTrueField(trip.getStatusQueued())) {
            text = "to queued status";
            geoText = "Queued";
            mppDetails = "Queue at " + trip.getOriginName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_QUEUE;
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_QUEUE;
            mppUpdatedEventType = MPPEventType.GEOFENCE_QUEUE_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_QUEUE_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_QUEUE;
            mppIgnoredEventType = MPPEventType.GEOFENCE_QUEUE_IGNORED;

            action = TripUpdateAction.TO_STATUS_QUEUED;
            showInput = false;
        } else if (TripsHelper.isTrueField(trip.getStatusHooked())) {
            text = "to hooked status";
            geoText = "Hooked";
            action = TripUpdateAction.TO_STATUS_HOOKED;
            showInput = true;
        } else if (TripsHelper.isTrueField(trip.getStatusUnhooked())) {
            text = "to unhooked status";
            geoText = "Unhooked";
            action = TripUpdateAction.TO_STATUS_UNHOOKED;
            showInput = false;
        } else if (TripsHelper.isTrueField(trip.getStatusQueuedDelivery())) {
            text = "to queued delivery status";
            geoText = "Queued Delivery";
            mppDetails = "Delivery Queue at " + trip.getDestName();
            mppDispatchEventType = MPPEventType.DISPATCH_STATUS_QUEUE_DL;
            // Unlike the dispatch type above, the auto-dispatch type uses the plain queue code
            // rather than the delivery-queue code.
            mppDispatchAutoEventType = MPPEventType.DISPATCH_STATUS_QUEUE;
            mppUpdatedEventType = MPPEventType.GEOFENCE_QUEUE_DL_UPDATED;
            mppCancelledEventType = MPPEventType.GEOFENCE_QUEUE_DL_CANCELLED;
            mppTrippedEventType = MPPEventType.GEOFENCE_TRIPPED_QUEUE_DL;
            mppIgnoredEventType = MPPEventType.GEOFENCE_QUEUE_DL_IGNORED;

            action = TripUpdateAction.TO_STATUS_QUEUED_DELIVERY;
            showInput = false;
        }
    }

    /**
     * Works on the given trip in place and returns that same instance.
     */
    public static AcceptedTrip update(AcceptedTrip trip, TripUpdateData updateData) {
        TripUpdateAction action = updateData.getAction();
        // The next action is found before the status calls below change the trip, since
        // getNextStatusName reads the trip's current status through TripsHelper.hasStatus.
        TripUpdateAction nextAction = TripStatusHelper.getActionByStatusName(getNextStatusName(trip, action));

        // The current action's status is set with false and the next action's with true, in that
        // order, so the trip moves one step along its workflow.
        TripStatusHelper.setStatusByAction(trip, action, false);
        TripStatusHelper.setStatusByAction(trip, nextAction, true);

        return trip;
    }

    /**
     * Returns STATUS_UNKNOWN when the trip lacks the current status, when the name is not in the
     * workflow, or when it is the last entry; for example, with current status statupdpuin and
     * workflow "statupdpuin,statupdpupout,statupddelin", index is 0 and the result is
     * statupdpupout.
     */
    public static String getNextStatusName(Trip trip, TripUpdateAction action) {
        String currentStatusName = TripStatusHelper.getStatusNameByAction(action);
        String nextStatusName = Trip.STATUS_UNKNOWN;
        if (TripsHelper.hasStatus(trip, currentStatusName)) {
            String workflow = trip.getWorkflow();
            // The workflow must be non-null, and the split does not trim, so an entry such as "
            // statupdpupout" after a space would not equal the constants; indexOf finds the first
            // match when a name appears twice.
            List<String> givenList = Arrays.asList(workflow.split(","));
            int index = givenList.indexOf(currentStatusName);
            if (index >= 0) {
                int nextIndex = index + 1;
                if (givenList.size() > nextIndex ) {
                    nextStatusName = givenList.get(nextIndex);
                    // the signature step is skipped over to the status after it
                    if (nextStatusName.equals(Trip.STATUS_DISPLAY_SIGNATURE)) {
                        // The lookup repeats from the signature step's own position, and this only
                        // gives a result if the trip also has that status; for example, from
                        // statupddelin in "statupddelin,statupddispsig,statupddelout" the result
                        // is statupddelout.
                        nextStatusName = getNextStatusName(trip, TripUpdateAction.TO_DISPLAY_SIGNATURE);
                    }
                }
            }
        }
        return nextStatusName;
    }
}
