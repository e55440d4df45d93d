package com.torvinix.weather.models.weather;

import java.io.Serializable;

/**
 * The weather at one instant: time in seconds, °F, mph, inches, hPa, fractions 0-1.
 */
public class Currently implements Serializable {
    /**
     * Seconds, so 1,700,000,000 is multiplied by 1000 for Java milliseconds.
     */
    private long time;
    private String summary;
    private String icon;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    /**
     * Fraction: 0.65 is 65%.
     */
    private double humidity;
    private double cloudCover;
    private float uvIndex;
    private String precipType;
    /**
     * Kept as text, unlike the other fractions; parse it before any arithmetic.
     */
    private String precipProbability;
    private double precipIntensity;
    private double pressure;
    private double windSpeed;
    /**
     * Degrees the wind comes from, 0 being north.
     */
    private double windBearing;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public String getPrecipType() {
        return precipType;
    }

    public String getPrecipProbability() {
        return precipProbability;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }
}
