package com.cybenia.ash.init.domain.local;

/**
 * Last known position saved through SettingsManager.setLastLocation; a 0 coordinate means no fix.
 * Speed is in metres per second and accuracy in metres, as reported by android Location.
 */
public class LocationData {
    double lat;
    double lon;
    float speed;
    float accuracy;

    public LocationData() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
