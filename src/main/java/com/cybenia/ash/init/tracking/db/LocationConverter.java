/*
 * Copies an Android Location to and from the flat location columns of any LocationProperties
 * holder, such as an event record. Provider, latitude, longitude and time are copied in both
 * directions; altitude, speed, bearing and accuracy only when present.
 */
package com.cybenia.ash.init.tracking.db;

import android.location.Location;

public final class LocationConverter {

    private LocationConverter() {
        throw new UnsupportedOperationException();
    }

    public static Location propertiesToLocation(LocationProperties properties) {
        // Latitude, longitude and timestamp are unboxed here, so a holder missing any of them
        // throws NullPointerException.
        Location result = new Location(properties.getLocationProvider());
        result.setLatitude(properties.getLocationLatitude());
        result.setLongitude(properties.getLocationLongitude());
        result.setTime(properties.getLocationTimestamp());

        // Null columns are skipped, so the rebuilt Location reports hasAltitude() and the like as
        // false, just like the original.
        if (properties.getLocationAltitude() != null) {
            result.setAltitude(properties.getLocationAltitude());
        }
        if (properties.getLocationSpeed() != null) {
            result.setSpeed(properties.getLocationSpeed());
        }
        if (properties.getLocationBearing() != null) {
            result.setBearing(properties.getLocationBearing());
        }
        if (properties.getLocationAccuracy() != null) {
            result.setAccuracy(properties.getLocationAccuracy());
        }

        return result;
    }

    public static void fillProperties(Location location, LocationProperties properties) {
        properties.setLocationProvider(location.getProvider());
        properties.setLocationLatitude(location.getLatitude());
        properties.setLocationLongitude(location.getLongitude());
        properties.setLocationTimestamp(location.getTime());

        // An absent value is not written at all, so a reused holder would keep any earlier value
        // in that column.
        if (location.hasAltitude()) {
            properties.setLocationAltitude(location.getAltitude());
        }
        if (location.hasSpeed()) {
            properties.setLocationSpeed(location.getSpeed());
        }
        if (location.hasBearing()) {
            properties.setLocationBearing(location.getBearing());
        }
        if (location.hasAccuracy()) {
            properties.setLocationAccuracy(location.getAccuracy());
        }
    }
}
