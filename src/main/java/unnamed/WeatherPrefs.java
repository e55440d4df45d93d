/*
 * Static helpers over the default SPUtils preferences: a once-a-day gate for weather news, a
 * counter limiting a turn-off hint, a screen on and off receiver kept in a static field, the saved
 * address list stored as a Gson array under WEATHER_LIST, generic object storage and a few single
 * settings. Address changes load the whole list, edit it in memory and write it back, then refresh
 * widgets through WeatherUtils.updateAllWidgets.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.torvinix.weather.models.Event;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.news.ScreenStateReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherPrefs
{


    public static boolean isWeatherNewsDue()
    {
        // News is due when enabled, which defaults to true, the local hour is 5 or later, and
        // today's dd/MM/yyyy date differs from the stored flag; at 04:59 it is false, and once
        // markWeatherNewsShown stores today it stays false until the date changes.
        boolean enable = SPUtils.getInstance().getBoolean("com.utilitySHOW_WEATHER_NEWS_ENABLE", true);
        int hour = Integer.parseInt(WeatherUtils.formatDate(System.currentTimeMillis(), "HH"));
        String key = SPUtils.getInstance().getString("com.utilityFLAG_SHOW_WEATHER_NEWS", "");
        String today = WeatherUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
        return enable && hour >= 5 && !key.equals(today);
    }

    public static void markWeatherNewsShown()
    {
        String today = WeatherUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
        SPUtils.getInstance().put("com.utilityFLAG_SHOW_WEATHER_NEWS", today);
    }


    public static void setWeatherNewsEnabled(boolean enable)
    {
        SPUtils.getInstance().put("com.utilitySHOW_WEATHER_NEWS_ENABLE", enable);
        // The event is posted after the value is saved, so listeners that reread the setting see
        // the new state.
        EventBus.getDefault().post(Event.WEATHER_NEWS_STATUS_CHANGED);
    }

    public static void incrementTurnOffCount()
    {
        int current = SPUtils.getInstance().getInt("com.utilityCOUNT_TURN_OFF_DESCRIPTION", 0);
        SPUtils.getInstance().put("com.utilityCOUNT_TURN_OFF_DESCRIPTION", current + 1);
    }

    public static boolean shouldShowTurnOffHint()
    {
        int countTurnOffDescription = SPUtils.getInstance().getInt("com.utilityCOUNT_TURN_OFF_DESCRIPTION", 0);
        // The hint shows while the count is below 10, so it stops after the tenth
        // incrementTurnOffCount.
        return countTurnOffDescription < 10;
    }

    public static boolean isWeatherNewsEnabled()
    {
        return SPUtils.getInstance().getBoolean("com.utilitySHOW_WEATHER_NEWS_ENABLE", true);
    }

    /** The receiver registerScreenReceiver registered, which unregisterScreenReceiver removes. */
    private static ScreenStateReceiver screenReceiver;

    public static void registerScreenReceiver(Context ctx)
    {
        try
        {
            IntentFilter intentF = new IntentFilter();
            intentF.addAction(Intent.ACTION_SCREEN_ON);
            intentF.addAction(Intent.ACTION_SCREEN_OFF);
            // Each call creates a new receiver and overwrites the static field, so only the latest
            // one can be removed by unregisterScreenReceiver; failures are printed and ignored.
            ctx.registerReceiver(screenReceiver = new ScreenStateReceiver(), intentF);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void unregisterScreenReceiver(Context ctx)
    {
        try
        {
            ctx.unregisterReceiver(screenReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void saveAddressList(Context ctx, List<Address> listAddress)
    {
        String weatherList = new Gson().toJson(listAddress);
        SPUtils.getInstance().put("WEATHER_LIST", weatherList);
        // Every save refreshes widgets; addAddress and removeAddressAt refresh again after saving,
        // so those run the update twice.
        WeatherUtils.updateAllWidgets(ctx);
    }

    public static void addAddress(Context context, Address address)
    {
        List<Address> addresses = loadAddressList(context);
        if (addresses == null)
        {
            addresses = new ArrayList<>();
        }
        addresses.add(address);
        saveAddressList(context, addresses);
        WeatherUtils.updateAllWidgets(context);
    }

    public static void removeAddressAt(Context context, int pos)
    {
        List<Address> addresses = loadAddressList(context);
        if (addresses != null)
        {
            // A position outside the list throws IndexOutOfBoundsException, which is not caught.
            addresses.remove(pos);
            saveAddressList(context, addresses);
        }
        WeatherUtils.updateAllWidgets(context);
    }

    public static void removeAddressByName(Context ctx, String name)
    {
        List<Address> listAddress = loadAddressList(ctx);
        if (listAddress != null)
        {
            for (int i = 0; i < listAddress.size(); i++)
            {
                Address address = listAddress.get(i);
                // Matching is exact and case-sensitive and removes only the first match; an entry
                // with a null formatted address throws NullPointerException.
                if (address.getFormatted_address().equals(name))
                {
                    listAddress.remove(i);
                    break;
                }
            }
            saveAddressList(ctx, listAddress);
        }
    }

    public static ArrayList<Address> loadAddressList(Context context)
    {
        // An absent key gives an empty list. A present but unparsable value is handled by Gson and
        // the result passed to Arrays.asList.
        if (!SPUtils.getInstance().contains("WEATHER_LIST"))
            return new ArrayList<>();
        String json = SPUtils.getInstance().getString("WEATHER_LIST", null);

        Address[] addresses = new Gson().fromJson(json, Address[].class);
        // Copied into an ArrayList because Arrays.asList is fixed-size and callers add and remove
        // entries.
        return new ArrayList<>(Arrays.asList(addresses));
    }

    public static boolean isScreenLocked()
    {
        // Read without a default, so an unset flag is false.
        return SPUtils.getInstance().getBoolean("KEY_LOCK_SCREEN");
    }

    public static void saveObject(Object o, String key, Context context)
    {
        String json = new Gson().toJson(o);
        SPUtils.getInstance().put(key, json);
    }

    public static Object loadObject(String key, Type t, Context context)
    {
        String json = SPUtils.getInstance().getString(key, "");
        // The caller supplies the Type and casts the result, as loadCurrentAddress does with a
        // TypeToken.
        return new Gson().fromJson(json, t);
    }

    public static void saveApiKey(Context context, String apiKey)
    {
        SPUtils.getInstance().put("API_KEY", apiKey);
    }

    public static String loadApiKey(Context context)
    {
        return SPUtils.getInstance().getString("API_KEY", "");
    }

    public static String loadRadarType(Context context)
    {
        // Defaults to TEMPERATURE when no radar type was saved.
        return SPUtils.getInstance().getString("RADAR_TYPE", "TEMPERATURE");
    }

    public static void saveRadarType(Context context, String radarType)
    {
        SPUtils.getInstance().put("RADAR_TYPE", radarType);
    }

    public static boolean isNavigationDrawerLearned()
    {
        // False until setNavigationDrawerLearned stores true.
        return SPUtils.getInstance().getBoolean("navigation_drawer_learned");
    }

    public static void setNavigationDrawerLearned(boolean learned)
    {
        SPUtils.getInstance().put("navigation_drawer_learned", learned);
    }


}
