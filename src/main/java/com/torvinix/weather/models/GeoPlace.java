/*
 * Serializable place with a full and a short name; its coordinates are strings that default to
 * "0".
 */
package com.torvinix.weather.models;

import java.io.Serializable;

public class GeoPlace implements Serializable {
    public String full_address_name = "";
    public String short_address_name = "";
    public String latitude = "0";
    public String longitude = "0";
}
