package com.torvinix.weather.models.location;

import java.io.Serializable;

/**
 * A point as latitude and longitude in degrees.
 */
public class Location implements Serializable {
    private double lat;
    private double lng;

    /**
     * Stored as given, latitude first, with no range check.
     */
    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
