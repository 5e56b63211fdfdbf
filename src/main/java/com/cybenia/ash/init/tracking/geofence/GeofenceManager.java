/*
 * Reacts to location updates while running. It locks or unlocks the app based on motion, stores
 * the latest fix, and checks the active trip against the zone that matches the trip's next action.
 * On a hit, updateTrip consults the stored geofence history and records MPP events. It then either
 * posts an automatic trip update on the event bus or prompts the user through a bus event and a
 * notification. start and stop gate all of this through isRunning.
 */
package com.cybenia.ash.init.tracking.geofence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.events.GeofenceEvent;
import com.cybenia.ash.init.domain.events.LockEvent;
import com.cybenia.ash.init.domain.events.request.RequestUpdateTripEvent;
import com.cybenia.ash.init.domain.geofence.GeofenceHistory;
import com.cybenia.ash.init.domain.geofence.GeofenceHistoryItem;
import com.cybenia.ash.init.domain.local.LocationData;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.mpp.MPPEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateHelper;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.tracking.LastLocationProvider;
import com.cybenia.ash.init.tracking.trips.TripUpdateData;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Date;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class GeofenceManager {

	private final Context context;
	private final HermesEventBus eventBus;
	private final LastLocationProvider lastLocationProvider;
	
	private SettingsManager settings;
	private boolean isRunning;
	/**
	 * Set after a no-active-trip notice is shown, so the notice is posted once per gap and
	 * cancelled when a trip appears.
	 */
	private boolean wasNoTrip;
	
	public GeofenceManager(Context context, LastLocationProvider lastLocatonProvider) {
		super();
		this.context = context;
		this.lastLocationProvider = lastLocatonProvider;
		eventBus = HermesEventBus.getDefault();
		settings = new SettingsManager(context);
	}
	
	private SettingsManager getSettings() {
		return settings;
	}
	
	private AcceptedTrip getActiveTrip() {
		return getSettings().getDataContainer().getActiveTrip();
	}
	
	/**
	 * Both start and stop clear the app lock, so each run begins and ends unlocked.
	 */
	public void start() {
		settings.setAppLocked(false);
		
		isRunning = true;
	}
	
	public void stop() {
		isRunning = false;
		settings.setAppLocked(false);
	}
	
	public void notifyLocationChanged() {
		if (isRunning) {
			Location loc = lastLocationProvider.getLocation();
			
			Logger.i(this, "GeoMan: " + loc);
			
			// Runs before the new fix is saved below, because checkMotion measures against the
			// stored previous location; saving first would make the distance zero.
			checkMotion(loc);

			// A fix with latitude or longitude exactly 0 is treated as missing, so it is neither
			// stored nor checked against geofences.
			if (loc != null && loc.getLongitude() != 0 && loc.getLatitude() != 0) {
				
				LocationData lastLocation = new LocationData();
				lastLocation.setLat(loc.getLatitude());
				lastLocation.setLon(loc.getLongitude());
				lastLocation.setSpeed(loc.getSpeed());
				lastLocation.setAccuracy(loc.getAccuracy());
				
				settings.setLastLocation(lastLocation);
				
				AcceptedTrip trip = getActiveTrip();
				
				if (trip == null) {
					
					// Posted only on the first fix without a trip; later fixes in the same gap
					// skip it.
					if (!wasNoTrip) {
		    			NotificationCompat.Builder nb = 
		    					NotificationUtils.buildNotification(
		    							!getSettings().isAppForeground(), 
		    							context, 
		    							context.getString(R.string.trip_no_active_trip), null);
		    			NotificationUtils.updateNotification(
		    					NotificationUtils.NOTIFICATION_ID_UPDATE, context, nb);
					}
					
					wasNoTrip = true;
				} else {
					if (wasNoTrip) {
						NotificationUtils.cancelNotification(context);
						wasNoTrip = false;
					}
					
					boolean needUpdate = false;
					TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);
					GeofenceHistory geofenceHistory = getSettings().getGeofenceHistory();
					GeofenceHistoryItem ghItem = geofenceHistory.findByTrip(trip);
					boolean isInGeofenceHistory = ghItem != null;
					
					//geofencing defend period
					boolean isInGeofenceDefend = isInGeofenceHistory && ghItem.getLastPromptTime() > System.currentTimeMillis() - Constants.GPS_DEFENSE_PERIOD; //minute
					// Within GPS_DEFENSE_PERIOD milliseconds of the trip's last prompt, no zone is
					// checked at all.
					if (isInGeofenceDefend) {
						Logger.i(this, "Geofence defend period");
						
					} else {
						//geofencing
						switch (tripUpdateHelper.getAction()) {
						// QUEUED checks the origin QU zone, PICKUP_IN the origin, QUEUED_DELIVERY
						// the destination QU zone, and both DELIVERY_IN variants the destination;
						// any other action never triggers.
						case TO_STATUS_QUEUED: {
							needUpdate = GeofenceHelper.getOriginQU(trip).containsLocation(loc);
							break;
						}
						case TO_STATUS_PICKUP_IN: {
							needUpdate = GeofenceHelper.getOrigin(trip).containsLocation(loc);
							break;
						}
						case TO_STATUS_PICKUP_OUT: {
							// Fires on leaving the origin. containsLocation returns false for an
							// unusable zone, so the negation alone would fire on bad data;
							// isGeofenceOk and an existing history entry guard against that.
							// DELIVERY_OUT applies the same test to the destination.
							needUpdate = isInGeofenceHistory && GeofenceHelper.isGeofenceOk(trip) && !GeofenceHelper.getOrigin(trip).containsLocation(loc);
							break;
						}
						case TO_STATUS_QUEUED_DELIVERY: {
							needUpdate = GeofenceHelper.getDestQU(trip).containsLocation(loc);
							break;
						}
						case TO_STATUS_DELIVERY_IN:
						case TO_STATUS_DELIVERY_IN_IR: {
							needUpdate = GeofenceHelper.getDest(trip).containsLocation(loc);
							break;
						}
						case TO_STATUS_DELIVERY_OUT: {
							needUpdate = isInGeofenceHistory && GeofenceHelper.isGeofenceOk(trip) && !GeofenceHelper.getDest(trip).containsLocation(loc);
							break;
						}
						default:
							break;
						}
						
						if (needUpdate) {
							Logger.i(this, "GeoMan: in geofence");
							updateTrip(trip, tripUpdateHelper);
						}
					}
				}
				
			}
		}
		
	}
	
	/**
	 * With automatic updates off, a history entry marked manual ends the call. Otherwise a changed
	 * action on an entry that is not yet updated records an ignored event, or marks the entry
	 * updated when no ignored event type exists.
	 */
	public void updateTrip(AcceptedTrip trip, TripUpdateHelper tripUpdateHelper) {
		
		boolean autoGeofenceUpdates = TripsHelper.isAutoGeofenceUpdates(trip);
		GeofenceHistory geofenceHistory = getSettings().getGeofenceHistory();
		GeofenceHistoryItem ghItem = geofenceHistory.findByTrip(trip);
		
		if (!autoGeofenceUpdates) {
			if (ghItem != null) {
				if (ghItem.isManualUpdate()) {
					Logger.i(GeofenceManager.this, "GeoMan: manual update: " + trip.getId());
					return;
				} else {
					if (ghItem.getAction() != tripUpdateHelper.getAction() && !ghItem.isStatusUpdated()) {
						if (tripUpdateHelper.getMppIgnoredEventType() != 0) {
		        			MPPStore.addEvent(null, settings, MPPEventBuilder.create(tripUpdateHelper.getMppIgnoredEventType())
		        					.details(tripUpdateHelper.getMppDetails() + " Ignored").mode(MPPEvent.MODE_AUTO).geofence(true));
						} else {
							ghItem.setStatusUpdated(true);
						}
						
					}
				}
			}
		}
		// Applies in both modes and ends the call before any prompt time, event or notification is
		// produced.
		if (!geofenceHistory.needToPrompt(trip, tripUpdateHelper.getAction())) {
			Logger.i(GeofenceManager.this, "GeoMan: not needed to prompt: " + trip.getId());
			return;
		}

		// An updated event is logged for the first hit on a trip, or when the action differs from
		// the recorded one and an updated event type exists.
		if (ghItem == null || (ghItem != null && ghItem.getAction() != tripUpdateHelper.getAction() && tripUpdateHelper.getMppUpdatedEventType() != 0)) {
			MPPStore.addEvent(null, settings, MPPEventBuilder.create(tripUpdateHelper.getMppUpdatedEventType()).details("tripped for " + tripUpdateHelper.getMppDetails()).mode(MPPEvent.MODE_AUTO).geofence(true));
		}

		geofenceHistory.setPromptTime(trip, tripUpdateHelper.getAction());
		if (autoGeofenceUpdates && ghItem != null) {			
			ghItem.setStatusUpdated(true);
		}
		
		// The history is written back only after the prompt time is recorded, and before the
		// automatic update or the prompt is sent.
		getSettings().setGeofenceHistory(geofenceHistory);
		if (autoGeofenceUpdates) {
			
			// A missing mandatory field blocks the automatic update; in that case checkMandatory
			// has already prompted the user.
			if (checkMandatory(trip, tripUpdateHelper)) {
				
				MPPStore.addEvent(null, settings, MPPEventBuilder.create(tripUpdateHelper.getMppDispatchAutoEventType())
						.details(tripUpdateHelper.getMppDetails()).activeTripId(trip.getId()).mode(MPPEvent.MODE_AUTO));
				
                // The update request carries the helper's action and the current time and is
                // addressed by the trip's dsp value.
                TripUpdateData tripUpdateData = new TripUpdateData(tripUpdateHelper.getAction());
                tripUpdateData.setDateTime(new Date());
                RequestUpdateTripEvent event = new RequestUpdateTripEvent();
                event.setDspSeq(trip.getDsp());
                event.setData(tripUpdateData);
                eventBus.post(event);
				Logger.i(this, "GeoMan :: Auto Trip update: " + trip.getId());
			}
			
		} else {

			// In manual mode a foreground app receives a bus event, and a notification with no
			// title prefix is posted in either case.
			if (getSettings().isAppForeground()) {
				GeofenceEvent event = new GeofenceEvent(GeofenceEvent.UPDATE_EVENT);
				eventBus.post(event);
			}

			createUpdateNotification(trip, tripUpdateHelper, null);
			
		}
	}
	
	/**
	 * Returns true when no input is shown or when every mandatory field checked is filled. Each
	 * failing check overwrites the message, so when chassis and seal are both missing the seal
	 * message is used.
	 */
	public boolean checkMandatory(AcceptedTrip trip, TripUpdateHelper tripUpdateHelper) {
		boolean res = true;
		
		if (tripUpdateHelper.isShowInput()) {
			//checkMandatory values
			int errorMessageResId = 0;
			
			if (TripsHelper.isContainerEditable(trip, settings, trip.getContainerNumber())) {
			}
			
			if (TripsHelper.isChassisEditable(trip, settings, trip.getDspChassisNumber()) && 
				TripsHelper.isTrueField(settings.getUserPreferences().getChassisMandatory()) && 
				TextUtils.isEmpty(trip.getDspChassisNumber())) 
			{
				errorMessageResId = R.string.update_chassis_is_mandatory;
			}
			
			// Pieces, weight and seal count as missing when their integer value is zero or less.
			if (TripsHelper.isPiecesEditable(trip, settings, trip.getPieces()) && 
				TripsHelper.isMandatoryField(settings, "pieces") && 
				SafeConvertUtils.stringToInt(trip.getPieces()) <= 0) 
			{
				errorMessageResId = R.string.update_pieces_are_mandatory;
			}
			
			if (TripsHelper.isWeightEditable(trip, settings, trip.getWeight()) && 
				TripsHelper.isMandatoryField(settings, "weight") && 
				SafeConvertUtils.stringToInt(trip.getWeight()) <= 0) 
			{
				errorMessageResId = R.string.update_weight_is_mandatory;
			}
			
			if (TripsHelper.isSealEditable(trip, settings, trip.getSeal()) && 
				TripsHelper.isMandatoryField(settings, "seal") && 
				SafeConvertUtils.stringToInt(trip.getSeal()) <= 0) {
				errorMessageResId = R.string.update_seal_is_mandatory;
			}
			
			// On failure a foreground app receives an UPDATE_EVENT flagged true; in the background
			// the notification leads with the error message instead.
			if (errorMessageResId != 0) {
				res = false;
				
				if (getSettings().isAppForeground()) {
					GeofenceEvent event = new GeofenceEvent(GeofenceEvent.UPDATE_EVENT, true);
					eventBus.post(event);
				} else {
					createUpdateNotification(trip, tripUpdateHelper, context.getString(errorMessageResId));
				}
			}
		}
		
		return res;
	}

	/**
	 * A non-empty title sets the skip-prompt extra and is placed before the text. It shares
	 * NOTIFICATION_ID_UPDATE with the no-trip notice, so either one replaces the other.
	 */
	public void createUpdateNotification(AcceptedTrip trip, TripUpdateHelper tripUpdateHelper, String title) {

		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra(Constants.EXTRA_GEOFENCE_EVENT_TYPE, GeofenceEvent.UPDATE_EVENT);
		notificationIntent.putExtra(Constants.EXTRA_GEOFENCE_SKIP_PROMPT, !TextUtils.isEmpty(title));
		
		String text = !TextUtils.isEmpty(title) ? title + " " : "";
		text += TripsHelper.getActiveTripTitle(trip) + " " + context.getString(R.string.geo_notification_title_prefix) + " " + tripUpdateHelper.getText();
		Logger.i(this, "GeoMan :: GeofenceEventType: 1");
		
		NotificationCompat.Builder nb = 
				NotificationUtils.buildNotification(!getSettings().isAppForeground(), 
						context, 
						text,
						notificationIntent);
		
		NotificationUtils.updateNotification(
				NotificationUtils.NOTIFICATION_ID_UPDATE, context, nb);
	}
	
	/**
	 * Compares the fix with the stored previous location against the user's motion tolerance in
	 * meters. With a tolerance of 50, a 60 m move counts as motion and locks the app if
	 * lockInMotion is set, while a 40 m move unlocks it.
	 */
	public void checkMotion(Location loc) {
		
        boolean inMotion = false;
        LocationData prevLocation = settings.getLastLocation();
        // No fix, no stored location, a zero longitude, no preferences, or a tolerance of 0 or
        // less all count as not moving.
        if (loc != null && loc.getLongitude() != 0 && prevLocation != null && prevLocation.getLon() != 0 && settings.getUserPreferences() != null) {
        	double tolerance = SafeConvertUtils.stringToDouble(settings.getUserPreferences().getMotionTolerance());
        	if (tolerance > 0) {
				Location geofencePoint = new Location("");
				geofencePoint.setLatitude(prevLocation.getLat());
				geofencePoint.setLongitude(prevLocation.getLon());

				double dist = geofencePoint.distanceTo(loc);
				Logger.i(this, "GeoMan: tolerance = " + tolerance + " dist: " + dist);
				
        		inMotion = dist >= tolerance;
        	}
        }
		// Moving without the lock preference leaves the lock state unchanged, while every call
		// that does not detect motion unlocks and posts LockEvent(false).
		if (inMotion) {
			boolean needLock = false;
			if (settings.getUserPreferences() != null && 
					TripsHelper.isTrueField(settings.getUserPreferences().getLockInMotion())) 
			{
				needLock = true;
			}
			if (needLock) {
				settings.setAppLocked(true);
				eventBus.post(new LockEvent(true));
			}
		} else {
			settings.setAppLocked(false);
			eventBus.post(new LockEvent(false));
		}
	}

	/**
	 * Every 10000 ms, on the calling thread's Looper, runs updateTrip for the current active trip;
	 * each run schedules the next one, so the cycle keeps repeating.
	 */
	public void test() {
		Logger.i(this, "GeoMan :: test() ");
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					AcceptedTrip trip = getActiveTrip();
					if (trip != null) {
						TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);
						updateTrip(trip, tripUpdateHelper);
					} else {
						Logger.i(this, "GeoMan :: Active Trip is null");
					}
					test();
				}
			}, 10000);
		
	}
}
