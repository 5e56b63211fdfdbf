/*
 * Applies acknowledge, reject and update events to in-memory trip lists owned by the caller,
 * mutating those lists in place. Acknowledge moves a trip from the assigned list to the front of
 * the accepted list, reject drops it from the assigned list, and update passes the matching
 * accepted trip to TripUpdateHelper.update.
 */
package com.cybenia.ash.init.tracking.trips;

import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripUpdateHelper;
import com.google.gson.Gson;

import java.util.List;

public class TripUpdater
{
	private TripUpdater()
	{
	}

	public static void acknowledge(String tripId, List<Trip> assignedTrips, List<AcceptedTrip> acceptedTrips)
	{
		if ((assignedTrips == null) || (tripId == null))
		{
			return;
		}

		Trip movingTrip = null;
		for (Trip assignedTrip : assignedTrips)
		{
			if (tripId.equals(assignedTrip.getId()))
			{
				movingTrip = assignedTrip;
				break;
			}
		}

		if ((movingTrip != null) && (acceptedTrips != null))
		{
			// A JSON round trip builds the AcceptedTrip, so only the fields whose JSON names match
			// carry over.
			Gson gson = new Gson();

			String movingTripJson = gson.toJson(movingTrip);
			AcceptedTrip movingTripConverted = gson.fromJson(movingTripJson, AcceptedTrip.class);

			acceptedTrips.add(0, movingTripConverted);
			assignedTrips.remove(movingTrip);
		}
	}

	public static void reject(String tripId, String rejectReason, List<Trip> assignedTrips, List<AcceptedTrip> acceptedTrips)
	{
		if ((assignedTrips == null) || (tripId == null))
		{
			return;
		}

		for (Trip trip : assignedTrips)
		{
			if (tripId.equals(trip.getId()))
			{
				// The removal inside the for-each is followed at once by break, so the iterator is
				// never advanced after the list changes.
				assignedTrips.remove(trip);
				break;
			}
		}
	}

	public static void update(String tripId, TripUpdateData updateData, List<Trip> assignedTrips, List<AcceptedTrip> acceptedTrips)
	{
		if ((acceptedTrips == null) || (tripId == null))
		{
			return;
		}

		AcceptedTrip trip = null;
		for (AcceptedTrip acceptedTrip : acceptedTrips)
		{
			if (tripId.equals(acceptedTrip.getId()))
			{
				trip = acceptedTrip;
				break;
			}
		}

		if (trip != null)
		{
			TripUpdateHelper.update(trip, updateData);
		}
	}
}
