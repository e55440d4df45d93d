/*
 * Splits a day into three phases: midnight to sunrise, sunrise to sunset, and sunset to midnight.
 */
package com.torvinix.weather.models;

public enum SunRiseSetEnum {
    MIDNIGHT_TO_SUNRISE,
    SUNRISE_TO_SUNSET,
    SUNSET_TO_MIDNIGHT
}
