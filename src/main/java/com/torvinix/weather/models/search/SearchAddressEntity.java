/*
 * Serializable search hit with address and country names, plus latitude and longitude that default
 * to 0.
 */
package com.torvinix.weather.models.search;

import java.io.Serializable;

public class SearchAddressEntity implements Serializable {

    public String address_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
}
