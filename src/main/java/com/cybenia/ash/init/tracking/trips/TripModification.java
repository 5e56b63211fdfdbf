/*
 * Immutable base for the acknowledge, reject and update records: a trip id, a capture time, an
 * optional id and a sent flag. Each subclass's create calls captureTimestamp and passes a null id
 * and false, so a freshly created record has no id and is marked unsent.
 */
package com.cybenia.ash.init.tracking.trips;

import android.support.annotation.Nullable;

public abstract class TripModification
{
	/**
	 * Null for records made by the create factories; otherwise whatever the caller passes in.
	 */
	@Nullable
	private final Long id;
	private final long timestamp;
	private final String tripId;
	private final boolean sentToServer;

	@Override
	public String toString()
	{
		return "TripModification(id=" + getId() + ", timestamp=" + getTimestamp() + ", tripId=" + getTripId() + ", sentToServer=" + isSentToServer() + ")";
	}

	/**
	 * Wall-clock milliseconds since the epoch, so the value follows any change to the device
	 * clock.
	 */
	protected static long captureTimestamp()
	{
		return System.currentTimeMillis();
	}

	public TripModification(Long id, long timestamp, String tripId, boolean sentToServer)
	{
		this.id = id;
		this.timestamp = timestamp;
		this.tripId = tripId;
		this.sentToServer = sentToServer;
	}

	@Nullable
	public Long getId()
	{
		return id;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public String getTripId()
	{
		return tripId;
	}

	public boolean isSentToServer()
	{
		return sentToServer;
	}
}
