/*
 * Describes a radar option by its title, its type string and two int icon values, one plain and
 * one active.
 */
package com.torvinix.weather.models.radar;

public class RadarType {
    public String title = "";
    public String type = "";
    public int icon = 0;
    public int iconActive = 0;

    public RadarType(String title, String type, int icon, int iconActive) {
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.iconActive = iconActive;
    }
}
