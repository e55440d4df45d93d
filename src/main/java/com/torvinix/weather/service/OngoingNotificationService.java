/*
 * Keeps an ongoing weather notification for the first saved address as JobIntentService work
 * enqueued under job id 121. onHandleWork runs refreshWeather and then spins on the volatile
 * loading flag; refreshWeather raises the flag, draws from cache, and then either clears it after
 * 1.5 s when that data is under 15 minutes old or posts a forecast request to the handler.
 * onSuccess clears the flag, redraws and caches the parsed forecast; the error callbacks clear it
 * and redraw after one second. showNotification reads the flag to show either a loading image or a
 * refresh button that broadcasts to ClockReceiver, and it cancels notification 1122 when the
 * ongoing setting is off.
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
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.receiver.ClockReceiver;

import java.util.List;

import com.android.volley.Response;
import unnamed.ErrorReporter;
import com.android.volley.VolleyError;
import unnamed.LocaleHelper;
import androidx.core.app.NotificationManagerCompat;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class OngoingNotificationService extends JobIntentService implements WeatherListener,
        Response.ErrorListener {

    /**
     * Raised by refreshWeather and cleared by handler runnables, onSuccess or the catch block;
     * volatile because the work thread spins on it while other threads change it.
     */
    private volatile boolean loading = false;
    private String formattedAddress;
    private WeatherEntity weather;
    private Address address = new Address();

    /**
     * Created along with the service, so it posts to the looper of the thread that built the
     * service and not to the work thread; the forecast request and the delayed flag changes run
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Each call enqueues one work item under job id 121, and JobIntentService runs the items one
     * after another on its work thread.
     */
    public static void startOngoingUpdate(Context context, Intent intent) {
        enqueueWork(context, OngoingNotificationService.class, 121, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorReporter.log(
                "");
    }

    @Override
    public void onHandleWork(Intent intent) {
        // onHandleWork returns only once loading is false, so the job stays active until the cache
        // delay, a callback or the catch block clears the flag.
        refreshWeather();

        // Keep the work alive until the pending request has finished.
        while (loading) {}
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Resource and string lookups made through this service use the context returned by
        // LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorReporter.log(
                "OngoingNotificationService onDestroy");
    }

    public void refreshWeather() {
        try {
            // Reset so an empty address list cancels the notification instead of reusing the
            // previous address.
            address = null;
            List<Address> addresses = WeatherCache.getAddressList(this);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }

            // A saved address without geometry or location matches neither branch and leaves
            // loading false, so onHandleWork returns at once.
            if (address == null) {

                NotificationManagerCompat.from(this).cancel(1122);

            } else if (address != null && address.getGeometry() != null && address
                    .getGeometry().getLocation() != null) {
                formattedAddress = address.getFormatted_address();
                double lat = address.getGeometry().getLocation().getLat();
                double lng = address.getGeometry().getLocation().getLng();

                weather = WeatherCache.getInstance().loadWeatherData(this, WeatherCache.getAddressLabel(address));

                // Raised before the first draw so that draw shows the loading image instead of the
                // refresh button.
                loading = true;

                if (weather != null) {
                    showNotification();
                    // 900000 ms is 15 minutes. Data that fresh is not fetched again; the flag is
                    // cleared after 1.5 s on the handler and the notification is redrawn with the
                    // refresh button.
                    if (System.currentTimeMillis() - weather.getUpdatedTime()
                            < 900000L) {

                        ErrorReporter.log(
                                "\nUse data in DB - Data updated: " + WeatherUtils
                                        .formatDate(weather.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                showNotification();
                            }
                        }, 1500);
                        return;
                    }
                } else {
                    // With nothing cached the notification still appears, showing "--" and the
                    // loading image while the request runs.
                    showNotification();
                }

                // The request is built and started on the handler's thread rather than the work
                // thread, and its callbacks are what clear the flag.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WeatherRequestManager weatherRequest = new WeatherRequestManager(
                                WeatherRequestType.NOTIFI_TEMP_WEATHER, OngoingNotificationService.this);
                        weatherRequest.getWeatherData(lat, lng, -1);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure clears the flag so the loop in onHandleWork ends, redraws with the
            // refresh button and stops the service.
            e.printStackTrace();
            loading = false;
            showNotification();
            stopSelf();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification() {
        try {
            if (WeatherUtils.isNotificationOngoing()) {

                // The wrapped context supplies the unit setting and the localized summary text.
                Context context = LocaleHelper.wrap(this);

                Notification.Builder notiBuilder = new Notification.Builder(this);
                RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.view_ongoing_notification);

                String time24Format = WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm");

                contentView.setTextViewText(R.id.txtTime, is12HourFormat() ? WeatherUtils
                        .formatDate(System.currentTimeMillis(), "hh:mm a") : time24Format);
                contentView.setTextViewText(2131296828, formattedAddress);

                if (weather != null) {

                    StringBuilder builderTemp = new StringBuilder();

                    String temp;
                    int tempInt;

                    Currently currently = weather.getCurrently();
                    // The stored temperature is taken as Fahrenheit; for Celsius it goes through
                    // fahrenheitToCelsius before rounding.
                    if (WeatherUtils.isFahrenheit(context)) {
                        tempInt = (int) Math.round(currently.getTemperature());

                        temp = builderTemp.append(tempInt).append("\u00b0F (").append(WeatherUtils.localizeSummary(currently.getSummary(), context)
                        ).append(")").toString();
                    } else {
                        tempInt = (int) Math.round(WeatherUtils.fahrenheitToCelsius(
                                currently.getTemperature()));
                        temp = tempInt + "\u00b0C (" + WeatherUtils.localizeSummary(
                                currently.getSummary(), context) + ")";
                    }

                    // Icons exist for -130..-1 ("ft" prefix) and 0..99 ("f" prefix).
                    String iconName, prefix = tempInt <= -1 ? "ft" : "f";
                    // Worked cases: -5 gives "ft5", -200 clamps to "ft130", 0 gives "f0" and 120
                    // clamps to "f99".
                    int clampedTemp = tempInt <= -1 ? Math.max(tempInt, -130) : Math.min(tempInt, 99);
                    iconName = prefix + Math.abs(clampedTemp);
                    // The drawable is looked up by name in the package "com.torvinix.weather.pro";
                    // a result of 0 means no such drawable, and the method then returns without
                    // posting or cancelling, so the earlier notification stays as it was.
                    int iconId = getResources().getIdentifier(iconName, "drawable", "com.torvinix.weather.pro");
                    if (iconId == 0) {
                        return;
                    }

                    int iconWeather = WeatherUtils
                            .getConditionIcon(currently.getSummary(), currently.getIcon(), false);

                    notiBuilder.setSmallIcon(iconId);
                    contentView.setTextViewText(2131296885, temp);
                    contentView.setImageViewResource(R.id.imgWeather, iconWeather);
                } else {
                    // Without a forecast the temperature text is "--", and back_ground_1 is used
                    // for both the weather image and the small icon.
                    contentView.setTextViewText(2131296885, "--");
                    contentView.setImageViewResource(R.id.imgWeather, R.drawable.back_ground_1);
                    notiBuilder.setSmallIcon(R.drawable.back_ground_1);
                }


                // Tapping the body opens SettingActivity, while the refresh image sends a
                // REFRESH_ONGOING_NOTIFICATION broadcast to ClockReceiver.
                Intent openSettings = new Intent(this, SettingActivity.class);
                openSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notiBuilder.setContentIntent(PendingIntent.getActivity(this, PendingIntent.FLAG_UPDATE_CURRENT, openSettings, PendingIntent.FLAG_UPDATE_CURRENT));

                Intent refreshNotification = new Intent(this, ClockReceiver.class);
                refreshNotification.setAction("REFRESH_ONGOING_NOTIFICATION");
                contentView.setOnClickPendingIntent(R.id.imgRefresh,
                        PendingIntent.getBroadcast(this, PendingIntent.FLAG_UPDATE_CURRENT, refreshNotification, PendingIntent.FLAG_UPDATE_CURRENT));

                notiBuilder.setAutoCancel(true);
                notiBuilder.setContent(contentView);
                notiBuilder.setOngoing(true);
                // Only one of the two images is visible: the loading image while a refresh is
                // pending, the refresh button otherwise.
                if (loading) {
                    contentView.setViewVisibility(R.id.imgRefresh, View.INVISIBLE);
                    contentView.setViewVisibility(R.id.imgLoading, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.imgRefresh, View.VISIBLE);
                    contentView.setViewVisibility(R.id.imgLoading, View.INVISIBLE);
                }


                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // From Android O on, a channel is required; it is created on every draw with
                // vibration, lights and sound turned off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("weather_forecast_ongoing_notification", "Ongoing Notification", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableVibration(false);
                    notificationChannel.enableLights(false);
                    notificationChannel.setSound(null, null);
                    notiBuilder.setChannelId("weather_forecast_ongoing_notification");
                    manager.createNotificationChannel(notificationChannel);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notiBuilder.setGroup("com.torvinix.weather.pro.OngoingNotification");
                }
                Notification n = notiBuilder.build();
                // Assigning flags replaces every flag the builder set; the ongoing one is kept
                // with FLAG_NO_CLEAR.
                n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                // Posting under the same id replaces the earlier notification instead of adding
                // another one.
                manager.notify(1122, n);
            } else {
                NotificationManagerCompat.from(this).cancel(1122);
            }
        } catch (Exception e) {
            // Failures while drawing are reported and swallowed, so the callers and the flag logic
            // carry on.
            ErrorReporter.logException(e);
        }
    }

    public boolean is12HourFormat() {
        return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }

    @Override
    public void onSuccess(WeatherRequestType requestType, String data, String extraAddress) {
        // Cleared before drawing so the redraw below shows the refresh button; the work loop may
        // end as soon as this is set, before the cache write below.
        loading = false;
        if (requestType.equals(WeatherRequestType.NOTIFI_TEMP_WEATHER)) {
            weather = WeatherUtils.parseWeatherEntity(data);
            showNotification();
            if (weather != null) {
                weather.setUpdatedTime(System.currentTimeMillis());
                if (address != null) {
                    weather.setAddressFormatted(address.getFormatted_address());
                    WeatherCache.getInstance().saveWeatherData(this, WeatherCache.getAddressLabel(address), weather);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError eventData) {
        // The one-second delay keeps the loading image up a little longer before the refresh
        // button returns and the work loop ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                showNotification();
            }
        }, 1000);
    }

    @Override
    public void onError(WeatherRequestType requestType, int code, String errorMsg) {
        // Same handling as a network failure, for errors reported by the request manager.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                showNotification();
            }
        }, 1000);
    }

}
