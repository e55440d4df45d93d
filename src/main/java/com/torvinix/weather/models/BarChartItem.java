/*
 * Holds a bar value with its temperature range; the constructor sets only progress, tempMin and
 * tempMax, leaving the other fields at 0.
 */
package com.torvinix.weather.models;

public class BarChartItem {
    public int max = 0;
    public int min = 0;
    public int progress = 0;
    public int progressMax = 0 ;
    public int tempMax = 0;
    public int tempMin = 0;
    public BarChartItem(int progress, int temperatureMin, int temperatureMax){
        this.progress = progress;
        this.tempMin = temperatureMin;
        this.tempMax = temperatureMax;
    }
}
