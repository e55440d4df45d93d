package com.torvinix.weather.models.location;

import java.io.Serializable;

/**
 * A saved or searched place in the geocoding layout (formatted_address, geometry). The current
 * location is flagged with isCurrentAddress and may have no geometry yet.
 */
public class Address implements Serializable {
    /**
     * Public so saveCurrentAddress can flag the current-location entry directly.
     */
    public boolean isCurrentAddress = false;
    private String formatted_address;
    private Geometry geometry;
    private boolean adView = false;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /**
     * True for a pager page that holds an ad instead of a place.
     */
    public boolean isAdView() {
        return adView;
    }

    public void insertLocation(double lat, double lng) {
        // Replaces any earlier geometry.
        this.geometry = new Geometry(new Location(lat, lng));
    }

    /**
     * The name followed by the country, e.g. "Paris, France"; an empty country, or a name that
     * already ends with it (as the autocomplete service's names do), leaves the name.
     */
    public void insertComponents(String country, String name) {
        // endsWith is case-sensitive: name "Paris, france" with country "France" becomes "Paris,
        // france, France". name must not be null when a country is given.
        this.formatted_address = country == null || country.isEmpty() || name.endsWith(country) ? name : name + ", " + country;
    }
}
