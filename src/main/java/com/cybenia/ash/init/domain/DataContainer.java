/*
 * Serializable snapshot of trip data, persisted and reloaded through SettingsManager. It holds the
 * new, accepted and history lists, the last update time, an unsent-change count and the active
 * trip's id. saveTrip and setActiveTrip both hand the whole container to SettingsManager after
 * changing it. The active trip is stored only as an id and is looked up in the accepted list on
 * each read, so it becomes null once that trip leaves the list.
 */
package com.cybenia.ash.init.domain;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.ash.init.domain.local.DataList;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.HistoryTrip;
import com.cybenia.ash.init.domain.trips.Trip;
import com.cybenia.ash.init.domain.trips.TripsHelper;

import java.io.Serializable;
import java.util.Date;

public final class DataContainer implements Serializable {

	DataList<Trip> newTrips;
	DataList<AcceptedTrip> acceptedTrips;
	DataList<HistoryTrip> tripHistory;
	Date lastUpdate;
	int unsentModificationsCount;
	String activeTripId;

	public DataList<Trip> getNewTrips() {
		return newTrips;
	}

	public void setNewTrips(final DataList<Trip> trips) {
		newTrips = trips;
	}

	public DataList<AcceptedTrip> getAcceptedTrips() {
		return acceptedTrips;
	}

	public void setAcceptedTrips(final DataList<AcceptedTrip> acceptedTrips) {
		this.acceptedTrips = acceptedTrips;
	}

	public DataList<HistoryTrip> getTripHistory() {
		return tripHistory;
	}

	public void setTripHistory(final DataList<HistoryTrip> tripHistory) {
		this.tripHistory = tripHistory;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(final Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getUnsentModificationsCount() {
		return unsentModificationsCount;
	}

	public void setUnsentModificationsCount(final int unsentModificationsCount) {
		this.unsentModificationsCount = unsentModificationsCount;
	}

	public void save(final Context context) {
		new SettingsManager(context).setDataContainer(this);
	}

	public <T extends Trip> void saveTrip(final Context context, T trip) {
		// Accepted trips are cast and passed to replace on the accepted list, all others go to
		// newTrips, and history is never touched here; the chosen list must be non-null.
		if (TripsHelper.isAccepted(trip)) {
			acceptedTrips.replace((AcceptedTrip) trip);
		} else {
			newTrips.replace(trip);
		}
		save(context);
	}

	public static DataContainer load(final Context context) {
		return new SettingsManager(context).getDataContainer();
	}

	public DataList<Trip> getTrips() {
		// A fresh list merged in the order new, accepted, history, skipping null lists; if all
		// three are null the result is empty.
		final DataList<Trip> result = new DataList<>();
		if (newTrips != null) {
			result.addAll(getNewTrips());
		}
		if (acceptedTrips != null) {
			result.addAll(getAcceptedTrips());
		}
		if (tripHistory != null) {
			result.addAll(getTripHistory());
		}
		return result;
	}

	//----------------------------
	// ACTIVE TRIP
	//----------------------------

	public void setActiveTrip(final Context context, Trip trip) {
		// A null trip clears the active id; either way the container is saved.
		this.activeTripId = trip == null ? null : trip.getId();
		save(context);
	}

	public DataList<AcceptedTrip> getAcceptedTripsWithoutActive() {
		DataList<AcceptedTrip> trips = getAcceptedTrips();
		// Without an active id or an accepted list, the stored list itself is returned rather than
		// a copy.
		if (trips != null && !TextUtils.isEmpty(activeTripId)) {
			// work on a copy so the stored accepted trips keep the active one
			final DataList<AcceptedTrip> copy = new DataList<>();
			copy.addAll(trips);
			trips = copy;
			for (AcceptedTrip trip : trips) {
				if (activeTripId.equals(trip.getId())) {
					trips.remove(trip);
					// Leaves the loop right after removing, so iteration never continues over the
					// changed list and only the first match is removed.
					break;
				}
			}
		}
		return trips;
	}

	public AcceptedTrip getActiveTrip() {
		return getAcceptedTrips() == null || TextUtils.isEmpty(activeTripId) ? null : getAcceptedTrips().findById(activeTripId);
	}

	public boolean hasActiveTrip() {
		return getActiveTrip() != null;
	}

}
