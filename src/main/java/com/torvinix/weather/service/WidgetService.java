/*
 * Refreshes widget weather for one saved address per work item, enqueued under job id 1002 with a
 * refresh key and an ADDRESS_ID extra. onHandleWork looks the address up, posts loadWeather to the
 * handler and blocks on a semaphore for up to 30 seconds. loadWeather either finishes at once
 * (offline, no address, screen off), waits 3 s when the cache is under 30 minutes old, starts
 * location detection for a current-location address without geometry, or requests an hourly
 * forecast. The callbacks cache the result, update the failed-address set and redraw widgets, and
 * updateWidgets or onSuccess releases the semaphore.
 */
package com.torvinix.weather.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.LocationNetwork;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.location.Geometry;
import com.torvinix.weather.models.location.Location;
import com.torvinix.weather.models.weather.WeatherEntity;

import com.google.gson.Gson;
import unnamed.LocationDetector;
import unnamed.LocationPermission;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;
import unnamed.WidgetPrefs;

public class WidgetService extends JobIntentService implements WeatherListener {

  /**
   * One manager serves every work item; onCreate builds it with this service as the listener.
   */
  private WeatherRequestManager weatherRequest;
  private LocationDetector locationHelper;
  private Address address;
  private Context context;
  private Handler handler = new Handler();
  /**
   * Released when a refresh is over. A forecast request cancels the one still out, so the work
   * items are refreshed one at a time, and the address field stays the one being refreshed.
   */
  private final Semaphore refreshed = new Semaphore(0);

  public static void startWidgetUpdate(Context context, Intent intent) {
    enqueueWork(context, WidgetService.class, 1002, intent);
  }

  @Override
  public void onHandleWork(Intent intent) {
    // Intents without the refresh key or an ADDRESS_ID are ignored, and the work item ends at
    // once.
    if (intent != null && intent.getExtras() != null) {
      Bundle data = intent.getExtras();
      if (data.containsKey("com.torvinix.weather.proWIDGET_REFRESH")) {
        String addressId = data.getString("ADDRESS_ID");
        if (addressId != null) {
          // Kept in a field because the callbacks read it to choose the cache label.
          address = WeatherCache.findAddress(this, addressId);
          handler.post(() -> reloadAddress());
          try {
            // The wait ends on a release or after 30 seconds, whichever comes first, and the work
            // item ends either way; a latitude or longitude of 0 never releases, so it ends only
            // by the timeout.
            refreshed.tryAcquire(30, TimeUnit.SECONDS);
          } catch (InterruptedException ignored) {
          }
        }
      }
    }
  }

  private void reloadAddress() {
    loadWeather(address);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    locationHelper = new LocationDetector(this);
    weatherRequest = new WeatherRequestManager(this);
  }

  private void updateWidgets() {
    // Marks the address refreshed, redraws all widgets and releases the wait in onHandleWork;
    // every early exit of loadWeather ends here.
    WidgetPrefs.markRefreshed(WeatherCache.getAddressLabel(address));
    WeatherUtils.updateAllWidgets(this.context);
    refreshed.release();
  }

  public void loadWeather(final Address address) {
    if (!NetworkUtils.isConnected() || address == null) {
      updateWidgets();
      return;
    }
    // With the screen off no request is made, and widgets are only redrawn from the cache.
    if (!WeatherUtils.isScreenOn(this.context)) {
      updateWidgets();
      return;
    }
    // A current-location address with no geometry is located first; when a CURRENT_LOCATION_IP
    // reply reaches onSuccess, it builds an address and calls loadWeather again.
    if (address.isCurrentAddress && address.getGeometry() == null) {
      locationHelper.detectLocation(context);
      if (LocationPermission.isGranted(this.context)) {
        ServiceUtils.startService(LocationService.class);
      }
    } else {
      double lat = address.getGeometry().getLocation().getLat();
      double lng = address.getGeometry().getLocation().getLng();
      WeatherEntity weather = WeatherCache.getInstance().loadWeatherData(this.context, WeatherCache.getAddressLabel(address));

      // A latitude or longitude of exactly 0 skips both the request and the widget update.
      if (lat != 0 && lng != 0) {
        // 1800000 ms is 30 minutes: missing data or data 40 minutes old is fetched again, while
        // data 10 minutes old only triggers a widget redraw after 3 s.
        if (weather == null
            || System.currentTimeMillis() - weather.getUpdatedTime() >= 1800000L) {
          //call load new weather
          // The request's extra data is the label: onError marks it failed, onSuccess clears it.
          weatherRequest.setExtraData(WeatherCache.getAddressLabel(address));
          weatherRequest.getWeatherDataHourly(lat, lng, 0);
        } else {
          handler.postDelayed(() -> refreshWidgets(), 3000);
        }
      }
    }
  }

  private void refreshWidgets() {
    updateWidgets();
  }

  @Override
  public void onSuccess(WeatherRequestType requestType, String data,
      String extraAddress) {
    // The forecast is cached under the label of the address field, which is the work item's
    // address; widgets redraw a second later, and the semaphore is released even when parsing
    // yields null.
    if (requestType.equals(WeatherRequestType.WEATHER_REQUEST)) {
      WeatherEntity weather = WeatherUtils.parseWeatherEntity(data);
      if (weather != null) {
        weather.setUpdatedTime(System.currentTimeMillis());
        WeatherCache.getInstance().saveWeatherData(this.context, WeatherCache.getAddressLabel(address), weather);
        WidgetPrefs.markRefreshed(WeatherCache.getAddressLabel(this.address));
        handler.postDelayed(() -> updateWidgetView(), 1000);
        WidgetPrefs.failedAddresses.remove(extraAddress);
      }
      refreshed.release();
    } else if (requestType.equals(WeatherRequestType.CURRENT_LOCATION_IP)) {

      // If the parsed location is null or a getter throws, the catch gives the address only a name
      // from resources, so without geometry loadWeather goes back to location detection.
      LocationNetwork location = parseLocation(data);
      Address addressCur = new Address();
      addressCur.isCurrentAddress = true;
      try {
        addressCur.setFormatted_address(location.getCity() + "," + location.getCountry());
        addressCur.setGeometry(new Geometry(new Location(location.getLatitude(), location.getLongitude())));
        WeatherPrefs.saveObject(addressCur, "KEY_OBJECT_ADDRESS", this.context);

      } catch (Exception e) {
        addressCur.setFormatted_address(context.getString(R.string.current_location_object));
      }
      // Widgets are redrawn with the new location before its forecast is loaded.
      WeatherUtils.updateAllWidgets(this.context);
      loadWeather(addressCur);
    }
  }

  private void updateWidgetView() {
    WeatherUtils.updateAllWidgets(this.context);
  }

  /**
   * Parses the reply into a JsonObject, then maps that tree onto LocationNetwork; malformed JSON
   * makes Gson throw, and neither this method nor onSuccess catches it.
   */
  private LocationNetwork parseLocation(String data) {
    Gson parser = new Gson();
    JsonObject json = parser.fromJson(data, JsonObject.class);

    java.lang.reflect.Type objectType = new TypeToken<LocationNetwork>() {
    }.getType();
    return parser.fromJson(json, objectType);
  }

  @Override
  public void onError(WeatherRequestType requestType, int code, String errorMsg) {
    if (requestType.equals(WeatherRequestType.WEATHER_REQUEST)) {
      // A timed-out request leaves the manager's flag set; cleared here as the pages do.
      weatherRequest.setFetching(false);
      // errorMsg is the request's extra data, the label; the address is marked failed only when
      // nothing is cached under it.
      WeatherEntity weatherEntity = WeatherCache.getInstance().loadWeatherData(this.context, errorMsg);
      if (weatherEntity == null) {
        WidgetPrefs.failedAddresses.add(errorMsg);
      }
      // Releases the wait and marks the address refreshed, even after a failure.
      updateWidgets();
    }
  }

}
