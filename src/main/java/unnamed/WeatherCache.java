/*
 * Caches locations and weather as JSON strings in the default SPUtils preferences and answers
 * location searches. The saved-address list is the WeatherPrefs list, preceded by a
 * current-location entry when that setting is on. A search runs on an io thread and merges
 * previous online results with the famous and local city lists, then reports on the main thread
 * through SearchCallback. saveSearchResults stores those online results as an id-to-entity map
 * plus name and query indexes. Weather entities are cached per position and hourly ones per
 * position and time tag, and removeExpiredHourlyWeather keeps only hourly entries whose leading
 * number, read as seconds, is not before the start of today.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torvinix.weather.models.FamousCity;
import com.torvinix.weather.models.LocalCity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.location.Geometry;
import com.torvinix.weather.models.location.Location;
import com.torvinix.weather.models.search.SearchAddress;
import com.torvinix.weather.models.search.SearchAddressEntity;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherCache
{

    //region || Singleton ||

    private static WeatherCache INSTANCE;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static WeatherCache getInstance()
    {
        if (INSTANCE == null)
            INSTANCE = new WeatherCache();
        return INSTANCE;
    }

    //endregion

    //region || Addresses (Saved Locations) ||

    //region || Query ||

    public static String getAddressLabel(Address address)
    {
        // Yields the fixed label CURRENT_ADDRESS for the current location, which findAddress
        // resolves back to that entry, and otherwise the trimmed formatted address, so " Paris "
        // becomes "Paris"; any exception, such as a null address, is logged and gives an empty
        // string.
        try
        {
            StringBuilder label = new StringBuilder();
            if (address.isCurrentAddress)
            {
                label.append("CURRENT_ADDRESS");
            }
            else
            {
                label.append(address.getFormatted_address());
            }
            return label.toString().trim();
        }
        catch (Exception e)
        {
            LogUtils.e(e);
        }
        return "";
    }

    public static List<Address> getAddressList(Context context)
    {
        try
        {
            List<Address> results = new ArrayList<>();
            // With the current-location setting on, the current entry is always first in the list;
            // when none is stored or it lacks geometry, a bare Address flagged as current keeps
            // that first slot filled.
            if (SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION"))
            {
                Address currentLocation = loadCurrentAddress(context);
                if (currentLocation == null || currentLocation.getGeometry() == null)
                {
                    currentLocation = new Address();
                    currentLocation.isCurrentAddress = true;
                }
                results.add(currentLocation);
            }
            List<Address> addressList = WeatherPrefs.loadAddressList(context);
            results.addAll(addressList);
            LogUtils.d("mListAddress: " + results.size());
            return results;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure while building the list yields an empty list rather than null.
        return new ArrayList<>();
    }

    public static Address findAddress(Context context, String label)
    {
        if (context != null && label != null)
        {
            // The list is reloaded from preferences on every call, so results follow the latest
            // saved state.
            List<Address> addressList = getAddressList(context);
            if (addressList != null && !addressList.isEmpty())
            {
                for (Address address : addressList)
                {
                    // The placeholder current address may have no formatted address.
                    if (label.equals(address.getFormatted_address()))
                    {
                        return address;
                    }
                    else if (address.isCurrentAddress && label.equals("CURRENT_ADDRESS"))
                    {
                        // Reached for the CURRENT_ADDRESS label only when the entry is flagged
                        // current, matching what getAddressLabel produces for it.
                        return address;
                    }
                }
            }
        }
        return null;
    }

    public static Address loadCurrentAddress(Context ctx)
    {
        try
        {
            // Any failure here, including a null parse result when nothing usable is stored, ends
            // in the catch and a null return, which getAddressList replaces with a placeholder.
            Address current = (Address) WeatherPrefs.loadObject("KEY_OBJECT_ADDRESS", new TypeToken<Address>()
            {
            }.getType(), ctx);
            current.isCurrentAddress = true;
            return current;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    //endregion

    public void saveLocalCities(Context context, List<LocalCity> list)
    {
        if (context != null && list != null)
        {
            // The whole list is serialised and replaces any previous value; a null context or list
            // writes nothing.
            String json = new Gson().toJson(list);
            SPUtils.getInstance().put("LOCAL_CITIES_DATA", json);
        }
    }

    public void saveFamousCities(Context context, List<FamousCity> list)
    {
        if (context != null && list != null)
        {
            String json = new Gson().toJson(list);
            LogUtils.d("cities: " + list.size());
            SPUtils.getInstance().put("FAMOUS_CITIES_DATA", json);
        }
    }

    public List<LocalCity> getLocalCities(Context context)
    {
        if (context != null)
        {
            try
            {
                // Returns the stored list, or an empty one when the context is null, nothing is
                // stored or the JSON is malformed; only JsonSyntaxException is caught here, while
                // getFamousCities catches any Exception.
                String dataStr = SPUtils.getInstance().getString("LOCAL_CITIES_DATA", "");
                if (!dataStr.isEmpty())
                {
                    List<LocalCity> data = new ArrayList<>();
                    if (dataStr.isEmpty()) return data;
                    data = new Gson().fromJson(dataStr, new TypeToken<List<LocalCity>>()
                    {
                    }.getType());
                    return data;
                }
            }
            catch (JsonSyntaxException ignored)
            {
            }
        }
        return new ArrayList<>();
    }

    public List<FamousCity> getFamousCities(Context cxt)
    {
        if (cxt != null)
        {
            try
            {
                String dataStr = SPUtils.getInstance().getString("FAMOUS_CITIES_DATA", "");
                if (!dataStr.isEmpty())
                {
                    List<FamousCity> data = new ArrayList<>();
                    if (dataStr.isEmpty()) return data;
                    data = new Gson().fromJson(dataStr, new TypeToken<List<FamousCity>>()
                    {
                    }.getType());
                    return data;
                }
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }
        }
        return new ArrayList<>();
    }

    public interface SearchCallback
    {
        /**
         * The same method reports both success and failure; a failed search arrives as an empty
         * list, indistinguishable from a search with no matches.
         */
        void onSearchResults(String query, List<Address> addressList);
    }

    public void searchAddresses(final Context ctx, final String query, final SearchCallback listener)
    {
        // collectSearchResults runs on the io scheduler and the callback on the main thread; the
        // returned Disposable is not kept, so a search in progress cannot be cancelled from here.
        Observable.create(e -> WeatherCache.this.collectSearchResults(ctx, query, e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> notifySearchSuccess(listener, query, o), e -> notifySearchFailure(listener, query, e));
    }

    private void collectSearchResults(Context ctx, String query, ObservableEmitter e) throws Exception
    {
        try
        {
            // Results are appended in source order, saved online results first, then famous
            // cities, then local cities, with no removal of duplicates across the three sources.
            List<Address> addresses = new ArrayList<>();

            addSavedSearchResults(ctx, query, addresses);

            List<FamousCity> famousCities = getFamousCities(ctx);
            List<LocalCity> locals = getLocalCities(ctx);
            for (int i = 0; i < famousCities.size(); i++)
            {
                // Only the query has accents removed; search_name is lower-cased by matchesQuery
                // but otherwise compared as stored.
                if (matchesQuery(famousCities.get(i).search_name, WeatherUtils.removeAccents(query)))
                {
                    Address address = new Address();
                    Location location = new Location(famousCities.get(i).latitude, famousCities.get(i).longitude);

                    address.setFormatted_address(famousCities.get(i).address_name);
                    address.setGeometry(new Geometry(location));
                    addresses.add(address);
                }
            }
            for (int i = 0; i < locals.size(); i++)
            {
                if (matchesQuery(locals.get(i).search_name, WeatherUtils.removeAccents(query)))
                {
                    Address address = new Address();
                    Location location = new Location(locals.get(i).latitude, locals.get(i).longitude);

                    address.setFormatted_address(locals.get(i).address_name);
                    address.setGeometry(new Geometry(location));
                    addresses.add(address);
                }
            }
            e.onNext(addresses);
        }
        catch (Exception ex)
        {
            LogUtils.e(ex);
            e.onError(ex);
        }
        // After onError this onComplete is ignored by the emitter, so subscribers see a single
        // terminal event.
        e.onComplete();
    }

    private static void notifySearchSuccess(SearchCallback listener, String query, Object o) throws Exception
    {
        if (listener != null)
        {
            // The unchecked cast relies on collectSearchResults emitting a List of Address.
            listener.onSearchResults(query, (List<Address>) o);
        }
    }

    private static void notifySearchFailure(SearchCallback listener, String query, Throwable throwable) throws Exception
    {
        if (listener != null)
        {
            listener.onSearchResults(query, new ArrayList<>());
        }
    }

    public void addSavedSearchResults(Context ctx, String query, List<Address> addresses)
    {
        // Stored searches use three JSON maps: ADDRESS_SEARCHED holds id to entity, while
        // ADDRESS_NAME_SEARCH and ADDRESS_KEY_SEARCH map accent-stripped address names and past
        // queries to ids. The query is matched against the keys of both indexes and the ids are
        // gathered in a HashSet, so a place hit by both its name and a past query is added once,
        // in no fixed order.
        try
        {
            JSONObject dataJson = getSearchedAddressJson(ctx);
            HashSet<String> idAddress = new HashSet<>();
            String addressName = SPUtils.getInstance().getString("ADDRESS_NAME_SEARCH", "{}");
            String addressKey = SPUtils.getInstance().getString("ADDRESS_KEY_SEARCH", "{}");
            JSONObject mapAddressName = new JSONObject(addressName);
            JSONObject mapKeySearch = new JSONObject(addressKey);
            Iterator<String> iterator = mapAddressName.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                // For example, the query "par" matches the index key "Paris" because matchesQuery
                // lower-cases the key.
                if (matchesQuery(key, WeatherUtils.removeAccents(query)))
                    idAddress.add(mapAddressName.getString(key));
            }
            iterator = mapKeySearch.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                if (matchesQuery(key, WeatherUtils.removeAccents(query)))
                    idAddress.add(mapKeySearch.getString(key));
            }
            for (String id : idAddress)
            {
                try
                {
                    // An id absent from ADDRESS_SEARCHED throws JSONException here, which skips
                    // only that id; a null context makes the map empty and so skips all of them.
                    String addressData = String.valueOf(dataJson.getJSONObject(id));
                    SearchAddressEntity addressEntity = new Gson().fromJson(addressData, new TypeToken<SearchAddressEntity>()
                    {
                    }.getType());
                    Address address = new Address();
                    Location location = new Location(addressEntity.latitude, addressEntity.longitude);

                    address.setFormatted_address(addressEntity.address_name);
                    address.setGeometry(new Geometry(location));
                    addresses.add(address);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The first argument is the text searched in and the second is the query. The query is
     * trimmed, the text is not, and an empty query matches everything.
     */
    private boolean matchesQuery(String text, String query)
    {
        // A null text throws NullPointerException here; in collectSearchResults that aborts the
        // whole search through onError.
        String textPart = "" + text.toLowerCase();
        return textPart.contains(query.toLowerCase().trim());
    }


    public Observable saveSearchResults(Context ctx, SearchAddress addressResults)
    {
        if (ctx != null && addressResults != null)
        {
            // The Observable is cold and has no scheduler, so nothing is written until it is
            // subscribed and the work runs on the subscribing thread; a null context or result set
            // returns null, which callers must check.
            return Observable.create(e -> WeatherCache.storeSearchResults(addressResults, e));
        }
        return null;
    }

    private static void storeSearchResults(SearchAddress addressResults, ObservableEmitter e) throws Exception
    {
        try
        {
            if (addressResults.results != null)
            {
                String dataStr = SPUtils.getInstance().getString("ADDRESS_SEARCHED", "{}");
                String addressName = SPUtils.getInstance().getString("ADDRESS_NAME_SEARCH", "{}");
                String addressKey = SPUtils.getInstance().getString("ADDRESS_KEY_SEARCH", "{}");
                JSONObject rootData = new JSONObject(dataStr);
                JSONObject mapAddressName = new JSONObject(addressName);
                JSONObject mapKeySearch = new JSONObject(addressKey);
                for (int i = 0; i < addressResults.results.size(); i++)
                {
                    String entityStr = new Gson().toJson(addressResults.results.get(i));
                    StringBuilder phraseId = new StringBuilder();
                    // Each result's id is latitude, "ll", longitude, so 48.85 and 2.35 give
                    // "48.85ll2.35", and a later result with the same coordinates replaces the
                    // earlier entity.
                    phraseId.append(addressResults.results.get(i).latitude).append("ll").append(addressResults.results.get(i).longitude);
                    rootData.put(phraseId.toString().trim(), new JSONObject(entityStr));
                    mapAddressName.put(WeatherUtils.removeAccents(addressResults.results.get(i).address_name), phraseId.toString().trim());
                    // Every result of one response is put under the same query key, so that key
                    // ends up pointing only at the id of the last result.
                    mapKeySearch.put(WeatherUtils.removeAccents(addressResults.key), phraseId.toString().trim());
                }
                LogUtils.d("rootData: " + rootData);
                LogUtils.d("mapAddressName: " + mapAddressName);
                LogUtils.d("mapKeySearch: " + mapKeySearch);
                // The three maps are read, merged and written back whole, so earlier searches are
                // kept alongside the new ones.
                SPUtils.getInstance().put("ADDRESS_SEARCHED", rootData.toString());
                SPUtils.getInstance().put("ADDRESS_NAME_SEARCH", mapAddressName.toString());
                SPUtils.getInstance().put("ADDRESS_KEY_SEARCH", mapKeySearch.toString());
            }
            // true is emitted even when results is null and nothing was written.
            e.onNext(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            e.onError(ex);
        }
        e.onComplete();
    }

    public JSONObject getSearchedAddressJson(Context ctx)
    {
        if (ctx != null)
        {
            try
            {

                String dataStr = SPUtils.getInstance().getString("ADDRESS_SEARCHED", "{}");
                // A null context or an unparsable stored value gives an empty object rather than
                // null.
                return new JSONObject(dataStr);
            }
            catch (Exception ignored)
            {
            }
        }
        return new JSONObject();
    }

    //endregion

    //region || Weather Data Caching ||


    public void saveWeatherData(Context ctx, String position, WeatherEntity entity)
    {
        if (ctx != null && entity != null)
        {
            try
            {
                // The whole position map is parsed and rewritten on each save. The entity is
                // stored as a JSON string value, unlike the hourly cache which nests a JSON
                // object; loadWeatherData reads either form through String.valueOf.
                JSONObject root = new JSONObject(SPUtils.getInstance().getString("com.torvinix.weather.proWEATHER_DATA", "{}"));
                LogUtils.e("saveWeatherData: " + position);
                String entityStr = new Gson().toJson(entity);
                root.put(position, entityStr);

                SPUtils.getInstance().put("com.torvinix.weather.proWEATHER_DATA", root.toString());
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }
            catch (OutOfMemoryError ignored)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
                // logged instead of propagating.
                LogUtils.e(ignored);
            }
        }
    }

    public WeatherEntity loadWeatherData(Context ctx, String position)
    {
        if (ctx != null)
        {
            try
            {
                JSONObject root = new JSONObject(SPUtils.getInstance().getString("com.torvinix.weather.proWEATHER_DATA", "{}"));
                // A missing position returns null, as does any parse failure, which is only
                // logged.
                if (root.has(position))
                {
                    LogUtils.e("Exist data for: " + position);
                    String weatherStr = String.valueOf(root.get(position));
                    return GsonUtils.fromJson(weatherStr, WeatherEntity.class);
                }
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }
            catch (OutOfMemoryError ignored)
            {
                LogUtils.e(ignored);
            }
        }
        return null;
    }

    //endregion

    //region || Hourly Weather Caching ||

    public void saveHourlyWeather(Context ctx, Object position, String time, WeatherEntity entity)
    {
        if (ctx != null && entity != null)
        {
            try
            {
                JSONObject root = new JSONObject(SPUtils.getInstance().getString("com.torvinix.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
                // The tag is position, underscore, time; removeExpiredEntries parses the text
                // before the first underscore, here the position, as epoch seconds.
                String tag = position + "_" + time;
                LogUtils.d("saveWeatherData: " + tag);
                String entityStr = new Gson().toJson(entity);

                // Entries are nested as JSON objects, which removeExpiredEntries requires because
                // it copies each kept entry with getJSONObject.
                root.put(tag, new JSONObject(entityStr));

                SPUtils.getInstance().put("com.torvinix.weather.proHOURLY_WEATHER_DATA_BY_TIME", root.toString());
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }
        }
    }

    public WeatherEntity loadHourlyWeather(Context ctx, Object position, String time)
    {
        if (ctx != null)
        {
            try
            {
                JSONObject root = new JSONObject(SPUtils.getInstance().getString("com.torvinix.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
                String tag = position + "_" + time;
                if (root.has(tag))
                {
                    LogUtils.d("Exist data for: " + tag);
                    String weatherStr = String.valueOf(root.get(tag));
                    // Any parse failure is swallowed and gives null, the same as a missing tag.
                    return new Gson().fromJson(weatherStr, new TypeToken<WeatherEntity>()
                    {
                    }.getType());
                }
            }
            catch (Exception ignored)
            {
            }
        }
        return null;
    }

    public void removeExpiredHourlyWeather(Context ctx)
    {
        ObservableOnSubscribe<Object> action = WeatherCache::removeExpiredEntries;
        // Pruning runs on the io scheduler and its outcome is only logged; nothing is returned to
        // the caller.
        Observable.create(action).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(WeatherCache::logSuccess, WeatherCache::logError);
    }

    private static void removeExpiredEntries(ObservableEmitter e) throws Exception
    {
        try
        {
            JSONObject root = new JSONObject(SPUtils.getInstance().getString("com.torvinix.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
            JSONObject newRoot = new JSONObject();
            Iterator<String> keys = root.keys();
            // Entries at or after the start of the current day are kept; everything older is
            // dropped.
            long timeLimit = WeatherUtils.getStartOfDayMillis();
            while (keys.hasNext())
            {
                try
                {
                    String key = keys.next();
                    String timeStr = key.split("\\_")[0];
                    // The leading part is read as seconds and scaled to milliseconds, so the key
                    // "1700000000_x" gives 1700000000000 for the comparison.
                    long time = Long.parseLong(timeStr) * 1000;
                    if (time >= timeLimit)
                    {
                        newRoot.put(key, root.getJSONObject(key));
                    }
                    else
                    {
                        LogUtils.e("Remove old data: " + key);
                    }
                }
                catch (Exception ex)
                {
                    // A key whose leading part is not a number, or whose value is not an object,
                    // fails here and is left out of newRoot, so it is deleted along with the
                    // expired ones.
                    ex.printStackTrace();
                }
            }
            // The stored map is replaced by one holding only the kept entries.
            SPUtils.getInstance().put("com.torvinix.weather.proHOURLY_WEATHER_DATA_BY_TIME", newRoot.toString());
            e.onNext(true);
        }
        catch (Exception ex)
        {
            LogUtils.e(ex);
            e.onError(ex);
        }
        e.onComplete();
    }

    private static void logSuccess(Object o) throws Exception
    {
        LogUtils.e("success: " + o);
    }

    private static void logError(Throwable throwable) throws Exception
    {
        LogUtils.e(throwable.getMessage());
    }

    //endregion
}
