/*
 * Trip modification that adds a free-text reject reason to the shared fields; create stamps it
 * with the current time, a null id and a sent flag of false.
 */
package com.cybenia.ash.init.tracking.trips;

public class TripReject extends TripModification
{
	private final String rejectReason;

	@Override
	public String toString()
	{
		return "TripReject(super=" + super.toString() + ", rejectReason=" + getRejectReason() + ")";
	}

	/**
	 * The reason is stored exactly as given, null included.
	 */
	public static TripReject create(String tripId, String rejectReason)
	{
		return new TripReject(null, captureTimestamp(), tripId, false, rejectReason);
	}

	public TripReject(Long id, long timestamp, String tripId, boolean sentToServer, String rejectReason)
	{
		super(id, timestamp, tripId, sentToServer);
		this.rejectReason = rejectReason;
	}

	public String getRejectReason()
	{
		return rejectReason;
	}
}
