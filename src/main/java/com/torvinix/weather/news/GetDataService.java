/*
 * Runs as a started service that shows a weather popup for the first saved address. onCreate
 * either replays cached weather younger than 15 minutes into onSuccess or asks
 * WeatherRequestManager for fresh data, and it also starts an optional banner ad. onSuccess stamps
 * the weather and saves it to WeatherCache, refreshes widgets on a worker thread, and then opens
 * WeatherNewsDialog, which reads the same cache entry back. The service stops itself when the
 * popup is dismissed, when there is no saved address, on a request error, or on an exception while
 * parsing.
 */
package com.torvinix.weather.news;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.gms.ads.AdView;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdViewHelper;
import unnamed.FeatureFlags;
import com.google.gson.Gson;
import com.blankj.utilcode.util.GsonUtils;
import com.google.android.gms.ads.AdListener;
import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class GetDataService extends Service implements DialogInterface.OnDismissListener, WeatherListener {
    private Context context;
    private WeatherNewsDialog weatherNewsDialog;

    private Address address;

    private WeatherEntity weatherEntity;
    private WeatherRequestManager weatherTask;
    private AdView adView;

    public void onCreate() {
        super.onCreate();
        context = this;
        List<Address> addressList = WeatherCache.getAddressList(context);
        if (addressList != null && !addressList.isEmpty()) {
            try {
                address = addressList.get(0);
                // The cache key is the address label, and the dialog's refreshContent uses the
                // same key to read the entry back.
                weatherEntity = WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(address));

                // Freshness compares the age of getUpdatedTime against 15 minutes (900,000 ms):
                // data stamped 10 minutes ago passes, while data stamped 16 minutes ago triggers a
                // new request. The fresh copy is turned back into JSON so that both paths share
                // the parsing in onSuccess.
                if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdatedTime() <= TimeUnit.MINUTES.toMillis(15)) {
                    // Cached data is still fresh
                    onSuccess(WeatherRequestType.WEATHER_REQUEST, new Gson().toJson(weatherEntity), "");
                } else {
                    // Cache not found / Expired
                    weatherTask = new WeatherRequestManager(WeatherRequestType.WEATHER_REQUEST, this);
                    // The coordinates come from the first address's geometry; the result arrives
                    // later through this listener's onSuccess or onError.
                    weatherTask.getWeatherData(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng(), 0L);
                }
                // The ad is requested without waiting for the weather, so either one may finish
                // first; showWeatherNews and onAdLoaded each attach the ad when the other side is
                // ready.
                loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    private void showWeatherNews() {
        LogUtils.e("showWeatherNews");
        // A new dialog is made only when none is open, so a second onSuccess does not stack a
        // second popup.
        if (weatherNewsDialog == null || !weatherNewsDialog.isShowing()) {
            weatherNewsDialog = new WeatherNewsDialog();
            weatherNewsDialog.show(context, this);
            if (!weatherNewsDialog.isShowing()) {
                // Nothing could be shown: the service ends as on a dismiss.
                onDismiss(null);
                return;
            }
            // adView is still null here if the ad has not loaded or was never requested; showAd
            // ignores null, and the AdListener attaches the view later.
            weatherNewsDialog.showAd(adView);
        }
    }

    private void loadAd() {
        // The banner is built only under this flag and with network access; otherwise adView stays
        // null and no ad is added to the popup.
        if (FeatureFlags.FLAG_DISABLED && NetworkUtils.isConnected()) {
            adView = AdViewHelper.createBannerAd(context, new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // onAdLoaded can fire before the dialog exists; in that case the view is only
                    // made visible, and showWeatherNews adds it later.
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        if (weatherNewsDialog != null) {
                            weatherNewsDialog.showAd(adView);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the background falls back to the content height with no ad space,
                    // which is 255 or 285 dp in the dialog.
                    if (weatherNewsDialog != null) {
                        weatherNewsDialog.adjustBackgroundHeight(0);
                    }
                }
            });
        }
    }

    /**
     * Unbinding the dialog's views before stopSelf ties the service's life to the popup; a second
     * call finds no dialog and only calls stopSelf again.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (weatherNewsDialog != null) {
            weatherNewsDialog.unbind();
            weatherNewsDialog = null;
        }
        stopSelf();
    }

    /**
     * The response holds the weather JSON, both from the network and from the fresh-cache
     * shortcut in onCreate.
     */
    public void onSuccess(WeatherRequestType requestType, String response, String extraData) {
        // Nothing is done until onCreate has set context.
        if (context == null) return;
        if (requestType.equals(WeatherRequestType.WEATHER_REQUEST)) {
            if (response != null && !response.isEmpty()) {
                try {
                    WeatherEntity weatherEntitySource = GsonUtils.fromJson(response, WeatherEntity.class);
                    if (weatherEntitySource != null) {
                        // The formatted address and the current time are written in before saving,
                        // so the entry's age restarts even when the data came from the fresh-cache
                        // path.
                        weatherEntitySource.setAddressFormatted(address.getFormatted_address());
                        weatherEntitySource.setUpdatedTime(System.currentTimeMillis());
                        if (address != null){
                            WeatherCache.getInstance().saveWeatherData(context, WeatherCache.getAddressLabel(address), weatherEntitySource);
                        }
                        // Widget updates run on a separate thread so they do not hold up the
                        // popup.
                        new Thread(() -> refreshAfterUpdate()).start();
                    }
                    // This runs after the save because the dialog reloads the weather from
                    // WeatherCache rather than receiving this object.
                    showWeatherNews();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }
    }

    private void refreshAfterUpdate() {
        WeatherUtils.updateAllWidgets(context);
    }

    public void onError(WeatherRequestType weatherRequestType, int statusCode, String error) {
        stopSelf();
    }

    /**
     * Returning null makes the service start-only, so it cannot be bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
}
