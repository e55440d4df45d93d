/*
 * Keeps a weather notification for the first saved address, running each intent in turn on the
 * IntentService worker thread. refreshWeather shows whatever is cached at once and stops there
 * when that data is under 15 minutes old; otherwise it starts a forecast request and spins until a
 * callback clears the volatile loading flag. onSuccess parses the reply, redraws through
 * showNotification and writes the entity back to the cache with a fresh timestamp, while the two
 * error callbacks only clear the flag. Every post and cancel uses notification id 1122, and
 * showNotification cancels it when the ongoing preference is off.
 */
package com.torvinix.weather.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.List;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.core.app.NotificationManagerCompat;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class NotificationService extends IntentService implements WeatherListener, Response.ErrorListener {

  /**
   * Raised on the worker thread and cleared by the request callbacks, so it is volatile to let the
   * spinning loop see the change.
   */
  private volatile boolean loading = false;
  private String formattedAddress;
  /**
   * Shared by refreshWeather, showNotification and onSuccess: the last cached or parsed forecast,
   * which is what showNotification draws.
   */
  private WeatherEntity weather;
  private Address address = new Address();

  public NotificationService() {
    super("NotificationService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    refreshWeather();
  }

  public void refreshWeather() {
    // Reset first so a missing or empty address list leads to the cancel branch rather than
    // reusing the address of an earlier intent.
    address = null;
    List<Address> addresses = WeatherCache.getAddressList(this);
    if (addresses != null && !addresses.isEmpty()) {
      address = addresses.get(0);
    }

    // With no saved address the notification is removed; an address whose geometry or location is
    // null matches neither branch, and the intent ends with nothing shown or cancelled.
    if (address == null) {

      NotificationManagerCompat.from(this).cancel(1122);

    } else if (address != null && address.getGeometry() != null
        && address.getGeometry().getLocation() != null) {
      formattedAddress = address.getFormatted_address();
      double lat = address.getGeometry().getLocation().getLat();
      double lng = address.getGeometry().getLocation().getLng();

      weather = WeatherCache.getInstance().loadWeatherData(this, WeatherCache.getAddressLabel(address));
      if (weather != null) {
        showNotification();
        // 900000 ms is 15 minutes: an entity stamped 10 minutes ago is only shown, one stamped 20
        // minutes ago is shown and then fetched again.
        if (System.currentTimeMillis() - weather.getUpdatedTime() < 900000L) {

          LogUtils.e("\nUse data in DB - Data updated: " + WeatherUtils
              .formatDate(weather.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
          return;
        }
      }
      // Offline the flag stays false, so the loop below exits at once and the cached notification,
      // if any, is all that is shown.
      if (NetworkUtils.isConnected()) {
        WeatherRequestManager weatherRequest = new WeatherRequestManager(
            WeatherRequestType.NOTIFI_TEMP_WEATHER, this);
        // The flag is raised before the request starts, as its callback may come first on the main
        // thread; onSuccess, onErrorResponse and onError each clear it, and the loop below waits
        // for one of them.
        loading = true;
        weatherRequest.getWeatherData(lat, lng, -1L);
      }
      // Keep the worker thread alive until the request callback clears the flag.
      while (loading) {

      }
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void showNotification() {

    // The ongoing preference gates everything: when it is off the notification is removed even if
    // a forecast is loaded.
    if (!SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
      NotificationManagerCompat.from(this).cancel(1122);
      return;
    }
    if (weather != null) {
      Currently currently = weather.getCurrently();

      int tempNotificationIcon;
      String temp;
      // The forecast temperature is read as Fahrenheit and converted only for Celsius; the rounded
      // value is also used as the small icon's level.
      boolean isFahrenheit = SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
      if (isFahrenheit) {
        tempNotificationIcon = (int) Math.round(currently.getTemperature());
        temp = tempNotificationIcon + "\u00b0F ("
            + WeatherUtils.localizeCondition(currently.getSummary(), this) + ")";
        // Negative readings are moved above the positive range for the icon level only, while the
        // text keeps the real value: -5°F gives level 145, so -130..-1 become 141..270, and
        // anything colder stays negative.
        if (tempNotificationIcon >= -130 && tempNotificationIcon <= -1) {
          tempNotificationIcon = 140 - tempNotificationIcon;
        }
      } else {
        tempNotificationIcon = (int) Math.round(
            WeatherUtils.fahrenheitToCelsius(currently.getTemperature()));
        temp = tempNotificationIcon + "\u00b0C ("
            + WeatherUtils.localizeCondition(currently.getSummary(), this) + ")";
        // Same shift for Celsius: -5°C gives level 65, so -60..-1 become 61..120.
        if (tempNotificationIcon >= -60 && tempNotificationIcon <= -1) {
          tempNotificationIcon = 60 - tempNotificationIcon;
        }
      }

      String textNotification;
      RemoteViews contentView;
      PendingIntent intent;
      contentView = new RemoteViews(this.getPackageName(), R.layout.view_notification_2);

      // Tapping the notification opens MainActivity; NEW_TASK is needed to start an activity from
      // a service, and CLEAR_TOP removes activities above an existing instance.
      Intent notifyIntent = new Intent(this, MainActivity.class);
      notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent = PendingIntent.getActivity(this, 0,
          notifyIntent, 0);

      Notification.Builder notiBuilder = new Notification.Builder(this);
      if (isFahrenheit) {
        // The second argument is the level computed above, so a single icon resource is passed for
        // every temperature.
        notiBuilder.setSmallIcon(R.drawable.f_minus70, tempNotificationIcon);
      } else {
        notiBuilder.setSmallIcon(R.drawable.c_minus60, tempNotificationIcon);
      }
      notiBuilder.setAutoCancel(true);
      notiBuilder.setContentIntent(intent);
      notiBuilder.setContent(contentView);
      notiBuilder.setOngoing(true);

      String time24Format = WeatherUtils.formatDate(System
          .currentTimeMillis(), "HH:mm");
      // At 15:05, for example, the 12-hour preference shows "03:05 PM" and otherwise "15:05".
      if (is12HourFormat()) {
        textNotification = WeatherUtils.formatDate(System.currentTimeMillis(),
            "hh:mm a");
      } else {
        textNotification = time24Format;
      }
      int weatherIconId = WeatherUtils
          .getConditionIcon(currently.getSummary(), currently.getIcon(), false);

      contentView.setTextViewText(R.id.txtTemp, temp);
      contentView.setTextViewText(R.id.txtAddress, formattedAddress);
      contentView.setImageViewResource(R.id.imgWeather, weatherIconId);
      // The same condition icon fills both image views.
      contentView.setImageViewResource(R.id.imgRain, weatherIconId);
      contentView.setTextViewText(R.id.txtTime, textNotification);

      Notification n = notiBuilder.build();

      // Assigning flags replaces every flag the builder set; the ongoing one is kept with
      // FLAG_NO_CLEAR.
      n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
      NotificationManager notificationManager = (NotificationManager) getSystemService(
          NOTIFICATION_SERVICE);
      notificationManager.notify(1122, n);
    }
  }

  public boolean is12HourFormat() {
    return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
  }

  @Override
  public void onSuccess(WeatherRequestType requestType, String data, String extraAddress) {
    // Other request types are ignored but still clear the flag below.
    if (requestType.equals(WeatherRequestType.NOTIFI_TEMP_WEATHER)) {
      weather = WeatherUtils.parseWeatherEntity(data);
      // A null parse result draws nothing, leaving the earlier notification in place, and nothing
      // is cached.
      showNotification();
      if (weather != null) {
        weather.setUpdatedTime(System.currentTimeMillis());
        if (address != null) {
          weather.setAddressFormatted(address.getFormatted_address());
          WeatherCache.getInstance().saveWeatherData(this, WeatherCache.getAddressLabel(address), weather);
        }
      }
    }
    // Cleared last, so the worker thread leaves its loop only after the result has been drawn and
    // cached.
    loading = false;
  }

  @Override
  public void onErrorResponse(VolleyError eventData) {
    // On a network failure only the flag is cleared, so the worker thread finishes with whatever
    // notification the cache produced.
    loading = false;
  }

  @Override
  public void onError(WeatherRequestType requestType, int code, String errorMsg) {
    loading = false;
  }

}
