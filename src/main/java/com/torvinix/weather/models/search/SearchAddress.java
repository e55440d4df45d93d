/*
 * Serializable search response made of a key string and a list of SearchAddressEntity results.
 */
package com.torvinix.weather.models.search;

import java.io.Serializable;
import java.util.List;

public class SearchAddress implements Serializable {

    public String key = "";

    public List<SearchAddressEntity> results;
}
