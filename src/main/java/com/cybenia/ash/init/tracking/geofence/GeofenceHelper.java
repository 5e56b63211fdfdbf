/*
 * Builds a GeofenceCoors for each of four zones of an AcceptedTrip, the origin and the destination
 * plus their QU variants, from the trip's string fields. It also checks whether a trip's geofences
 * are usable for prompting.
 */
package com.cybenia.ash.init.tracking.geofence;

import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateAction;
import com.cybenia.ash.init.ui.base.AppActivity;

public class GeofenceHelper {

	public static final String TAG = "GeofenceHelper";
	
	private static final GeofenceCoors fakeCoors = new GeofenceCoors("54", "83", "100000", null);
	private static final GeofenceCoors fakeQUCoors = new GeofenceCoors("50", "80", "100000", null);
	
	
	/**
	 * Each of these getters parses a new GeofenceCoors on every call, so no state is shared
	 * between calls and the JSON is parsed again each time.
	 */
	public static GeofenceCoors getOriginQU(final AcceptedTrip trip) {
		
		return new GeofenceCoors(
				trip.getOriginQULat(), 
				trip.getOriginQULon(), 
				trip.getOriginQURadius(), 
				trip.getOriginQUCoordinates());
		
	}

	public static GeofenceCoors getOrigin(final AcceptedTrip trip) {
		
		return new GeofenceCoors(
				trip.getOriginLat(), 
				trip.getOriginLon(), 
				trip.getOriginRadius(), 
				trip.getOriginCoordinates());
		
	}

	public static GeofenceCoors getDestQU(final AcceptedTrip trip) {

		return new GeofenceCoors(
				trip.getDestQULat(),
				trip.getDestQULon(), 
				trip.getDestQURadius(), 
				trip.getDestQUCoordinates());
		
	}

	public static GeofenceCoors getDest(final AcceptedTrip trip) {
		
		return new GeofenceCoors(
				trip.getDestLat(), 
				trip.getDestLon(), 
				trip.getDestRadius(), 
				trip.getDestCoordinates());
		
	}
	
	public static boolean isGeofenceOk(final AcceptedTrip trip) {
		// Only the origin and destination zones are checked here; the QU zones play no part.
		return getOrigin(trip).isOk() && getDest(trip).isOk();
	}
	
	public static boolean isGeofencedLocation(final AcceptedTrip trip, final AppActivity context) {
		
		SettingsManager settings = context.getSettingsManager();
		
		// A trip counts as geofenced only when both zones are usable and the stored geofence
		// history reports that a MANUAL_UPDATE prompt is due.
		return isGeofenceOk(trip) && 
			settings.getGeofenceHistory().needToPrompt(
					trip, 
					TripUpdateAction.MANUAL_UPDATE);
	}
	
}
