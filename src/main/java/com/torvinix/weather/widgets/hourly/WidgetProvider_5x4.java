/*
 * Renders a four-row home-screen weather widget from the widget's saved location and its cached
 * weather, and pushes the result to AppWidgetManager as RemoteViews. updateWidget resolves the
 * stored location through the LocationRepository kept in navigator. With no address it shows a
 * placeholder that opens settings; otherwise it fills in current conditions, sunrise and sunset,
 * temperatures and precipitation, binds the hourly and daily lists, and wires the next, previous,
 * refresh and settings taps. It asks for a refresh when no weather is cached, or when the cache is
 * at least 30 minutes old and the device is online. WidgetPrefs' per-widget refreshing flag
 * decides whether the refresh button or the loading image shows, and updateRefreshVisibility flips
 * just those two views through a partial update on the same layout.
 */
package com.torvinix.weather.widgets.hourly;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.widgets.base.BaseAppWidget;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.WeatherCache;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;
import unnamed.WeatherIconMapper;
import unnamed.WidgetPrefs;
import unnamed.LocationRepository;

public class WidgetProvider_5x4 extends BaseAppWidget {

    @Override
    public Class getProviderClass(){
        return WidgetProvider_5x4.class;
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    /**
     * Tries the layout variants from largest to smallest and returns the first whose size check
     * passes, with widget_5x4_normal as the fallback when none pass. Reordering the checks changes
     * which layout wins when more than one check passes.
     */
    public int getLayoutId(Context context){
        if (fitsLargeRows(context)) {
            return R.layout.widget_5x4_expandedv2_large;
        }
        if(fitsRows(context)){
            return R.layout.widget_5x4_expandedv2;
        }
        if (fitsExpandedRows(context)) {
            return R.layout.widget_5x4_expanded;
        }

        return R.layout.widget_5x4_normal;
    }

    /**
     * Builds the view shown when no address resolves for the widget: the date and clock come from
     * the device clock, and a tap opens SettingActivity for this widget id.
     */
    public RemoteViews buildPlaceholderViews(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_5x4_place_holder);

        remoteViews.setTextViewText(R.id.widget_5x4_normal_txtUpdatedTime,
                WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, " + WeatherUtils.getDateFormatPattern(context)));

        // Only the exact value "12h" selects 12-hour time, with the AM/PM marker inline; any other
        // timeFormat value falls through to 24-hour.
        if (timeFormat.equals("12h")) {
            remoteViews.setTextViewText(R.id.widget_5x4_place_holder_txtCurTime,
                    WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            remoteViews.setTextViewText(R.id.widget_5x4_place_holder_txtCurTime,
                    WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }

        Intent intent = new Intent(context, SettingActivity.class);
        // The action is set to the widget id so that each widget gets its own PendingIntent.
        // PendingIntent matching ignores extras, and every intent here uses request code 0 with
        // FLAG_UPDATE_CURRENT, so widgets sharing one action would also share one PendingIntent
        // and overwrite each other's widget id extra.
        intent.setAction(String.valueOf(widgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP with
        // CLEAR_TOP reuses a running SettingActivity, clearing activities above it, instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.widget_5x4_place_holder_layoutAdded,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return remoteViews;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // Rebuilds RemoteViews on the current layout with only the two visibility changes and
        // applies them through partiallyUpdateAppWidget, so the texts, images and intents already
        // on the widget stay. getLayoutId must return the same layout that updateWidget last used.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // The refresh button and the loading image are always opposite: GONE/VISIBLE while
        // refreshing, VISIBLE/GONE otherwise.
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            remoteViews.setViewVisibility(R.id.btnRefresh, View.GONE);
            remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.VISIBLE);
        }else {
            remoteViews.setViewVisibility(R.id.btnRefresh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        // The LocationRepository is created on first use and then kept in navigator for later
        // updates.
        if(navigator == null)
            navigator = new LocationRepository();
        boolean requestingAddress = false;
        String savedLocation = WidgetPrefs.getWidgetLocation(context, appWidgetId);
        // A null address leads to the placeholder, which skips the weather lookup, the refresh
        // requests and every click binding except the placeholder's own.
        Address address = navigator.getAddress(context, savedLocation, appWidgetId);
        RemoteViews remoteViews;
        if(address == null){
            remoteViews = buildPlaceholderViews(context, appWidgetId);
        }else {
            // This label is the key checked against WidgetPrefs.failedAddresses when no weather is
            // cached.
            String currentAddressFormat = WeatherCache.getAddressLabel(address);
            WeatherEntity entity = navigator.getWeather(context, address);
            remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
            // Defaults to the device clock in 24-hour form with an empty AM/PM field. The 12-hour
            // branch overwrites both, and the cached-weather branch overwrites them again using
            // the location's offset.
            remoteViews.setTextViewText(R.id.widget_5x4_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.widget_5x4_normal_txtPM, "");
            if(timeFormat.equals("12h")){
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txtPM, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            remoteViews.setTextViewText(R.id.txvUpdatedTime, formatDateLabel(context, TimeZone.getDefault().getID()));
            remoteViews.setTextViewText(R.id.widget_5x4_normal_txvLocation, address.getFormatted_address());
            // The widget icon starts from the mapper's result for an empty icon name and is
            // replaced only when cached weather exists.
            remoteViews.setImageViewResource(R.id.widget_5x4_normal_imvIconWidget, WeatherIconMapper.getIconResource(""));
            DataDay dataDayCurrent = null;
            //No cached weather for this address
            if(entity == null){
                // A label in failedAddresses already failed to fetch, so no second request is
                // sent; offline, no request is made and the placeholders stay.
                if (!WidgetPrefs.failedAddresses.contains(currentAddressFormat) && NetworkUtils.isConnected()){
                    // Forces the loading image on further down, even when WidgetPrefs.isRefreshing
                    // is false for this widget.
                    requestingAddress = true;
                    requestRefresh(context, address);
                }

                // Overwrites the location text set above with a dash, so with no cached weather
                // every field reads "--" and the unit is blank.
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvLocation, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSummary, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvHumidity, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvUVIndex, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvWindSpeed, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvRainProb, "--");
                remoteViews.setTextViewText(R.id.txvMaxTemperature, "--");
                remoteViews.setTextViewText(R.id.txvMinTemperature, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunrise, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunset, "--");
                remoteViews.setImageViewResource(R.id.widget_5x4_normal_imvIconCondition, WeatherUtils.getWeatherIconRes(""));
                remoteViews.setImageViewResource(R.id.widget_5x4_normal_imvIconWidget, WeatherIconMapper.getIconResource(""));
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvCurrentTemperature, "--");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvTemperatureUnit, "");
            }else {
                // The first daily entry is treated as today; it feeds sunrise and sunset here and
                // the max and min below, and an empty daily list throws at this call.
                dataDayCurrent = entity.getDaily().getData().get(0);
                // The offset is in hours and is converted to milliseconds: "5.5" gives
                // 5.5*60*60*1000 = 19,800,000 and "-4" gives -14,400,000. If parsing fails, the
                // error is logged and the offset stays 0.
                int timeZoneOffSet = 0;
                try {
                    //Get timezone offset
                    timeZoneOffSet = (int)(Float.parseFloat(entity.getOffset()) * 60 * 60 * 1000);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                try {
                    // Whenever this block completes, timeZoneOffSet ends up equal to rawOffset, so
                    // the parsed value above survives only if a call here throws. DST savings are
                    // added only when the zone is in daylight time now, e.g. a raw offset of
                    // -18,000,000 plus 3,600,000 gives -14,400,000. An unknown zone ID resolves to
                    // GMT, which gives 0.
                    int rawOffset = 0;
                    //Use the device time zone for the current location, else the location's time zone,
                    //including daylight saving time
                    if (address.isCurrentAddress) {
                        rawOffset = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            rawOffset += TimeZone.getDefault().getDSTSavings();
                        }
                        if(timeZoneOffSet != rawOffset){
                            timeZoneOffSet = rawOffset;
                        }
                    } else {
                        TimeZone tz = TimeZone.getTimeZone(entity.getTimezone());
                        rawOffset = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime())) {
                            rawOffset += tz.getDSTSavings();
                        }
                        if(timeZoneOffSet != rawOffset){
                            timeZoneOffSet = rawOffset;
                        }
                    }
                }catch (Exception e){
                    LogUtils.e(e);
                }

                // The updated-time label is replaced here using the location's zone instead of the
                // device zone set earlier.
                remoteViews.setTextViewText(R.id.txvUpdatedTime,
                        formatDateLabel(context, entity.getTimezone()));
                // Humidity is a fraction: 0.63 * 100.0 rounds to 63 and is shown as "63%".
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvHumidity,
                        Math.round(entity.getCurrently().getHumidity() * 100.0) + "%");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvUVIndex,
                        WeatherUtils.getUvIndexLabel(context, entity.getCurrently().getUvIndex()));
                //Set formatted address
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvLocation, address.getFormatted_address());
                //Set condition summary
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSummary,
                        WeatherUtils.localizeCondition(entity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.widget_5x4_normal_imvIconCondition,
                        getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
                remoteViews.setImageViewResource(R.id.widget_5x4_normal_imvIconWidget,
                        WeatherIconMapper.getIconResource(entity.getCurrently().getIcon()));
                // Sunrise and sunset are epoch seconds, and 1000L makes the millisecond product a
                // long. Both times and the clock are shifted by timeZoneOffSet, so all three read
                // in the location's local time.
                if(timeFormat.equals("12h")){
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunrise, TimeFormatter.formatTime(dataDayCurrent.getSunriseTime() * 1000L, timeZoneOffSet, "hh:mm a"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunset, TimeFormatter.formatTime(dataDayCurrent.getSunsetTime() * 1000L, timeZoneOffSet, "hh:mm a"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txtCurTime, TimeFormatter.formatTime(timeZoneOffSet, "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txtPM, TimeFormatter.formatTime(timeZoneOffSet, "a"));
                }else{
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunrise, TimeFormatter.formatTime(dataDayCurrent.getSunriseTime() * 1000L, timeZoneOffSet, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvSunset, TimeFormatter.formatTime(dataDayCurrent.getSunsetTime() * 1000L, timeZoneOffSet, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txtCurTime, TimeFormatter.formatTime(timeZoneOffSet, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txtPM, "");
                }

                //Set temperature
                if (temperatureUnit.equals("C")) {
                    // Cached temperatures are treated as Fahrenheit. For C they are rounded,
                    // converted, then rounded again, so 71.6 becomes 72 before conversion; the
                    // Fahrenheit branch only rounds.
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvCurrentTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvTemperatureUnit, "C");
                    //Calc Max Min
                    remoteViews.setTextViewText(R.id.txvMaxTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.txvMinTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvCurrentTemperature, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    remoteViews.setTextViewText(R.id.widget_5x4_normal_txvTemperatureUnit, "F");
                    //Calc Max Min
                    remoteViews.setTextViewText(R.id.txvMaxTemperature,
                            String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.txvMinTemperature,
                            String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // Setting a null bitmap clears whatever image the updating view held.
                remoteViews.setImageViewBitmap(R.id.widget_5x4_normal_imvUpdating, null);
                // Builds the rain text as "(" + precipitation label + ") " + percent + "%". A
                // probability string of "0.45" gives 45, and a null one is read as "0" and gives
                // 0.
                StringBuilder rSb = new StringBuilder();
                rSb.append("(").append(WeatherUtils.getPrecipDescription(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    rSb.append(" ").append((int) (Float.parseFloat(((entity.getCurrently().getPrecipProbability() == null)
                            ? "0" : entity.getCurrently().getPrecipProbability()))* 100));
                }catch (NumberFormatException nfe) {
                    // The space was appended before the parse threw.
                    rSb.append(0);
                }
                rSb .append("%");
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvRainProb, rSb.toString());
                remoteViews.setTextViewText(R.id.widget_5x4_normal_txvWindSpeed,
                        formatWindSpeed(context, entity.getCurrently().getWindSpeed()));

                //Cache is older than 30 minutes, request a refresh
                if (System.currentTimeMillis() - entity.getUpdatedTime() >= 30 * 60 * 1000 && NetworkUtils.isConnected()) {
                    // The threshold is 30 * 60 * 1000 = 1,800,000 ms: an entry 29 minutes old is
                    // kept, while one 30 minutes or older is refreshed when connected.
                    requestRefresh(context, address);
                }

                // bindRemoteAdapters and refreshWidgetData run only when cached weather exists.
                bindRemoteAdapters(context, remoteViews, appWidgetId);
                WeatherUtils.refreshWidgetData(context, appWidgetId);
            }

            // Each tap action is a PendingIntent from buildActionIntent carrying this widget's id
            // and one action string, so these strings must match wherever the actions are handled.
            PendingIntent pendingIntentNext = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_NEXT");
            PendingIntent pendingIntentPrevious = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_PREVIOUS");
            PendingIntent pendingIntentRefresh = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");

            //This intent will be used to switch to the next item in the hourly weather list
            PendingIntent pendingIntentHourlyNext = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_HOURLY_NEXT");
            //This intent will be used to switch to the next item in the daily weather list
            PendingIntent pendingIntentDailyNext = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");

            //Set the intent to refresh and select the next/previous location: When the user taps the refresh icon and/or another icons.
            remoteViews.setOnClickPendingIntent(R.id.widget_5x4_normal_btnNext, pendingIntentNext);
            remoteViews.setOnClickPendingIntent(R.id.widget_5x4_normal_btnPrevious, pendingIntentPrevious);
            remoteViews.setOnClickPendingIntent(R.id.btnRefresh, pendingIntentRefresh);

            //Set pending intent template to allow to respond to the user when they tap individual items in the list
            remoteViews.setPendingIntentTemplate(R.id.forecast_hourly_container, pendingIntentHourlyNext);
            remoteViews.setPendingIntentTemplate(R.id.forecast_daily_container, pendingIntentDailyNext);

            //If refreshing intent is triggered we dont do anything
            remoteViews.setOnClickPendingIntent(R.id.imvRefreshLoading, buildActionIntent(context, 11 , "fake"));

            //Show next/previous buttons only when the count is above one
            if (addressCount <= 1) {
                remoteViews.setViewVisibility(R.id.widget_5x4_normal_btnNext, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_5x4_normal_btnPrevious, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_5x4_normal_btnNext, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_5x4_normal_btnPrevious, View.VISIBLE);
            }

            //Update refresh/loading visibility
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                remoteViews.setViewVisibility(R.id.btnRefresh, View.GONE);
                remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.VISIBLE);
            }else {
                remoteViews.setViewVisibility(R.id.btnRefresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.GONE);
            }

            //Check if we requesting refresh new address, we need to show loading icon
            if(requestingAddress){
                // This must come after the isRefreshing block, or that block would show the
                // refresh button again while the first fetch for this address is pending.
                remoteViews.setViewVisibility(R.id.btnRefresh, View.GONE);
                remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.VISIBLE);
            }

            //Open the settings for this widget's location
            Intent intentSettings = new Intent(context, SettingActivity.class);
            // The action is the widget id so the PendingIntent differs per widget. The extra
            // carries the formatted address instead of the widget id the placeholder passes, and
            // CLEAR_TASK with NEW_TASK opens SettingActivity in a cleared task.
            intentSettings.setAction(String.valueOf(appWidgetId));
            intentSettings.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            remoteViews.setOnClickPendingIntent(R.id.layoutWidget, PendingIntent.getActivity(context, 0, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Replaces the whole widget view with either the placeholder or the filled layout, unlike
        // the partial update in updateRefreshVisibility.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
