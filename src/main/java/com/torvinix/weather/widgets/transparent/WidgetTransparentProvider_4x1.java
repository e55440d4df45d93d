/*
 * Renders a one-row, transparent-layout weather widget showing the saved location's current
 * condition, temperature with max and min, the date and the clock. updateWidget resolves the
 * stored location through the LocationRepository in navigator. With no address it swaps in a
 * placeholder that opens settings; with cached weather it shows the data in the location's local
 * time; with none it shows dashes and may request a first fetch. A cache 30 minutes or older
 * triggers a refresh when online, and WidgetPrefs' per-widget refreshing flag decides whether the
 * refresh button or the loading image shows. updateRefreshVisibility rebuilds the same layout to
 * flip just those two views.
 */
package com.torvinix.weather.widgets.transparent;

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
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.widgets.base.BaseAppWidget;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.WeatherCache;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;
import unnamed.WidgetPrefs;
import unnamed.LocationRepository;

public class WidgetTransparentProvider_4x1 extends BaseAppWidget {

    @Override
    public Class getProviderClass(){
        return WidgetTransparentProvider_4x1.class;
    }

    /**
     * The largest variant wins: the checks run from large down, and widget_transparent_4x1_normal
     * is used only when none pass.
     */
    public int getLayoutId(Context context){
    
    if (fitsLargeRows(context)) {
    return R.layout.widget_transparent_4x1_expandedv2_large;
    }
      if (fitsRows(context)) {
            return R.layout.widget_transparent_4x1_expandedv2;
        }
      if (fitsExpandedRows(context)) {
            return R.layout.widget_transparent_4x1_expanded;
        }
      

        return R.layout.widget_transparent_4x1_normal;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * Builds the placeholder for a widget with no resolvable address: a prompt string, today's
     * date as full weekday, month and day, dashes for every value, the cloud icon, and the device
     * clock. The clock uses 12-hour form only when timeFormat is exactly "12h", and tapping
     * anywhere opens SettingActivity for this widget.
     */
    public RemoteViews buildPlaceholderViews(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_transparent_4x1_place_holder);
        remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtLocation, context.getString(R.string.press_config));
        remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvDate, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));

        remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvSummary, "--");
        remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvCurrentTemperature, "--");
        remoteViews.setTextViewText(R.id.txvMaxTemperature, "--");
        remoteViews.setTextViewText(R.id.txvMinTemperature, "--");
        remoteViews.setImageViewResource(R.id.widget_transparent_4x1_normal_imvIconCondition,
                R.drawable.ic_cloud);
        if(timeFormat.equals("12h")){
            remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
            remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
        }else{
            remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, "");
        }
        Intent intent = new Intent(context, SettingActivity.class);
        // The action is the widget id so that PendingIntents of different widgets do not match.
        // Matching ignores extras, and every intent here uses request code 0 with
        // FLAG_UPDATE_CURRENT.
        intent.setAction(String.valueOf(widgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        remoteViews.setOnClickPendingIntent(R.id.layoutWidget,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return remoteViews;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // Rebuilds the current layout with only the two visibility changes and sends them through
        // partiallyUpdateAppWidget, leaving the rest of the widget as updateWidget last drew it.
        // getLayoutId must give the same layout here as there.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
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
        // The repository is created on first use and kept in navigator for later updates.
        if(navigator == null)
            navigator = new LocationRepository();
        boolean requestingAddress = false;
        String savedAddress = WidgetPrefs.getWidgetLocation(context, appWidgetId);
        Address address = navigator.getAddress(context, savedAddress, appWidgetId);
        // These views and the updated-time label set on them are discarded when no address
        // resolves, since the placeholder replaces them.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        remoteViews.setTextViewText(R.id.txvUpdatedTime, formatDateLabel(context,
                TimeZone.getDefault().getID()));
        if(address == null){
            remoteViews = buildPlaceholderViews(context, appWidgetId);
        }else {
            // This label is the key into WidgetPrefs.failedAddresses in the no-cache branch.
            String currentAddressFormat = WeatherCache.getAddressLabel(address);
            WeatherEntity entity = navigator.getWeather(context, address);
            remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtLocation, address.getFormatted_address());

            if (entity != null) {
                // The offset string is in hours: "5.5" becomes 19,800,000 ms and "-4" becomes
                // -14,400,000 ms. If it does not parse, 0 is kept and the error is logged.
                int timeZoneOffSet = 0;
                try {
                //Get timezone offset
                timeZoneOffSet = (int)(Float.parseFloat(entity.getOffset()) * 60 * 60 * 1000);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                try {
                // If this block finishes, the offset always becomes rawOffset: the device zone for
                // the current location, otherwise the zone ID from the weather data, plus DST
                // savings when that zone is in daylight time now. An unknown ID resolves to GMT
                // with offset 0, and the parsed value above remains only when something here
                // throws.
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

                // The date uses the location's zone rather than the device zone set at the start.
                remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvDate,
                        formatDateLabel(context, entity.getTimezone()));
                remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvSummary, WeatherUtils.localizeCondition(entity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.widget_transparent_4x1_normal_imvIconCondition,
                        getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));

                // Values are treated as Fahrenheit. For C they are rounded, converted and rounded
                // again, e.g. 71.6 becomes 72 before conversion; for any other unit they are only
                // rounded. Max and min come from the first daily entry, so an empty daily list
                // throws here.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvCurrentTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    //Calc Max Min
                    remoteViews.setTextViewText(R.id.txvMaxTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.txvMinTemperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvCurrentTemperature,
                            String.valueOf(Math.round(Math.round(entity.getCurrently().getTemperature()))));
                    //Calc Max Min
                    remoteViews.setTextViewText(R.id.txvMaxTemperature,
                            String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.txvMinTemperature,
                            String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // The clock is shown at timeZoneOffSet, the location's local time, and AM/PM gets
                // its own view only in 12-hour mode.
                if(timeFormat.equals("12h")){
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, TimeFormatter.formatTime(timeZoneOffSet, "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, TimeFormatter.formatTime(timeZoneOffSet, "a"));
                }else{
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, TimeFormatter.formatTime(timeZoneOffSet, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, "");
                }

                //Cache is older than 30 minutes, request a refresh
                if (System.currentTimeMillis() - entity.getUpdatedTime() >= 30 * 60 * 1000 && NetworkUtils.isConnected()) {
                    // The 30-minute threshold is 1,800,000 ms: a cache 29 minutes old is kept, and
                    // one 30 minutes or older is refetched when connected.
                    requestRefresh(context, address);
                }
            }else {
                // An address whose fetch failed is not requested again, and nothing is requested
                // offline.
                if (!WidgetPrefs.failedAddresses.contains(currentAddressFormat) && NetworkUtils.isConnected()) {
                    // Forces the loading image on below, even when WidgetPrefs.isRefreshing is
                    // false.
                    requestingAddress = true;
                    requestRefresh(context, address);
                }

                // Without cached weather, the date and clock come from the device zone and clock,
                // not from any location offset.
                remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvDate, formatDateLabel(context, TimeZone.getDefault().getID()));
                remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvSummary, "--");
                remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txvCurrentTemperature, "--");
                remoteViews.setTextViewText(R.id.txvMaxTemperature, "--");
                remoteViews.setTextViewText(R.id.txvMinTemperature, "--");
                remoteViews.setImageViewResource(R.id.widget_transparent_4x1_normal_imvIconCondition,
                        R.drawable.ic_cloud);
                if(timeFormat.equals("12h")){
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
                }else{
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtCurTime, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_transparent_4x1_normal_txtPM, "");
                }
            }

            //Set the intent to refresh the data: When the user taps the refresh icon
            remoteViews.setOnClickPendingIntent(R.id.btnRefresh, buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH"));

            //If refreshing intent is triggered we dont do anything
            remoteViews.setOnClickPendingIntent(R.id.imvRefreshLoading, buildActionIntent(context, 11 , "fake"));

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
                // This must follow the isRefreshing block, which would otherwise restore the
                // refresh button while the first fetch is pending.
                remoteViews.setViewVisibility(R.id.btnRefresh, View.GONE);
                remoteViews.setViewVisibility(R.id.imvRefreshLoading, View.VISIBLE);
            }

            //Open the settings for this widget's location
            Intent intentSettings = new Intent(context, SettingActivity.class);
            // Setting the action to the widget id keeps each widget's settings PendingIntent
            // separate. The extra passes the formatted address, and CLEAR_TASK with NEW_TASK opens
            // SettingActivity in a cleared task.
            intentSettings.setAction(String.valueOf(appWidgetId));
            intentSettings.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            remoteViews.setOnClickPendingIntent(R.id.layoutWidget,
                    PendingIntent.getActivity(context, 0, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Sends the complete view, either the placeholder or the filled layout, replacing whatever
        // the widget showed before.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
