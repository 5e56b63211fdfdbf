/*
 * Lists the location columns an entity must expose so LocationConverter can read and write them.
 * Boxed types allow null; altitude, speed, bearing and accuracy stay null when the Location lacks
 * them.
 */
package com.cybenia.ash.init.tracking.db;

public interface LocationProperties {
    String getLocationProvider();
    void setLocationProvider(String provider);

    Double getLocationLatitude();
    void setLocationLatitude(Double latitude);

    Double getLocationLongitude();
    void setLocationLongitude(Double longitude);

    Long getLocationTimestamp();
    void setLocationTimestamp(Long timestamp);

    Double getLocationAltitude();
    void setLocationAltitude(Double altitude);

    Float getLocationSpeed();
    void setLocationSpeed(Float speed);

    Float getLocationBearing();
    void setLocationBearing(Float bearing);

    Float getLocationAccuracy();
    void setLocationAccuracy(Float accuracy);
}
