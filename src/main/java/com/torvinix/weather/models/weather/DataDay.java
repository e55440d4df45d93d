package com.torvinix.weather.models.weather;

import java.io.Serializable;

/**
 * One day of the forecast: times in seconds, °F, mph, inches, hPa, fractions 0-1.
 */
public class DataDay implements Serializable {
    /**
     * Seconds, like sunriseTime and sunsetTime; multiply by 1000 for Java milliseconds.
     */
    private long time;
    private String summary;
    private String icon;
    /**
     * Fahrenheit: 68 becomes 20 °C after conversion.
     */
    private double temperatureMax;
    private double temperatureMin;
    /**
     * Only a maximum apparent temperature is kept.
     */
    private double apparentTemperatureMax;
    private double dewPoint;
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
    private double windBearing;
    private double ozone;
    private long sunriseTime;
    private long sunsetTime;
    /**
     * Kept as text.
     */
    private String moonPhase;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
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

    public double getOzone() {
        return ozone;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public String getMoonPhase() {
        return moonPhase;
    }
}
