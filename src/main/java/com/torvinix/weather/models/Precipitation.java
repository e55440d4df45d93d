/*
 * Enumerates the precipitation units mm and in, each keeping its raw string, and builds their
 * display labels through WeatherUtils.
 */
package com.torvinix.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherUtils;

public enum Precipitation {
    mm("mm"),
    in("in");
    protected String value;

    public String getValue() {
        return this.value;
    }
    Precipitation(String value) {
        this.value = value;
    }

    /**
     * Returns one label per constant in declaration order, so a list index equals the matching
     * constant's ordinal, for example 1 for in.
     */
    public static List<String> getList(Context context) {
        List<String> precipitations = new ArrayList<>();
        for (Precipitation precipitation : Precipitation.values()) {
            precipitations.add(WeatherUtils.getPrecipUnitLabel(context, precipitation));
        }
        return precipitations;
    }
}
