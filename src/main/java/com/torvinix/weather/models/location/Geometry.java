package com.torvinix.weather.models.location;

import java.io.Serializable;

/**
 * The geometry of a geocoded place: its location.
 */
public class Geometry implements Serializable {
    private Location location;

    /**
     * The location is held as given.
     */
    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
