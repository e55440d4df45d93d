package com.torvinix.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forecast response (Dark Sky layout, US units). The offset is in hours, kept as text.
 * updatedTime and addressFormatted are added by the app when it caches the response.
 */
public class WeatherEntity implements Serializable {
    private String timezone;
    /**
     * Hours as text, e.g. "-5"; parse before use.
     */
    private String offset;
    private Currently currently;
    /**
     * Either block may be null when the response lacks it.
     */
    private Block<DataHour> hourly;
    private Block<DataDay> daily;
    /**
     * Not part of the response; 0 until setUpdatedTime is called.
     */
    private long updatedTime;
    private String addressFormatted;

    /**
     * The "data" list of the hourly or daily block.
     */
    public static class Block<T> implements Serializable {
        /**
         * Starts empty, so a block without "data" yields an empty list.
         */
        private ArrayList<T> data = new ArrayList<>();

        public ArrayList<T> getData() {
            return data;
        }
    }

    public String getTimezone() {
        return timezone;
    }

    public String getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Block<DataHour> getHourly() {
        return hourly;
    }

    public Block<DataDay> getDaily() {
        return daily;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }
}
