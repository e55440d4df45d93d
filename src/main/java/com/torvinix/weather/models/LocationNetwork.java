package com.torvinix.weather.models;

import java.io.Serializable;

/**
 * The location found from the device's IP address (country_code, city, country, latitude,
 * longitude).
 */
public class LocationNetwork implements Serializable {
    /**
     * Field names match the JSON keys Gson fills; a renamed field stays empty.
     */
    public String country_code;
    private String city;
    private String country;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
