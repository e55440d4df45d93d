/*
 * Posts the daily weather notification as JobIntentService work. onHandleWork accepts work only in
 * the first 15 minutes of the requested hour and once per day and hour. loadLocationAndWeather
 * then picks the address and shows cached weather. When the cache is missing or older than 15
 * minutes, a network request is posted through a Handler, and its response arrives in onSuccess,
 * which shows and saves the fresh data. The fields title, weatherEntity, address and
 * notificationFlag carry state between these steps.
 */
package com.torvinix.weather.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.LocaleHelper;
import androidx.core.app.NotificationManagerCompat;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;
import unnamed.ErrorReporter;

public class DailyNotificationService extends JobIntentService implements WeatherListener, Response.ErrorListener {

    private String title;
    private WeatherEntity weatherEntity;
    private Address address = new Address();
    private String notificationFlag;
    /**
     * Created when the service object is constructed, so the Handler posts to that thread's
     * Looper; the network request is started there rather than on the job's worker thread.
     */
    private Handler handler = new Handler();

    public static void enqueueWork(Context context, Intent work) {
        try {
            // Job id 131 groups all enqueued work under one job; any exception from enqueueing is
            // printed and not passed to the caller.
            JobIntentService.enqueueWork(context, DailyNotificationService.class, 131, work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Strings such as the channel name and the localized summaries are resolved through the
        // context returned by LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onHandleWork(Intent intent) {
        // Work without HOUR_OF_DAY is dropped.
        if (intent.getExtras() == null || !intent.getExtras().containsKey("HOUR_OF_DAY"))
            return;

        int requestedHour = intent.getExtras().getInt("HOUR_OF_DAY");

        // Hour and minutes come from two separate clock reads, formatted as 24-hour text and
        // parsed.
        int currentHour = Integer.parseInt(formatDate(System.currentTimeMillis(), "HH"));
        int currentMinutes = Integer.parseInt(formatDate(System.currentTimeMillis(), "mm"));

        ErrorReporter.log("hour: " + requestedHour);
        ErrorReporter.log("currentHour: " + currentHour);
        ErrorReporter.log("currentMinutes: " + currentMinutes);

        notificationFlag = formatDate(System.currentTimeMillis(), "dd/MM/yyyy") + " " + requestedHour;
        // The window is minutes 0 to 15: for HOUR_OF_DAY 8, work at 08:15 continues and at 08:16
        // returns.
        if (requestedHour != currentHour || currentMinutes > 15) {
            return;
        }
        // A stored flag equal to today's date and hour means this hour was already handled;
        // storing it before loading blocks repeats even when loading fails.
        if (SPUtils.getInstance().getString("com.torvinix.weather.pro.DAILY_NOTIFICATION_FLAG", "").equals(notificationFlag))
            return;
        SPUtils.getInstance().put("com.torvinix.weather.pro.DAILY_NOTIFICATION_FLAG", notificationFlag);
        loadLocationAndWeather();
    }

    /**
     * Formats a millisecond instant with a Joda-Time pattern in the default time zone; for
     * example, 'HH' gives the two-digit hour that onHandleWork parses.
     */
    private String formatDate(long date, String pattern) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern(pattern);
        fmt.withLocale(Locale.ENGLISH);
        return fmt.print(date);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification() {
        // Any failure while building or posting is printed and swallowed, so the job still
        // completes.
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // With no weather data nothing is posted.
            if (weatherEntity != null) {

                Currently currently = weatherEntity.getCurrently();
                String smallContent = "";

                StringBuilder content = new StringBuilder();

                // Fahrenheit text uses the stored value as it is, otherwise the value is
                // converted; for example, 50.0 gives '50°F' or '10°C', followed by the localized
                // summary in parentheses.
                if (SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE")) {
                    content.append(smallContent).append(Math.round(currently.getTemperature())).append("°F ").append("(").append(WeatherUtils.localizeSummary(currently.getSummary(), this)).append(")");
                } else {
                    content.append(smallContent).append(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()))).append("°C ").append("(").append(WeatherUtils.localizeSummary(currently.getSummary(), this)).append(")");
                }

                Notification notification;

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                Notification.Builder builder = new Notification.Builder(this)
                        .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                        .setContentTitle(title)
                        .setContentText(content.toString())
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(WeatherUtils.getConditionIcon(currently.getSummary(), currently.getIcon(), true));
                // From Android O a notification needs a channel, so the channel is created on
                // every call before notify; creating an existing id again does not add a second
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(R.string.channel_name_daily_notifications);
                    NotificationChannel androidChannel = new NotificationChannel("weather_daily_notification",
                            name, NotificationManager.IMPORTANCE_DEFAULT);
                    builder.setChannelId("weather_daily_notification");
                    notificationManager.createNotificationChannel(androidChannel);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // All daily notifications share one group key from Lollipop on.
                    builder.setGroup("com.torvinix.weather.pro.DailyNotification");
                }
                notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Id 1100 is shared with the cancel in loadLocationAndWeather and with the repost
                // from onSuccess, so each post replaces the last.
                notificationManager.notify(1100, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch weather data for location
     */

    private void loadLocationAndWeather() {
        boolean isCurrentLocation = SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION");

        // Reset here so a failed lookup cannot reuse the address from an earlier run.
        address = null;

        if (isCurrentLocation) {
            Type type = new TypeToken<Address>() {
            }.getType();
            address = (Address) WeatherPrefs.loadObject("KEY_OBJECT_ADDRESS", type, this);
        } else {
            // The list is loaded up to three times; a null or empty list leaves address null.
            if (WeatherPrefs.loadAddressList(this) != null && WeatherPrefs.loadAddressList(this).size() != 0)
                address = WeatherPrefs.loadAddressList(this).get(0);
        }

        // With no address, any earlier weather notification with id 1100 is removed.
        if (address == null) {
            NotificationManagerCompat.from(this).cancel(1100);
        }

        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null)
            return;

        title = address.getFormatted_address();
        final double latitude = address.getGeometry().getLocation().getLat();
        final double longitude = address.getGeometry().getLocation().getLng();

        // Cached data is keyed by the address label, the same key that onSuccess saves under.
        weatherEntity = WeatherCache.getInstance().loadWeatherData(this, WeatherCache.getAddressLabel(address));

        // Cached weather is shown first, so a notification appears even if the refresh fails.
        showNotification();

        // 900000 ms is 15 minutes; cache younger than that skips the request.
        if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime() < 900000L)) {
            ErrorReporter.log("\nUse data in DB - Data updated: " + WeatherUtils.formatDate(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else {
            // Check network connectivity
            if (NetworkUtils.isConnected()) {
                // latitude and longitude are final so the posted Runnable can read them after this
                // method returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WeatherRequestManager weatherRequestManager = new WeatherRequestManager(WeatherRequestType.NOTIFI_WEATHER, DailyNotificationService.this);
                        weatherRequestManager.getWeatherData(latitude, longitude, 0L);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(WeatherRequestType requestType, String response, String url) {
        if (requestType.equals(WeatherRequestType.NOTIFI_WEATHER)) {
            // A null parse result posts nothing and is not saved.
            weatherEntity = WeatherUtils.parseWeatherEntity(response);
            showNotification();
            if (weatherEntity != null) {
                // Stamping the receive time lets runs in the next 15 minutes use the saved copy.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    // Save data to DB
                    WeatherCache.getInstance().saveWeatherData(this, WeatherCache.getAddressLabel(address), weatherEntity);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorReporter.log("");
    }

    @Override
    public void onError(WeatherRequestType requestType, int errorCode, String errorMessage) {

    }

    @Override
    public void onErrorResponse(VolleyError event) {

    }
}
