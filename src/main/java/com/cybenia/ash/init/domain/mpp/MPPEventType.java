/*
 * Integer codes for event types, used as MPPEvent's event type, sent as "idEvent" and shown in the
 * log as "(code)". Codes 1–9 cover sign-on, active trip, duty and history, 10–12 document and
 * signature steps, and 13–18 field updates and notes. Codes 19–29 pair each dispatch status with
 * the code for ignoring its geofence, 30–47 hold tripped, updated and cancelled codes for each
 * geofence stage, and 48–51 are trip actions. These are plain ints rather than an enum, so
 * setEventType accepts any value.
 */
package com.cybenia.ash.init.domain.mpp;

public class MPPEventType {
    /**
     * A new MPPEvent's eventType defaults to 0, so an event whose type was never set reads as
     * UNKNOWN.
     */
    public static final int UNKNOWN = 0;
    public static final int SIGNED_ON = 1;

    public static final int ASKED_FOR_AN_ACTIVE_TRIP = 2;
    public static final int DENIED_ACTIVE_TRIP_QUESTION = 3;
    public static final int ACCEPTED_ACTIVE_TRIP_QUESTION = 4;
    public static final int SIGNED_OFF = 5;
    public static final int ON_DUTY = 6;
    public static final int OFF_DUTY = 7;
    public static final int SELF_ASSIGNED = 8;
    public static final int TRIP_HISTORY = 9;

    public static final int SCANNED_A_DOC = 10;
    public static final int SKIP_SIGNATURE_CAPTURE = 11;
    public static final int SIGNATURE_CAPTURED = 12;

    public static final int CONTAINER_UPDATED = 13;
    public static final int CHASSIS_UPDATED = 14;
    public static final int WEIGHT_UPDATED = 15;
    public static final int PIECES_UPDATED = 16;
    public static final int SEAL_NUMBER_UPDATED = 17;
    public static final int NOTE_TO_DISPATCH = 18;

    /**
     * Each status code is followed by the ignored-geofence code for the same stage, except 25,
     * whose ignored counterpart is 52.
     */
    public static final int DISPATCH_STATUS_QUEUE = 19;
    public static final int GEOFENCE_QUEUE_IGNORED = 20;

    public static final int DISPATCH_STATUS_PU_IN = 21;
    public static final int GEOFENCE_PU_IN_IGNORED = 22;
    public static final int DISPATCH_STATUS_PU_OUT = 23;
    public static final int GEOFENCE_PU_OUT_IGNORED = 24;

    public static final int DISPATCH_STATUS_QUEUE_DL = 25;
    public static final int DISPATCH_STATUS_DL_IN = 26;
    public static final int GEOFENCE_DL_IN_IGNORED = 27;
    public static final int DISPATCH_STATUS_DL_OUT = 28;
    public static final int GEOFENCE_DL_OUT_IGNORED = 29;

    /**
     * Three codes per stage in the order tripped, updated, cancelled, with the stages starting at
     * 30, 33, 36, 39, 42 and 45.
     */
    public static final int GEOFENCE_TRIPPED_QUEUE = 30;
    public static final int GEOFENCE_QUEUE_UPDATED = 31;
    public static final int GEOFENCE_QUEUE_CANCELLED = 32;
    public static final int GEOFENCE_TRIPPED_PU_IN = 33;
    public static final int GEOFENCE_PU_IN_UPDATED = 34;
    public static final int GEOFENCE_PU_IN_CANCELLED = 35;
    public static final int GEOFENCE_TRIPPED_PU_OUT = 36;
    public static final int GEOFENCE_PU_OUT_UPDATED = 37;
    public static final int GEOFENCE_PU_OUT_CANCELLED = 38;
    public static final int GEOFENCE_TRIPPED_QUEUE_DL = 39;
    public static final int GEOFENCE_QUEUE_DL_UPDATED = 40;
    public static final int GEOFENCE_QUEUE_DL_CANCELLED = 41;
    public static final int GEOFENCE_TRIPPED_DL_IN = 42;
    public static final int GEOFENCE_DL_IN_UPDATED = 43;
    public static final int GEOFENCE_DL_IN_CANCELLED = 44;
    public static final int GEOFENCE_TRIPPED_DL_OUT = 45;
    public static final int GEOFENCE_DL_OUT_UPDATED = 46;
    public static final int GEOFENCE_DL_OUT_CANCELLED = 47;

    public static final int TRIP_ACKNOWLEDGE = 48;
    public static final int TRIP_REJECT = 49;
    public static final int TRIP_ACTIVATE = 50;
    public static final int TRIP_DEACTIVATE = 51;

    /**
     * Ignored-geofence code for the queue DL stage (status 25); it sits apart from the other
     * ignored codes.
     */
    public static final int GEOFENCE_QUEUE_DL_IGNORED = 52;
}
