/*
 * Enum of event kinds with the single constant WEATHER_NEWS_STATUS_CHANGED.
 */
package com.torvinix.weather.models;

public enum Event {
    WEATHER_NEWS_STATUS_CHANGED
}
