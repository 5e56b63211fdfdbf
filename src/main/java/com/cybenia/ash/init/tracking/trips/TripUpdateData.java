/*
 * Mutable, serializable form of one trip update: a required action plus optional text fields and a
 * date-time, which TripUpdateParamsHelper turns into request parameters. The text fields start as
 * empty strings and dateTime starts as null.
 */
package com.cybenia.ash.init.tracking.trips;

import android.support.annotation.NonNull;

import com.cybenia.ash.init.domain.trips.TripUpdateAction;

import java.io.Serializable;
import java.util.Date;

public class TripUpdateData implements Serializable
{
	/**
	 * The constructor rejects null, so switches on this value elsewhere cannot hit null.
	 */
	@NonNull
	private final TripUpdateAction action;
	/**
	 * The empty-string defaults survive the null pruning in createParams, so unset fields are sent
	 * as empty values; setting one to null removes its key instead.
	 */
	private String pieces = "";
	private String container = "";
	private String chassis = "";
	private String seal = "";
	private String booking = "";
	private String weight = "";
	private String dispatcherNote = "";
	private Date dateTime;

	@NonNull
	public TripUpdateAction getAction()
	{
		return action;
	}

	public Date getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(Date dateTime)
	{
		this.dateTime = dateTime;
	}

	public TripUpdateData(TripUpdateAction action)
	{
		// Fails fast on null so that every instance has an action.
		if (action == null)
		{
			throw new NullPointerException();
		}

		this.action = action;
	}

	public String getPieces()
	{
		return pieces;
	}

	public void setPieces(String pieces)
	{
		this.pieces = pieces;
	}

	public String getContainer()
	{
		return container;
	}

	public void setContainer(String container)
	{
		this.container = container;
	}

	public String getChassis()
	{
		return chassis;
	}

	public void setChassis(String chassis)
	{
		this.chassis = chassis;
	}

	public String getSeal()
	{
		return seal;
	}

	public void setSeal(String seal)
	{
		this.seal = seal;
	}

	public String getBooking()
	{
		return booking;
	}

	public void setBooking(String booking)
	{
		this.booking = booking;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getDispatcherNote()
	{
		return dispatcherNote;
	}

	public void setDispatcherNote(String dispatcherNote)
	{
		this.dispatcherNote = dispatcherNote;
	}
}
