/*
 * Builds and pushes the RemoteViews for a one-row transparent weather widget. It is a reduced form
 * of the 4x4 provider, with no humidity, UV, moon, precipitation, wind or forecast lists.
 * updateWidget resolves the widget's saved location, then draws the fallback layout, the current
 * conditions with the day's high and low, or placeholders while a fetch starts. The clock uses an
 * offset taken from the device or location time zone, and a refresh is requested once data is 30
 * minutes old. Refresh and settings taps are wired, and updateRefreshVisibility toggles only the
 * refresh buttons through a partial update.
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

public class WidgetTransparentProvider_5x1 extends BaseAppWidget {
    @Override
    public int getRowCount() {
        // One row for this provider, against four for the 4x4 variant.
        return 1;
    }

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x1.class;
    }

    /**
     * The size checks run in a fixed order (large, regular, expanded) with the last id as default.
     * The full and the partial update both call this, so they target the same layout for the same
     * size state.
     */
    public int getLayoutId(Context context) {
        if (fitsLargeRows(context)) {
            return 2131493056;
        }
        if (fitsRows(context)) {
            return 2131493057;
        }
        if (fitsExpandedRows(context)) {
            return 2131493055;
        }
        return 2131493054;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // navigator is created on first use and kept in the instance for later updates.
        if (navigator == null) {
            navigator = new LocationRepository();
        }

        Address address = navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
        // The weather layout is built before the null check and is discarded for the fallback
        // views when no address resolves.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        if (address == null) {
            views = createFallbackViews(context, appWidgetId);
        } else {
            // addressText is the key checked against the failed-address set when no weather entity
            // is returned.
            String addressText = WeatherCache.getAddressLabel(address);
            boolean needRefresh = false;
            WeatherEntity weatherEntity = navigator.getWeather(context, address);
            views.setTextViewText(R.id.widget_address, address.getFormatted_address());
            // The device time zone gives a date label even without weather; with weather present,
            // the location's zone replaces it below.
            views.setTextViewText(R.id.widget_date, formatDateLabel(context, TimeZone.getDefault().getID()));

            if (weatherEntity != null) {
                int rawOffset = 0;
                try {
                    // The reported offset is given in hours: "-3" gives -3 × 3,600,000 =
                    // -10,800,000 ms. On a parse failure it stays 0, and the zone lookup below
                    // replaces it whenever that lookup succeeds and differs.
                    rawOffset = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                try {
                    // The current offset of the device or location time zone, including DST, wins over the reported one
                    if (address.isCurrentAddress) {
                        int phone_rawOffset = TimeZone.getDefault().getRawOffset();
                        if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                            phone_rawOffset += TimeZone.getDefault().getDSTSavings();
                        }
                        if (rawOffset != phone_rawOffset) {
                            rawOffset = phone_rawOffset;
                        }

                    } else {
                        // An unrecognized zone id makes TimeZone.getTimeZone return GMT, so the
                        // offset becomes 0 rather than an exception. During daylight time the DST
                        // savings are added, so a raw 3,600,000 with 3,600,000 of savings gives
                        // 7,200,000.
                        TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        int loc_rawOffset = timeZone.getRawOffset();
                        if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                            loc_rawOffset += timeZone.getDSTSavings();
                        }
                        // Any difference is replaced, so the reported value remains only when an
                        // exception is thrown earlier in this block.
                        if (rawOffset != loc_rawOffset) {
                            rawOffset = loc_rawOffset;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                views.setTextViewText(R.id.widget_date, formatDateLabel(context, weatherEntity.getTimezone()));
                views.setTextViewText(R.id.widget_info_desc, WeatherUtils.localizeCondition(weatherEntity.getCurrently().getSummary(), context));
                // The summary is paired with the icon code to choose the image resource.
                views.setImageViewResource(R.id.widget_info_icon, getWeatherIconRes(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));

                // Values are treated as Fahrenheit. The Celsius branch rounds, converts and rounds
                // again, while any other unit setting shows the rounded value unchanged. The high
                // and low come from the first daily entry.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.widget_info_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.widget_high_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.widget_low_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.widget_info_temp, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    views.setTextViewText(R.id.widget_high_temp, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.widget_low_temp, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                // The time uses the computed offset, not the device clock. 12-hour mode fills a
                // separate AM/PM view, and 24-hour mode blanks that view.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_info_time, TimeFormatter.formatTime(rawOffset, "hh:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, TimeFormatter.formatTime(rawOffset, "a"));
                } else {
                    views.setTextViewText(R.id.widget_info_time, TimeFormatter.formatTime(rawOffset, "HH:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, "");
                }

                // Data that is 1,800,000 ms (30 minutes) old or older triggers a refresh request
                // when connected, while the old values stay shown.
                long now = System.currentTimeMillis();
                if (now - weatherEntity.getUpdatedTime() >= 30 * 60 * 1000
                        && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                }
            } else {
                // A fetch starts only if the address label is not marked as failed, which
                // avoids duplicate requests.
                if (!WidgetPrefs.failedAddresses.contains(addressText) && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                    // needRefresh is set only when a fetch was actually started. When offline or
                    // after a recorded failure it stays false, so the normal refresh button shows.
                    needRefresh = true;
                }
                // Placeholders cover only the fields this layout has, and the date and time fall
                // back to the device clock.
                views.setTextViewText(R.id.widget_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));
                views.setTextViewText(R.id.widget_info_desc, "--");
                views.setTextViewText(R.id.widget_info_temp, "--");
                views.setTextViewText(R.id.widget_high_temp, "--");
                views.setTextViewText(R.id.widget_low_temp, "--");
                views.setImageViewResource(R.id.widget_info_icon, 2131231177);

                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, "");
                }
            }

            // Only the refresh buttons get click intents here, since this layout has no forecast
            // containers needing templates.
            views.setOnClickPendingIntent(R.id.widget_refresh_btn1, buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH"));
            views.setOnClickPendingIntent(R.id.widget_refresh_btn2, buildActionIntent(context, 11, "fake"));

            // Button 1 is the tappable refresh and button 2 the in-progress indicator; exactly one
            // is visible.
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                views.setViewVisibility(R.id.widget_refresh_btn1, View.GONE);
                views.setViewVisibility(R.id.widget_refresh_btn2, View.VISIBLE);

            } else {
                views.setViewVisibility(R.id.widget_refresh_btn1, View.VISIBLE);
                views.setViewVisibility(R.id.widget_refresh_btn2, View.GONE);
            }

            // A fetch started during this same update forces the in-progress button even if
            // isRefreshing still reports false.
            if (needRefresh) {
                views.setViewVisibility(R.id.widget_refresh_btn1, View.GONE);
                views.setViewVisibility(R.id.widget_refresh_btn2, View.VISIBLE);
            }

            Intent startSettingIntent = new Intent(context, SettingActivity.class);
            // Using the widget id as the action keeps each widget's PendingIntent distinct despite
            // the shared request code 0. Otherwise, FLAG_UPDATE_CURRENT would overwrite another
            // widget's location extra.
            startSettingIntent.setAction(String.valueOf(appWidgetId));
            startSettingIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            startSettingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_main_bg, mPendingIntent);
        }

        // Both the fallback path and the weather path end in this one full update, which replaces
        // the whole view tree.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // Only the visibility changes are sent through partiallyUpdateAppWidget, leaving the text
        // and intents from the last full update in place.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            views.setViewVisibility(R.id.widget_refresh_btn1, View.GONE);
            views.setViewVisibility(R.id.widget_refresh_btn2, View.VISIBLE);

        } else {
            views.setViewVisibility(R.id.widget_refresh_btn1, View.VISIBLE);
            views.setViewVisibility(R.id.widget_refresh_btn2, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * Used when no location resolves: a fixed layout, a string resource as the address,
     * placeholder values and the device clock, with a tap opening settings.
     */
    public RemoteViews createFallbackViews(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), 2131493042);
        views.setTextViewText(R.id.widget_address, context.getString(2131624117));
        views.setTextViewText(R.id.widget_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));
        views.setTextViewText(R.id.widget_info_desc, "--");
        views.setTextViewText(R.id.widget_info_temp, "--");
        views.setTextViewText(R.id.widget_high_temp, "--");
        views.setTextViewText(R.id.widget_low_temp, "--");
        views.setImageViewResource(R.id.widget_info_icon, 2131231177);
        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
            views.setTextViewText(R.id.widget_info_time_type, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
        } else {
            views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            views.setTextViewText(R.id.widget_info_time_type, "");
        }
        Intent startSettingIntent = new Intent(context, SettingActivity.class);
        startSettingIntent.setAction(String.valueOf(widgetId));
        // The extra carries the widget id instead of a location, and CLEAR_TASK is not set, unlike
        // the weather path.
        startSettingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        startSettingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_main_bg, mPendingIntent);
        return views;
    }
}
