/*
 * Holds a minimum and a maximum temperature as ints, both set through the constructor.
 */
package com.torvinix.weather.models.radar;

public class RadarModel {
    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int temperatureMin, int temperatureMax) {
        this.minTemperature = temperatureMin;
        this.maxTemperature = temperatureMax;
    }
}
