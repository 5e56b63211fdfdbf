/*
 * Shows three kinds of popups over an activity in response to events on the shared Hermes event
 * bus: a prompt asking the user to choose an active trip, a generic error message, and geofence
 * prompts offering a trip status update or a switch to manual updates. register() subscribes and
 * schedules the first no-active-trip check with no delay, and unregister() unsubscribes and
 * dismisses any open popup. Each popup is kept in a static field that acts as a guard, so only one
 * of each kind is open at a time; the popup's cancel listener clears that field so a later event
 * can show it again. The no-active-trip check reschedules itself through handleNoActiveTrip after
 * the user's configured period.
 */
package com.cybenia.ash.init.ui.popups;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.events.DataUpdatedEvent;
import com.cybenia.ash.init.domain.events.GeofenceEvent;
import com.cybenia.ash.init.domain.events.NoActiveTripEvent;
import com.cybenia.ash.init.domain.events.ShowErrorEvent;
import com.cybenia.ash.init.domain.geofence.GeofenceHistory;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.logs.LogStore;
import com.cybenia.ash.init.domain.mpp.MPPEvent;
import com.cybenia.ash.init.domain.mpp.MPPEventBuilder;
import com.cybenia.ash.init.domain.mpp.MPPEventType;
import com.cybenia.ash.init.domain.mpp.MPPStore;
import com.cybenia.ash.init.domain.trips.AcceptedTrip;
import com.cybenia.ash.init.domain.trips.TripUpdateHelper;
import com.cybenia.ash.init.domain.trips.TripsHelper;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

@SuppressWarnings("CanBeFinal")
public class DialogManager {

    protected final AppActivity activity;
    protected final HermesEventBus eventBus;
    protected final SettingsManager settings;

    /**
     * Static, so these are shared by every DialogManager instance: a popup opened under one
     * activity blocks the same kind under another until its field is cleared; null means none of
     * that kind is showing.
     */
    private static AbstractPopupDialog dlgNoActiveTrip;
    private static AbstractPopupDialog dlgError;
    private static AbstractPopupDialog dlgGF;

    public DialogManager(AppActivity activity) {
        this.activity = activity;
        this.eventBus = HermesEventBus.getDefault();
        this.settings = new SettingsManager(activity);
    }

    public void register() {
        eventBus.register(this);
        // Passing true makes the first no-active-trip check fire with zero delay instead of
        // waiting for the configured period.
        handleNoActiveTrip(true);
    }

    public void unregister() {
        eventBus.unregister(this);

        if (dlgNoActiveTrip != null) {
            // dismissAllowingStateLoss lets the dismissal go through even if the activity has
            // already saved its state, which can happen when unregister runs during teardown.
            dlgNoActiveTrip.dismissAllowingStateLoss();
            dlgNoActiveTrip = null;
        }

        if (dlgError != null) {
            dlgError.dismissAllowingStateLoss();
            dlgError = null;
        }

        if (dlgGF != null) {
            dlgGF.dismissAllowingStateLoss();
            dlgGF = null;
        }
    }

    /*
    Active trip selection.
     */

    @Subscribe
    public void onNoActiveTrip(NoActiveTripEvent event) {
        // Repeated NoActiveTripEvents are ignored while the prompt is already open.
        if (dlgNoActiveTrip == null) {
            // With a trip already active there is nothing to ask; the check is only rescheduled
            // after the configured period, which keeps the periodic check running.
            if (DataContainer.load(activity).hasActiveTrip()) {
                handleNoActiveTrip(false);
            } else {
                // Passing false builds the popup without showing it, so the buttons and the cancel
                // listener can be attached before show(activity) further down.
                dlgNoActiveTrip = PopupProvider.showErrorPopup(activity, activity.getString(R.string.trip_no_active_trip), false)
                        .disableCancelBtn()
                        .enableNegativeButton(activity.getString(R.string.no), dialog -> {
                            dialog.dismiss();
                            MPPStore.addEvent(activity, MPPEventBuilder
                                    .create(MPPEventType.DENIED_ACTIVE_TRIP_QUESTION)
                                    .details("denied active trip prompt"));
                        })
                        .enablePositiveButton(activity.getString(R.string.yes), dialog -> {

                            dialog.dismiss();

                            MPPStore.addEvent(activity, MPPEventBuilder
                                    .create(MPPEventType.ACCEPTED_ACTIVE_TRIP_QUESTION)
                                    .details("accepted active trip prompt and was directed to accepted trips screen to choose a trip to activate"));

                            // leave the current screen unless it is the main one
                            if (!(activity instanceof MainActivity)) {
                                activity.finish();
                            }

                            // Carries the accepted-trips navigation item id and goes out through
                            // postDelayedEvent, so it is posted 300 ms later instead of at once.
                            postDelayedEvent(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));

                        })
                        .disableCancelBtn();

                // Clearing the guard and rescheduling here makes the prompt come back after each
                // configured period until a trip becomes active.
                dlgNoActiveTrip.setOnCancelListener(new AbstractPopupDialog.OnCancelListener() {
                    @Override
                    public void onCancel(AbstractPopupDialog dialog) {
                        Logger.i(this, "onDismiss");
                        dlgNoActiveTrip = null;
                        handleNoActiveTrip(false);
                    }
                });
                dlgNoActiveTrip.show(activity);

                // Recorded only when the prompt is actually shown, not when the check finds a trip
                // already active.
                MPPStore.addEvent(activity, MPPEventBuilder
                        .create(MPPEventType.ASKED_FOR_AN_ACTIVE_TRIP)
                        .details("prompted to choose an active trip")
                        .mode(MPPEvent.MODE_AUTO));
            }
        }
    }

    public void handleNoActiveTrip(boolean onRegister) {
        // The delay is zero on register and otherwise the user's active-prompt minutes, converted
        // with DateTimeUtils.minutesToMillis.
        int min = 0;
        if (!onRegister) {
            min = settings.getUserPreferences().getActivePromptMin();
        }
        Logger.i(this, "Active Check Period: " + min);
        final long millis = DateTimeUtils.minutesToMillis(min);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the timer fires, not when it is set: if the manager was
                // unregistered or the app locked in the meantime, nothing is posted and the
                // repeating chain stops until register() runs again or another NoActiveTripEvent
                // is posted.
                if (eventBus.isRegistered(DialogManager.this)
                        && !settings.isAppLocked()) {
                    eventBus.post(new NoActiveTripEvent());
                }
            }
        }, millis);
    }

    /*
    Error prompt.
     */

    @Subscribe
    public void onShowError(ShowErrorEvent event) {

        // Only one error popup at a time; ShowErrorEvents arriving while it is open are dropped,
        // not queued.
        if (dlgError == null) {
            dlgError = PopupProvider.showErrorPopup(activity, event.getErrorMessage(), false)
                    .disableCancelBtn()
                    .enablePositiveButton(activity.getString(R.string.app_common_action_ok), dialog -> {
                        dialog.dismiss();
                    })
                    .disableCancelBtn();

            dlgError.setOnCancelListener(dialog -> dlgError = null);
            dlgError.show(activity);
        }

    }

    /*
    GF prompt.
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeofenceEvent(GeofenceEvent event) {
        // Delivered on the main thread because it builds UI; a geofence event that arrives while a
        // geofence popup is open is dropped.
        if (dlgGF == null) {

            AcceptedTrip trip = settings.getDataContainer().getActiveTrip();

            // Without an active trip the event is turned into the no-active-trip prompt; event
            // types other than CANCEL_EVENT and UPDATE_EVENT are ignored.
            if (trip == null) {
                eventBus.post(new NoActiveTripEvent());
            } else if (event.getEventType() == GeofenceEvent.CANCEL_EVENT) {
                onGeofenceCancelEvent();
            } else if (event.getEventType() == GeofenceEvent.UPDATE_EVENT) {
                onGeofenceUpdateEvent(trip, event.isSkipPrompt());
            }

        }
    }

    private void onGeofenceCancelEvent() {
        // Tells the user that status updates must now be made by hand; nothing is shown while the
        // app is locked.
        if (!settings.isAppLocked()) {
            dlgGF = PopupProvider.showErrorPopup(activity, activity.getString(R.string.geo_manual_updates_required), false)
                    .enablePositiveButton(activity.getString(R.string.app_common_action_ok), dialog -> dialog.dismiss())
                    .disableCancelBtn();
            dlgGF.setOnCancelListener(dialog -> dlgGF = null);
            dlgGF.show(activity);
        }
    }

    private void onGeofenceUpdateEvent(final AcceptedTrip trip, final boolean skipPrompt) {
        if (!settings.isAppLocked()) {

            NotificationUtils.cancelNotification(activity);

            // Shared by the skip path and the Update button: it marks the trip as status-updated
            // in the geofence history, writes the history back through settings, then opens
            // UpdateActivity for the trip with confirm mode set to the inverse of skipPrompt.
            final Runnable update = new Runnable() {
                @Override
                public void run() {

                    final GeofenceHistory geofenceHistory = settings.getGeofenceHistory();
                    geofenceHistory.setStatusUpdated(trip);
                    settings.setGeofenceHistory(geofenceHistory);

                    Intent i = new Intent(activity, UpdateActivity.class);
                    i.putExtra(Constants.EXTRA_ID, trip.getId());
                    i.putExtra(Constants.EXTRA_MODE, 2);
                    i.putExtra(Constants.EXTRA_CONFIRM_MODE, !skipPrompt);

                    activity.startActivity(i);
                }
            };

            // With skipPrompt the update screen opens straight away and no popup is created, so
            // dlgGF stays null.
            if (skipPrompt) {

                update.run();

            } else {

                TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);
                String tripTitle = TripsHelper.getActiveTripTitle(trip);
                String location = null;

                // The location is added only in origin or destination status; for example, title
                // "Trip 12" at an origin named "Depot" becomes "Trip 12\nDepot".
                if (TripsHelper.isAtOriginStatus(trip)) {
                    location = trip.getOriginName();
                } else if (TripsHelper.isAtDestStatus(trip)) {
                    location = trip.getDestName();
                }

                if (!TextUtils.isEmpty(location)) {
                    tripTitle += "\n" + location;
                }

                // Assembled as "<please update when you have> <geo text> <for trip below>"
                // followed by a newline and the title built above.
                String dlgText = activity.getString(R.string.geo_please_update_when_you_have);
                dlgText += " " + tripUpdateHelper.getGeoText() + " ";
                dlgText += activity.getString(R.string.geo_for_trip_below) + "\n";
                dlgText += tripTitle;

                dlgGF = PopupProvider.showSuccessPopup(activity, dlgText, false)
                        .enablePositiveButton(activity.getString(R.string.update), dialog -> {
                            dialog.dismiss();

                            // An event type of 0 means the helper has no MPP event for this
                            // status, so nothing is recorded.
                            if (tripUpdateHelper.getMppUpdatedEventType() != 0) {
                                MPPStore.addEvent(activity, MPPEventBuilder
                                        .create(tripUpdateHelper.getMppUpdatedEventType())
                                        .details("tripped for " + tripUpdateHelper.getMppDetails() + " was Updated")
                                        .geofence(true));
                            }

                            update.run();
                        })
                        .enableNegativeButton(activity.getString(R.string.cancel), dialog -> {
                            dialog.dismiss();

                            if (tripUpdateHelper.getMppCancelledEventType() != 0) {
                                MPPStore.addEvent(activity, MPPEventBuilder
                                        .create(tripUpdateHelper.getMppCancelledEventType())
                                        .details("tripped for " + tripUpdateHelper.getMppDetails() + " was Cancelled")
                                        .geofence(true));
                            }

                            // Cancel switches the trip to manual mode: it marks the manual prompt
                            // in the geofence history, writes a log entry, posts a
                            // DataUpdatedEvent, and 300 ms later posts a CANCEL_EVENT, which
                            // onGeofenceEvent shows as the manual-updates popup only if dlgGF has
                            // been cleared by then and a trip is still active.
                            final GeofenceHistory geofenceHistory = settings.getGeofenceHistory();
                            geofenceHistory.setManualPrompt(trip);
                            settings.setGeofenceHistory(geofenceHistory);

                            final LogStore logStore = settings.getLogStore();
                            logStore.addItem("Trip " + trip.getId() + "changed to Manual Mode", 1);
                            settings.setLogStore(logStore);

                            eventBus.post(new DataUpdatedEvent());
                            postDelayedEvent(new GeofenceEvent(GeofenceEvent.CANCEL_EVENT));
                        })
                        .disableCancelBtn();

                dlgGF.setOnCancelListener(dialog -> dlgGF = null);
                dlgGF.show(activity);
            }
        }
    }

    /*
    Utils.
     */

    private void postDelayedEvent(final Object event) {
        // Unlike handleNoActiveTrip, there is no registration or lock check when the timer fires,
        // so the event is posted even if this manager has been unregistered in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(event);
            }
        }, 300);
    }

}
