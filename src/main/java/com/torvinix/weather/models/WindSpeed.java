/*
 * Enumerates five wind-speed units, each keeping its raw string, and builds their display labels
 * through WeatherUtils.
 */
package com.torvinix.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherUtils;

public enum WindSpeed {
    Mph("Mph"),
    Kmh("Kmh"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");
    protected String value;

    public String getValue() {
        return this.value;
    }

    WindSpeed(String value) {
        this.value = value;
    }

    /**
     * Returns one label per constant in declaration order, so a list index equals the matching
     * constant's ordinal, for example 2 for Ms.
     */
    public static List<String> getList(Context context) {
        List<String> windSpeeds = new ArrayList<>();
        for (WindSpeed windSpeed : WindSpeed.values()) {
            windSpeeds.add(WeatherUtils.getWindSpeedUnitLabel(context, windSpeed));
        }
        return windSpeeds;
    }
}
