/*
 * Serializable city record with the same fields and defaults as FamousCity: names, coordinates
 * defaulting to 0, a search name and a selected flag.
 */
package com.torvinix.weather.models;

import java.io.Serializable;

public class LocalCity implements Serializable {
    public String address_name = "";
    public String city_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;

    public String search_name = "";
    public boolean selected = false;
}
