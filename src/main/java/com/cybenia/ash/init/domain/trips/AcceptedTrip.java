/*
 * Adds no fields to Trip and gives accepted-trip lists their own element type.
 */
package com.cybenia.ash.init.domain.trips;

public class AcceptedTrip extends Trip {

}
