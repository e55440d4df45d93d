package com.torvinix.weather.models.address;

import com.torvinix.weather.models.location.Geometry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One result of a reverse-geocoding response: its components, formatted address and geometry.
 */
public class AddressLocation implements Serializable {
    /**
     * Field names follow the response keys; a new instance starts with an empty list and empty
     * text.
     */
    public ArrayList<Components> address_components = new ArrayList<>();
    public String formatted_address = "";
    public Geometry geometry;
}
