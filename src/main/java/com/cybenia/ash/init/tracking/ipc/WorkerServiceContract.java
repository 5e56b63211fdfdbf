/*
 * Shared constants for WorkerServiceClient and WorkerServiceStub: the Message.what codes for each
 * request and reply, and the Bundle keys for their arguments. Both sides must agree on each value
 * for a request to be decoded.
 */
package com.cybenia.ash.init.tracking.ipc;

class WorkerServiceContract {

    /**
     * Request codes are dispatched by the stub's handleMessage; any what that is not listed in its
     * switch makes the handler throw.
     */
    static final int MSG_LOG_IN = 1;
    static final int MSG_LOG_OUT = 2;
    static final int MSG_GET_STATE_OBSERVABLE = 3;
    static final int MSG_GET_ASSIGNED_TRIPS_OBSERVABLE = 4;
    static final int MSG_GET_ACCEPTED_TRIPS_OBSERVABLE = 5;
    static final int MSG_ACKNOWLEDGE_TRIP = 7;
    static final int MSG_REJECT_TRIP = 8;
    static final int MSG_UPDATE_TRIP = 9;
    static final int MSG_GET_TRIPS_MANAGER_EVENTS_OBSERVABLE = 10;
    static final int MSG_REMOVE_TRIP_MODIFICATION = 11;

    /**
     * Replies and observable traffic; these never reach the stub, they go to the helpers'
     * own handlers.
     */
    static final int MSG_RESULT = 101;
    static final int MSG_OBSERVABLE_CREATED = 102;
    static final int MSG_ADD_OBSERVER = 103;
    static final int MSG_REMOVE_OBSERVER = 104;
    static final int MSG_VALUE_CHANGED = 105;

    /**
     * Each key is written by the client and read by the stub with the same constant, so values
     * must not collide.
     */
    static final String KEY_LOGIN = "login";
    static final String KEY_PASSWORD = "password";
    static final String KEY_TRIP_ID = "tripId";
    static final String KEY_REJECT_REASON = "rejectReason";
    static final String KEY_UPDATE_DATA = "updateData";
    static final String KEY_MODIFICATION_ID = "modificationId";
    static final String KEY_RESULT = "result";
    static final String KEY_OBSERVABLE_MESSENGER = "observableMessenger";
    static final String KEY_VALUE = "value";

}
