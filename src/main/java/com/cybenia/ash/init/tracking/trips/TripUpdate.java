/*
 * Trip modification that carries the TripUpdateData to send, plus a latitude and a longitude held
 * as boxed Doubles, so either one may be null.
 */
package com.cybenia.ash.init.tracking.trips;

public class TripUpdate extends TripModification
{
	private final TripUpdateData updateData;
	private final Double latitude;
	private final Double longitude;

	@Override
	public String toString()
	{
		return "TripUpdate(super=" + super.toString() + ", updateData=" + getUpdateData() + ", latitude=" + getLatitude() + ", longitude=" + getLongitude() + ")";
	}

	/**
	 * Stamps the current time and sets a null id and a sent flag of false; updateData is kept by
	 * reference, so later setter calls on it show through this record.
	 */
	public static TripUpdate create(String tripId, TripUpdateData updateData, Double latitude, Double longitude)
	{
		return new TripUpdate(null, captureTimestamp(), tripId, false, updateData, latitude, longitude);
	}

	public TripUpdate(Long id, long timestamp, String tripId, boolean sentToServer, TripUpdateData updateData, Double latitude, Double longitude)
	{
		super(id, timestamp, tripId, sentToServer);
		this.updateData = updateData;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public TripUpdateData getUpdateData()
	{
		return updateData;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public Double getLongitude()
	{
		return longitude;
	}
}
