/*
 * Static helpers for displaying and checking trips. They pull single values out of the HTML-table
 * text stored in a trip's driver notes and shipper info. They fill a TwoColumnsAdapter with
 * label/value rows for origin, destination, ultimate shipper and notes, build display titles, and
 * test priority codes and workflow flags. They also decide from the user preferences which cargo
 * fields may be edited or are mandatory. No state is shared between calls: isActive reads the
 * active trip through DataContainer, the editability and mandatory checks read preferences from
 * SettingsManager, and every other method works only from its arguments.
 */
package com.cybenia.ash.init.domain.trips;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.domain.DataContainer;
import com.cybenia.ash.init.domain.local.SettingsManager;
import com.cybenia.ash.init.domain.response.UserPreferencesResponse;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.toolset.utils.Text;
import com.cybenia.utils.SafeConvertUtils;

public class TripsHelper {

    /**
     * Field keys accepted by isMandatoryField; WEIGHT is the only one it compares against.
     */
    public static final String PIECES = "pieces";
    public static final String SEAL = "seal";
    public static final String WEIGHT = "weight";

    public static String getDriverNotes(Trip trip) {
        // Takes the text between a closing row tag and the next opening row tag of the notes
        // table, so the value depends on the row layout of the stored string.
        return Text.getStringBetween(trip.getDriverNotes(), "</tr>", "<tr>");
    }

    public static String getPickRef(Trip trip) {
        return Text.getStringBetween(trip.getDriverNotes(), "Pick Ref</b></td><td>", "</td>");
    }

    public static String getDeliveryRef(Trip trip) {
        return Text.getStringBetween(trip.getDriverNotes(), "Delivery Ref</b></td><td>", "</td>");
    }

    /**
     * Both type tests take Object so that list items of any kind can be checked without a cast.
     */
    public static boolean isAccepted(Object trip) {
        return trip instanceof AcceptedTrip;
    }

    public static boolean isHistory(Object trip) {
        return trip instanceof HistoryTrip;
    }

    /**
     * Only the string "yes", in any letter case, counts as true; null, empty and every other value
     * give false.
     */
    public static boolean isTrueField(String field) {
        return !TextUtils.isEmpty(field) && field.equalsIgnoreCase("yes");
    }

    /**
     * Inverse of isTrueField, producing the same "yes"/"no" strings that trip and preference
     * fields store.
     */
    public static String setTrueField(boolean isTrue) {
        return isTrue ? "yes" : "no";
    }

    public static String getUltimateShipper(AcceptedTrip trip) {
        // The shipper name is looked for first between row tags; if nothing is found, the text
        // from the start of the string up to the first cell end is used instead.
        String ultimateShipper = Text.getStringBetween(trip.getShipperInfo(), "</tr>", "<tr>");
        if (TextUtils.isEmpty(ultimateShipper)) {
            ultimateShipper = Text.getStringBetween(trip.getShipperInfo(), "", "</td>");
        }
        return ultimateShipper;
    }

    public static boolean isActive(Context context, Trip trip) {
        // The active trip is loaded on every call; a match needs both ids and a non-empty active
        // id, otherwise the result is false.
        AcceptedTrip activeTrip = DataContainer.load(context).getActiveTrip();
        if (trip != null && activeTrip != null && !TextUtils.isEmpty(activeTrip.getId())) {
            return activeTrip.getId().equals(trip.getId());
        }
        return false;
    }

    public static String getUltimateShipperAddress(AcceptedTrip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "Address</b></td><td>", "</td>");
    }

    public static String getUltimateShipperCity(AcceptedTrip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "City</b></td><td>", "</td>");
    }

    public static String getUltimateShipperState(AcceptedTrip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "State</b></td><td>", "</td>");
    }

    public static String getUltimateShipperZip(AcceptedTrip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "Zip</b></td><td>", "</td>");
    }

    /**
     * Appends five rows in a fixed order (shipper, address, city, state, zip) using the extractors
     * above.
     */
    public static void addUltimateShipperInfo(TwoColumnsAdapter adapter, AcceptedTrip acceptedTrip) {
        adapter.add(R.string.trip_ultimate_shipper, TripsHelper.getUltimateShipper(acceptedTrip));
        adapter.add(R.string.trip_address, TripsHelper.getUltimateShipperAddress(acceptedTrip));
        adapter.add(R.string.trip_city, TripsHelper.getUltimateShipperCity(acceptedTrip));
        adapter.add(R.string.trip_state, TripsHelper.getUltimateShipperState(acceptedTrip));
        adapter.add(R.string.trip_zip, TripsHelper.getUltimateShipperZip(acceptedTrip));
    }

    /**
     * Same as the full overload with isGeofence false, so the highlighted rows stay black.
     */
    public static void addOriginInfo(TwoColumnsAdapter adapter, Trip trip, boolean showInfo, boolean showNotes) {
        addOriginInfo(adapter, trip, showInfo, showNotes, false);
    }

    public static void addOriginInfo(TwoColumnsAdapter adapter, Trip trip, boolean showInfo, boolean showNotes, boolean isGeofence) {
        // When showInfo is true the trip must be an AcceptedTrip, or the cast throws
        // ClassCastException.
        AcceptedTrip acceptedTrip = null;
        if (showInfo) {
            acceptedTrip = (AcceptedTrip) trip;
        }
        int color = Color.BLACK;
        if (isGeofence) {
            color = Constants.COLOR_GEOFENCE_GREEN;
        }
        // getLast() is called right after each add, so only the name, city, state and zip rows get
        // the geofence color; the address, phone, notes and time rows keep the adapter's default.
        adapter.add(R.string.trip_origin, trip.getOriginName());
        adapter.getLast().setValueColor(color);
        if (showInfo) {
            adapter.add(R.string.trip_address1, acceptedTrip.getOriginAddress1());
            adapter.add(R.string.trip_address2, acceptedTrip.getOriginAddress2());
        }
        adapter.add(R.string.trip_city, trip.getOriginCity());
        adapter.getLast().setValueColor(color);
        adapter.add(R.string.trip_state, trip.getOriginState());
        adapter.getLast().setValueColor(color);
        adapter.add(R.string.trip_zip, trip.getOriginZip());
        adapter.getLast().setValueColor(color);
        if (showInfo) {
            adapter.add(R.string.trip_phone, acceptedTrip.getOriginPhone());
            // Notes are shown only when both showInfo and showNotes are true; showNotes alone has
            // no effect.
            if (showNotes) {
                adapter.add(R.string.trip_origin_notes, acceptedTrip.getOriginNotes());
            }
        }
        adapter.add(R.string.trip_origin_appt, trip.getOriginDate());
        adapter.add(R.string.trip_from_time, trip.getOriginFromTime());
        adapter.add(R.string.trip_to_time, trip.getOriginToTime());
    }

    public static void addDestinationInfo(TwoColumnsAdapter adapter, Trip trip, boolean showInfo, boolean showNotes) {
        addDestinationInfo(adapter, trip, showInfo, showNotes, false);
    }

    /**
     * Mirrors addOriginInfo for the destination, with the same cast precondition and the same rows
     * colored.
     */
    public static void addDestinationInfo(TwoColumnsAdapter adapter, Trip trip, boolean showInfo, boolean showNotes, boolean isGeofence) {
        AcceptedTrip acceptedTrip = null;
        if (showInfo) {
            acceptedTrip = (AcceptedTrip) trip;
        }
        int color = Color.BLACK;
        if (isGeofence) {
            color = Constants.COLOR_GEOFENCE_GREEN;
        }
        adapter.add(R.string.trip_destination, trip.getDestName());
        adapter.getLast().setValueColor(color);
        if (showInfo) {
            adapter.add(R.string.trip_address1, acceptedTrip.getDestAddress1());
            adapter.add(R.string.trip_address2, acceptedTrip.getDestAddress2());
        }
        adapter.add(R.string.trip_city, trip.getDestCity());
        adapter.getLast().setValueColor(color);
        adapter.add(R.string.trip_state, trip.getDestState());
        adapter.getLast().setValueColor(color);
        adapter.add(R.string.trip_zip, trip.getDestZip());
        adapter.getLast().setValueColor(color);
        if (showInfo) {
            adapter.add(R.string.trip_phone, acceptedTrip.getDestPhone());
            if (showNotes) {
                adapter.add(R.string.trip_destination_notes, acceptedTrip.getDestNotes());
            }
        }
        adapter.add(R.string.trip_destination_appt, trip.getDestDate());
        adapter.add(R.string.trip_from_time, trip.getDestFromTime());
        adapter.add(R.string.trip_to_time, trip.getDestToTime());
    }

    public static void addDriverNotes(TwoColumnsAdapter adapter, Trip trip) {
        adapter.add(R.string.trip_driver_notes, getDriverNotes(trip));
        adapter.add(R.string.trip_pick_ref, getPickRef(trip));
        adapter.add(R.string.trip_delivery_ref, getDeliveryRef(trip));
    }

    public static String getTripTitle(Trip trip) {
        // Joins container and chassis with "/" when both are present. For example, container
        // "ABC1" and chassis "CH9" give "ABC1/CH9", chassis alone gives "CH9", and if both are
        // empty the order number is used.
        String title = "";
        if (!TextUtils.isEmpty(trip.getContainerNumber())) {
            title = trip.getContainerNumber();
        }
        if (!TextUtils.isEmpty(trip.getDspChassisNumber())) {
            if (!TextUtils.isEmpty(title))
                title += "/";
            title += trip.getDspChassisNumber();
        }
        if (TextUtils.isEmpty(title)) {
            title = trip.getOrderNumber();
        }
        return title;
    }

    public static String getActiveTripTitle(Trip trip) {
        // If a container number exists it replaces the combined title, so the chassis is dropped.
        // For example, "ABC1/CH9" with type "FCL" becomes "ABC1 FCL", while a chassis-only title
        // "CH9" becomes "CH9 FCL".
        String title = getTripTitle(trip);
        if (!TextUtils.isEmpty(trip.getContainerNumber())) {
            title = trip.getContainerNumber();
        }
        if (!TextUtils.isEmpty(trip.getDspType())) {
            title += " " + trip.getDspType();
        }
        return title;
    }

    public static boolean isAtOriginStatus(AcceptedTrip acceptedTrip) {
        // The priority code alone decides these three states; code 5 matches both isAtDestStatus
        // and isDeliveredStatus.
        return acceptedTrip.getDspPriorityCode() == 3;
    }

    public static boolean isAtDestStatus(AcceptedTrip acceptedTrip) {
        return acceptedTrip.getDspPriorityCode() == 2 || acceptedTrip.getDspPriorityCode() == 5;
    }

    public static boolean isDeliveredStatus(Trip acceptedTrip) {
        return acceptedTrip.getDspPriorityCode() == 5;
    }

    public static boolean hasStatus(Trip trip, String status) {
        String workflow = trip.getWorkflow();
        if (TextUtils.isEmpty(workflow)) return false;
        // The match is a case-insensitive substring search, so workflow "Pickup,Deliver" with
        // status "deliver" gives true, and any status text contained within a longer word also
        // matches.
        return workflow.toUpperCase().contains(status.toUpperCase());
    }

    public static boolean isAutoGeofenceUpdates(Trip trip) {
        return TripsHelper.isTrueField(trip.getGeofenceAutoUpdates());
    }

    public static boolean needSignPrompt(Trip trip) {
        // A signature prompt needs either delivery-in flag set to "yes" and, in addition, the
        // signature status present in the workflow.
        return (TripsHelper.isTrueField(trip.getStatusDeliveryIn())
                || TripsHelper.isTrueField(trip.getStatusDeliveryInIr()))
                && hasStatus(trip, Trip.STATUS_DISPLAY_SIGNATURE);
    }

    /**
     * An already filled container value cannot be edited; BOB and CHS trips never allow it.
     */
    public static boolean isContainerEditable(Trip trip, SettingsManager settingsManager, String container) {
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        return !"BOB".equals(trip.getDspType()) && !"CHS".equals(trip.getDspType())
                && TextUtils.isEmpty(container)
                && prefs != null
                && TripsHelper.isTrueField(prefs.getContainerUpdate());
    }

    public static boolean isChassisEditable(Trip trip, SettingsManager settingsManager, String chassis) {
        // Unlike the container check, a CHS trip may still edit its chassis; only BOB is excluded.
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        return !"BOB".equals(trip.getDspType())
                && TextUtils.isEmpty(chassis)
                && prefs != null
                && TripsHelper.isTrueField(prefs.getChassisUpdate());
    }

    public static boolean isWeightEditable(Trip trip, SettingsManager settingsManager, String weight) {
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        // A weight that converts to zero or less counts as not yet filled. Because && binds
        // tighter than ||, the last clause accepts an FCL trip, or an ECL trip only when the
        // expWeight preference is non-empty.
        return SafeConvertUtils.stringToInt(weight) <= 0
                && prefs != null
                && TripsHelper.isTrueField(prefs.getWeightUpdate())
                && !"BOB".equals(trip.getDspType())
                && !"CHS".equals(trip.getDspType())
                && ("FCL".equals(trip.getDspType()) || "ECL".equals(trip.getDspType()) && !TextUtils.isEmpty(prefs.getExpWeight()));
    }

    public static boolean isPiecesEditable(Trip trip, SettingsManager settingsManager, String pieces) {
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        // Pieces are gated by the weight-update preference and are editable only on FCL trips.
        return SafeConvertUtils.stringToInt(pieces) <= 0
                && prefs != null
                && TripsHelper.isTrueField(prefs.getWeightUpdate())
                && "FCL".equals(trip.getDspType());
    }

    public static boolean isSealEditable(Trip trip, SettingsManager settingsManager, String seal) {
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        // The seal is converted to a number like weight and pieces, so only a value that converts
        // above zero blocks editing.
        return SafeConvertUtils.stringToInt(seal) <= 0
                && prefs != null
                && TripsHelper.isTrueField(prefs.getSealUpdate())
                && "FCL".equals(trip.getDspType());
    }

    public static boolean isMandatoryField(SettingsManager settingsManager, String field) {
        UserPreferencesResponse prefs = settingsManager.getUserPreferences();
        // Returns false unless the mandatoryFields preference is exactly "ID". With "ID" and
        // expWeight "ED", only WEIGHT is mandatory; with "ID" and any other expWeight, every field
        // is mandatory. The preferences object is used without a null check.
        if (!"ID".equals(prefs.getMandatoryFields())) return false;
        else if ("ED".equals(prefs.getExpWeight())) {
            return WEIGHT.equals(field);
        }
        return true;
    }

}
