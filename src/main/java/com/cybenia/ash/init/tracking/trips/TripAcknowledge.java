/*
 * Trip modification with no data beyond the shared fields; create stamps the current time, leaves
 * the id null and marks the record unsent.
 */
package com.cybenia.ash.init.tracking.trips;

public class TripAcknowledge extends TripModification
{
	@Override
	public String toString()
	{
		return "TripAcknowledge(super=" + super.toString() + ")";
	}

	public static TripAcknowledge create(String tripId)
	{
		return new TripAcknowledge(null, captureTimestamp(), tripId, false);
	}

	public TripAcknowledge(Long id, long timestamp, String tripId, boolean sentToServer)
	{
		super(id, timestamp, tripId, sentToServer);
	}
}
