/*
 * Holds a temperature unit and a wind-speed unit as strings; the constructor replaces both initial
 * values.
 */
package com.torvinix.weather.models;

public class AppSettings {
    public String temperature = "C";
    public String windSpeed = WindSpeed.Kmh.toString();

    public AppSettings(String temperature, String windSpeed){
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }
}
