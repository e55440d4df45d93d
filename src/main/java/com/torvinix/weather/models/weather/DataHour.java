package com.torvinix.weather.models.weather;

/**
 * One hour of the forecast: the current-weather fields plus ozone.
 */
public class DataHour extends Currently {
    /**
     * The only field an hour adds; all others come from Currently.
     */
    private double ozone;

    public double getOzone() {
        return ozone;
    }
}
