/*
 * Lists the trip transitions TripUpdateHelper can choose: one per status flag, plus unknown,
 * manual update, container-chassis update and signature display.
 */
package com.cybenia.ash.init.domain.trips;

public enum TripUpdateAction {
    TO_UNKNOWN,
    MANUAL_UPDATE,
    TO_STATUS_QUEUED,
    TO_STATUS_PICKUP_IN,
    TO_STATUS_PICKUP_OUT,
    TO_STATUS_QUEUED_DELIVERY,
    TO_STATUS_DELIVERY_IN,
    TO_STATUS_DELIVERY_IN_IR,
    TO_STATUS_DELIVERY_OUT,
    TO_STATUS_HOOKED,
    TO_STATUS_UNHOOKED,
    TO_UPDATE_CONTAINER_CHASSIS,
    TO_DISPLAY_SIGNATURE
}
