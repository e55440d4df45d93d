/*
 * Enumerates four pressure units, each keeping its raw string, and builds their display labels
 * through WeatherUtils.
 */
package com.torvinix.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherUtils;

public enum Pressure {

    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mbar("mbar");
    protected String value;

    public String getValue() {
        return this.value;
    }
    Pressure(String value) {
        this.value = value;
    }

    /**
     * Returns one label per constant in declaration order, so a list index equals the matching
     * constant's ordinal, for example 2 for hPa.
     */
    public static List<String> getList(Context context) {
        List<String> pressures = new ArrayList<>();
        for (Pressure pressure : Pressure.values()) {
            pressures.add(WeatherUtils.getPressureUnitLabel(context, pressure));
        }
        return pressures;
    }
}
