/*
 * Numeric ids that RequestEvent subclasses return from getRequestId() to tell request types apart.
 */
package com.cybenia.ash.init.domain.events;

public class EventsCodes {

    public static final long USER_LOGIN = 1;
    public static final long USER_LOGOUT = 2;

    public static final long NEW_TRIPS = 4;
    public static final long ACCEPTED_TRIPS = 6;
    public static final long REJECT_TRIP = 8;
    public static final long CHANGE_DUTY_STATE = 10;
    public static final long UPDATE_TRIP = 14;
    /**
     * ACKNOWLEDGE is 12 although it is listed after UPDATE_TRIP (14); every code here is distinct,
     * so a new code must not reuse one.
     */
    public static final long ACKNOWLEDGE = 12;
    public static final long TRIP_HISTORY = 16;
    public static final long SIGNATURE_NOTES = 18;
    public static final long SIGNATURE_UPLOAD = 20;
    public static final long SELF_ASSIGN = 22;
    public static final long SELF_ASSIGN_CONFIRM = 24;
}
