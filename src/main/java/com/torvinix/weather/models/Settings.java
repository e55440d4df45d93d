/*
 * Serializable set of display and notification toggles; by default only isDistanceKm is true and
 * the other five are false.
 */
package com.torvinix.weather.models;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean isTemperatureF = false;
    public boolean isDistanceKm = true;
    public boolean isTimeFormat12 = false;
    public boolean isOngoingNotification = false;
    public boolean isLockScreen = false;
    public boolean isDailyNotification = false;
}
