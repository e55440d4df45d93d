package com.torvinix.weather.models.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Autocomplete search response. The fields map to the JSON keys given in each SerializedName annotation.
 */
public class WunderResult {

    @SerializedName(value = "RESULTS")
    @Expose
    public List<RESULT> rESULTS = null;

    /**
     * One match from the search. Only name, c, lat and lon are read by toResultSearch.
     */
    public class RESULT {

        @SerializedName(value = "name")
        @Expose
        public String name;

        @SerializedName(value = "type")
        @Expose
        public String type;

        @SerializedName(value = "c")
        @Expose
        public String c;

        @SerializedName(value = "zmw")
        @Expose
        public String zmw;

        @SerializedName(value = "tz")
        @Expose
        public String tz;

        @SerializedName(value = "tzs")
        @Expose
        public String tzs;

        @SerializedName(value = "l")
        @Expose
        public String l;

        @SerializedName(value = "ll")
        @Expose
        public String ll;

        @SerializedName(value = "lat")
        @Expose
        public double lat;

        @SerializedName(value = "lon")
        @Expose
        public double lon;
    }

    /**
     * Converts the results into a ResultSearch, or returns null when there are no results.
     */
    public ResultSearch toResultSearch(){
        if (this.rESULTS != null){
            ResultSearch resultSearch = new ResultSearch();
            // An empty RESULTS list still returns a ResultSearch, but its results field stays
            // null.
            for(RESULT result : this.rESULTS){
                Address address = new Address();
                address.insertLocation(result.lat, result.lon);
                // The country code in c is turned into a display country name in the default
                // locale. An unknown or empty code gives an empty name.
                address.insertComponents(new Locale("", result.c).getDisplayCountry(), result.name);
                // The list is created lazily, only once at least one result exists.
                if (resultSearch.results == null){
                    resultSearch.results = new ArrayList<>();
                }
                resultSearch.results.add(address);
            }
            return resultSearch;

        } else {
            return null;
        }
    }
}
