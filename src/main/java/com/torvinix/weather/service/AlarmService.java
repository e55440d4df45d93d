/*
 * Posts a weather notification for the saved location when an alarm intent with HOUR_OF_DAY
 * arrives. onHandleIntent accepts only the start of the requested hour and once per day and hour.
 * fetchWeatherForLocation then picks the address, shows a notification from cached data and, if
 * that data is missing or older than 15 minutes, requests fresh data. onSuccess parses the
 * response, shows the notification again and stores the data. The fields title, weatherEntity and
 * address carry state from the fetch to the asynchronous callback.
 */
package com.torvinix.weather.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.lang.reflect.Type;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.core.app.NotificationManagerCompat;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class AlarmService extends IntentService implements WeatherListener, Response.ErrorListener {

    /**
     * The notification title, set from the chosen address's formatted text before each
     * showNotification call.
     */
    private String title;
    private WeatherEntity weatherEntity;
    /**
     * Reset to null at the start of each fetch; onSuccess reads it to decide where to store the
     * response.
     */
    private Address address = new Address();

    public AlarmService() {
        super("com.torvinix.weather.pro.service.AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without the HOUR_OF_DAY extra are ignored, so only the scheduled alarm triggers
        // work.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("HOUR_OF_DAY"))
            return;

        int requestedHour = intent.getExtras().getInt("HOUR_OF_DAY");

        // Hour and minutes are formatted as 24-hour text from two separate clock reads and then
        // parsed.
        int currentHour = Integer.parseInt(WeatherUtils.formatDate(System.currentTimeMillis(), "HH"));
        int currentMinutes = Integer.parseInt(WeatherUtils.formatDate(System.currentTimeMillis(), "mm"));

        String notificationTime = WeatherUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy") + " " + requestedHour;
        // Work goes on only in minutes 0 to 5 of the requested hour: for HOUR_OF_DAY 7, a run at
        // 07:03 continues, while 07:06 or 08:01 returns.
        if (requestedHour != currentHour || currentMinutes > 5) {
            return;
        }
        // The flag holds day/month/year plus the requested hour of the last accepted run, so a
        // repeat alarm in the same hour of the same day matches it and stops here.
        if (SPUtils.getInstance().getString("com.torvinix.weather.pro.DAILY_NOTIFICATION_FLAG", "").equals(notificationTime))
            return;

        // The flag is written before fetching, so a later failure still blocks repeats for this
        // hour.
        SPUtils.getInstance().put("com.torvinix.weather.pro.DAILY_NOTIFICATION_FLAG", notificationTime);
        fetchWeatherForLocation();
    }

    @SuppressWarnings("deprecation")
    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = null;
        String smallContent = null;

        // Without weather data nothing is posted, and an existing notification is left as it is.
        if (weatherEntity != null) {

            Currently currently = weatherEntity.getCurrently();
            // The entity's temperature is converted from Fahrenheit for the Celsius text, and with
            // KEY_FAHRENHEIT_TEMPERATURE set it is replaced by the raw rounded value; for example,
            // 71.6 gives '22°C' or '72°F'.
            smallContent = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) + "°C " + "(" +
                    WeatherUtils.localizeCondition(currently.getSummary(), this) + ")";
            if (SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE")) {
                smallContent = Math.round(currently.getTemperature()) + "°F " + "(" +
                        WeatherUtils.localizeCondition(currently.getSummary(), this) + ")";
            }

            int smallIcon = WeatherUtils.getConditionIcon(currently.getSummary(), currently.getIcon(), true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                notification = new Notification.Builder(this)
                        .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                        .setContentTitle(title)
                        .setContentText(smallContent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(smallIcon)
                        .build();
            } else {
                notification = new Notification.Builder(this)
                        .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                        .setContentTitle(title)
                        .setContentText(smallContent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(smallIcon)
                        .build();
            }
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Id 1100 is shared with the cancel in fetchWeatherForLocation and with the second
            // call after a network response, so each post replaces the previous one.
            notificationManager.notify(1100, notification);
        }
    }

    /**
     * Fetch weather data for location
     */

    private void fetchWeatherForLocation() {
        // KEY_CURRENT_LOCATION chooses between the stored current-location address and the first
        // saved address; an empty list leaves address null.
        boolean isCurrentLocation = SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION");

        Type type = new TypeToken<Address>() {
        }.getType();
        address = null;

        if (isCurrentLocation) {
            address = (Address) WeatherPrefs.loadObject("KEY_OBJECT_ADDRESS", type, this);
        } else {
            if (WeatherPrefs.loadAddressList(this).size() != 0)
                address = WeatherPrefs.loadAddressList(this).get(0);
        }

        // With no address, any earlier weather notification with id 1100 is removed.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1100);
        }

        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null)
            return;

        title = address.getFormatted_address();
        double latitude = address.getGeometry().getLocation().getLat();
        double longitude = address.getGeometry().getLocation().getLng();

        // Cached data is keyed by the address label, the same key that onSuccess saves under.
        weatherEntity = WeatherCache.getInstance().loadWeatherData(this, WeatherCache.getAddressLabel(address));

        // Cached data is shown before any refresh, so a notification appears even if the request
        // fails or never runs.
        showNotification();

        // 900000 ms is 15 minutes; cache younger than that skips the network request.
        if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime() < 900000L)) {
            LogUtils.e("\nUse data in DB - Data updated: " + WeatherUtils.formatDate(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else {
            // Check network connectivity
            if (NetworkUtils.isConnected()) {
                // The response comes back to this service's onSuccess, which acts only on the
                // NOTIFI_WEATHER type set here; when offline, no request is made and the cached
                // notification stays.
                WeatherRequestManager weatherRequestManager = new WeatherRequestManager(WeatherRequestType.NOTIFI_WEATHER, this);
                weatherRequestManager.getWeatherData(latitude, longitude, 0L);
            }
        }
    }

    @Override
    public void onSuccess(WeatherRequestType requestType, String response, String url) {
        if (requestType.equals(WeatherRequestType.NOTIFI_WEATHER)) {
            // If parsing yields null, showNotification posts nothing and nothing is saved.
            weatherEntity = WeatherUtils.parseWeatherEntity(response);
            showNotification();
            if (weatherEntity != null) {
                // The time is stamped on receipt, so a run within the next 15 minutes reuses the
                // saved data instead of requesting again.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    // Save data to DB
                    WeatherCache.getInstance().saveWeatherData(AlarmService.this, WeatherCache.getAddressLabel(address), weatherEntity);
                }
            }

        }
    }

    @Override
    public void onError(WeatherRequestType requestType, int errorCode, String errorMessage) {

    }

    @Override
    public void onErrorResponse(VolleyError event) {

    }
}
