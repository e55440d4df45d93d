/*
 * Keeps geocoded places and city lists for the weather screens. Places live in one JSON object in
 * shared preferences under GEO_PLACES, keyed by "latitude,longitude". savePlace writes that object
 * on an io thread, and loadPlace reads it back through Gson on the caller's thread. City lists
 * arrive as text whose records are separated by "[dev]" and whose fields are separated by
 * semicolons. That text is parsed on an io thread into FamousCity or LocalCity objects, which
 * WeatherCache stores. seedLocalCities fills the local list for the listed countries, and only
 * when none are cached yet.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvinix.weather.models.FamousCity;
import com.torvinix.weather.models.GeoPlace;
import com.torvinix.weather.models.LocalCity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class PlaceRepository {
    public static void savePlace(Context context, GeoPlace place) {
        // Runs on an io thread; the result is delivered on the main thread to onPlaceSaved, which
        // does nothing with it.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                // One save at a time, so a save running beside another keeps the other's place.
                synchronized (PlaceRepository.class) {
                    // The whole map is read, one entry is added and all of it is written back; a
                    // missing store starts from an empty object.
                    JSONObject places = new JSONObject(SPUtils.getInstance().getString("GEO_PLACES", "{}"));
                    // The key joins the coordinates' string forms, so 51.5 and -0.12 give
                    // "51.5,-0.12"; loadPlace must be given the same text, since "51.50" would not
                    // match.
                    String placeKey = place.latitude + "," + place.longitude;
                    // An existing key is kept unchanged, so saving the same coordinates twice
                    // leaves the first place stored.
                    if (!places.has(placeKey.trim())) {
                        JSONObject asJson = new JSONObject(new Gson().toJson(place));
                        LogUtils.e("Save Place:\n" + asJson.toString());
                        places.put(placeKey.trim(), asJson);

                        SPUtils.getInstance().put("GEO_PLACES", places.toString());
                    }
                }
                // onNext is sent whether or not a new entry was written.
                emitter.onNext(true);
            } catch (Exception e) {
                LogUtils.e(e);
                emitter.onError(e);
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            onPlaceSaved(result);
        });
    }

    /**
     * Returns null when the key is absent or the stored JSON cannot be parsed; errors are logged,
     * not thrown.
     */
    public static GeoPlace loadPlace(Context context, String latitude, String longitude) {
        GeoPlace geoPlace = null;
        StringBuilder builder = new StringBuilder();
        String jsonString = SPUtils.getInstance().getString("GEO_PLACES", "{}");
        builder.append(latitude).append(",").append(longitude);

        try {
            JSONObject places = new JSONObject(jsonString);
            // Keys were trimmed when saved, so the lookup trims too.
            if (places.has(builder.toString().trim())) {
                JSONObject placeJson = places.getJSONObject(builder.toString().trim());

                geoPlace = new Gson().fromJson(String.valueOf(placeJson), new TypeToken<GeoPlace>() {}.getType());

                LogUtils.e("Get Place:\n" + placeJson);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return geoPlace;
    }

    private static void onPlaceSaved(Object result) throws Exception {
    }

    /**
     * Seeds local cities for supported countries if none are stored yet.
     */
    public static void seedLocalCities(Context context, String country) {
        try {
            // A null context, a null or empty code, or any failure below ends the call without an
            // error reaching the caller.
            if (context == null || country == null || country.isEmpty()) {
                return;
            }

            boolean validCode = false;
            for (String code : CountryCodes.localCityCountries) {
                // Matching ignores case, so "us" counts as US; the code is passed on unchanged to
                // readCityFile.
                if (code.equalsIgnoreCase(country)) {
                    validCode = true;
                    break;
                }
            }

            if (validCode) {
                List<LocalCity> cachedLocalCities = WeatherCache.getInstance().getLocalCities(context);
                if (cachedLocalCities == null || cachedLocalCities.isEmpty()) {
                    // insertLocalCities parses and stores on another thread, so the cache is not
                    // yet filled when this returns.
                    insertLocalCities(context, WeatherUtils.readCityFile(context, country));
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static void insertFamousCities(Context context, String cities) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                LogUtils.d("insertFamousCities: \n" + cities);
                if (context != null && cities != null && !cities.isEmpty()) {
                    // Example record: x;"France";"Paris";"48.85";"2.35" loses its quotes and gives
                    // country France, city Paris, latitude 48.85 and longitude 2.35, with address
                    // "Paris, France"; field 0 is not used.
                    String[] locations = cities.split("\\[dev\\]");
                    List<FamousCity> famousCities = new ArrayList<>();

                    for (String location : locations) {
                        try {
                            // A record that fails to parse, such as one with fewer than five
                            // fields, is skipped alone.
                            String[] coordinates = location.split("\\;");
                            String country_name = coordinates[1].replaceAll("\"", "");
                            String city_name = coordinates[2].replaceAll("\"", "");

                            String address_name = city_name + ", " + country_name;
                            double latitude = Double.parseDouble(coordinates[3].replaceAll("\"", ""));
                            double longitude = Double.parseDouble(coordinates[4].replaceAll("\"", ""));

                            // When city and country names are equal, the address is that name
                            // alone instead of "X, X".
                            if (city_name.equals(country_name)) {
                                address_name = country_name;
                            }

                            FamousCity city = new FamousCity();
                            city.address_name = address_name;
                            // search_name holds the address after WeatherUtils.removeAccents.
                            city.search_name = WeatherUtils.removeAccents(address_name);
                            city.city_name = city_name;
                            city.country_name = country_name;
                            city.latitude = latitude;
                            city.longitude = longitude;
                            famousCities.add(city);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    // All parsed cities are saved in one call, even when every record failed and
                    // the list is empty.
                    WeatherCache.getInstance().saveFamousCities(context, famousCities);
                }
                emitter.onNext(true);
            } catch (Exception e) {
                LogUtils.e(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            onFamousCitiesInserted(result);
        });
    }

    private static void onFamousCitiesInserted(Object result) throws Exception {

    }

    /**
     * Same record format as insertFamousCities, and here too a record that fails skips only that
     * record. Addresses are always "city, country", even when the two are equal.
     */
    public static void insertLocalCities(Context context, String cities) {
        // Runs on an io thread like insertFamousCities; the result reaches onLocalCitiesInserted
        // on the main thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                if (context != null && cities != null && !cities.isEmpty()) {
                    String[] locations = cities.split("\\[dev\\]");
                    List<LocalCity> localCities = new ArrayList<>();

                    for (String location : locations) {
                        try {
                            String[] coordinates = location.split("\\;");
                            String country_name = coordinates[1].replaceAll("\"", "");
                            String city_name = coordinates[2].replaceAll("\"", "");

                            String address_name = city_name + ", " + country_name;

                            double latitude = Double.parseDouble(coordinates[3].replaceAll("\"", ""));
                            double longitude = Double.parseDouble(coordinates[4].replaceAll("\"", ""));

                            LocalCity city = new LocalCity();
                            city.address_name = address_name;
                            city.search_name = WeatherUtils.removeAccents(address_name);
                            city.city_name = city_name;
                            city.country_name = country_name;
                            city.latitude = latitude;
                            city.longitude = longitude;
                            localCities.add(city);

                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    // The full list goes to WeatherCache in one call once every record has been
                    // tried.
                    WeatherCache.getInstance().saveLocalCities(context, localCities);
                }
            } catch (Exception e) {
                LogUtils.e(e);
                emitter.onError(e);
            }
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            onLocalCitiesInserted(result);
        });
    }

    private static void onLocalCitiesInserted(Object result) throws Exception {
    }
}
