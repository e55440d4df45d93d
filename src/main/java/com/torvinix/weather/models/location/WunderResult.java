package com.torvinix.weather.models.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Autocomplete search response. The fields map to the JSON keys given in each JsonKey annotation.
 */
public class WunderResult {

    @JsonKey(value = "RESULTS")
    @JsonField
    public List<RESULT> rESULTS = null;

    /**
     * One match from the search. Only name, c, lat and lon are read by toTOHResult.
     */
    public class RESULT {

        @JsonKey(value = "name")
        @JsonField
        public String name;

        @JsonKey(value = "type")
        @JsonField
        public String type;

        @JsonKey(value = "c")
        @JsonField
        public String c;

        @JsonKey(value = "zmw")
        @JsonField
        public String zmw;

        @JsonKey(value = "tz")
        @JsonField
        public String tz;

        @JsonKey(value = "tzs")
        @JsonField
        public String tzs;

        @JsonKey(value = "l")
        @JsonField
        public String l;

        @JsonKey(value = "ll")
        @JsonField
        public String ll;

        @JsonKey(value = "lat")
        @JsonField
        public double lat;

        @JsonKey(value = "lon")
        @JsonField
        public double lon;
    }

    /**
     * Converts the results into a ResultSearch, or returns null when there are no results.
     */
    public ResultSearch toTOHResult(){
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
