/*
 * Renders a three-row weather widget. It resolves the widget's address through the inherited
 * navigator, reads that address's cached weather, and fills the layout that getLayoutId chooses.
 * With data, it shows current conditions and today's figures in the weather's time zone and then
 * attaches the hourly and daily forecast containers. Without data, it shows placeholders and may
 * start a background refresh. When no address resolves, buildEmptyViews supplies a separate layout
 * whose whole container opens settings. Tap handling for arrows, refresh and both forecast
 * containers is set on every resolved update, and updateRefreshVisibility flips only the refresh
 * pair through the shared WidgetPrefs flag.
 */
package com.torvinix.weather.widgets;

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

/**
 * Three-row provider. It differs from the two-row one by its layouts, by a row count of 3, and by
 * the forecast containers bound after the weather fields.
 */
public class WidgetProvider_5x3 extends BaseAppWidget {

    /**
     * The first size test that passes decides the layout, checked in the order large, medium,
     * small expanded; otherwise widget_5x3 is kept. The test repeats on every call, so the full
     * and partial updates share a layout while the answers hold.
     */
    public int getLayoutId(final Context context) {

        int layoutId = R.layout.widget_5x3;

        if (fitsLargeRows(context)) {
            layoutId = R.layout.widget_5x3_large;
        } else if (fitsRows(context)) {
            layoutId = R.layout.widget_5x3_medium;
        } else if (fitsExpandedRows(context)) {
            layoutId = R.layout.widget_5x3_small_expanded;
        }

        return layoutId;
    }

    @Override
    public void updateRefreshVisibility(final Context context, final int appWidgetId) {
        // Only the two refresh views are set, and the partial update leaves the widget's other
        // views as they are.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // The refresh button and spinner are set to opposite visibility. The spinner shows while
        // WidgetPrefs reports this widget id as refreshing.
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            remoteViews.setViewVisibility(R.id.refresh, View.GONE);
            remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.refresh_progress, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public Class<?> getProviderClass() {
        return WidgetProvider_5x3.class;
    }


    @Override
    public int getRowCount() {
        // Fixed at three rows for this provider.
        return 3;
    }
    
    @Override
    public void updateWidget(final Context context, AppWidgetManager appWidgetManager, final int appWidgetId) {
        // Get location to display data for
        if (navigator == null) {
            // The repository is made on demand and kept for later updates on this object.
            navigator = new LocationRepository();
        }

        // The widget's stored location becomes an Address. A null result leads to the empty
        // layout.
        Address address = navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);

        RemoteViews remoteViews;

        // If there is no location, show the empty layout
        if (address == null) {
            remoteViews = buildEmptyViews(context, appWidgetId);
        } else {
            // The failed-set check in the no-data branch uses this label, not the formatted
            // address.
            String locationName = WeatherCache.getAddressLabel(address);

            WeatherEntity weatherEntity = navigator.getWeather(context, address);

            remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
            // The device-time clock defaults to 24-hour with no AM/PM text. Only "12h" switches
            // it, and weather data later replaces both views.
            remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.time_am_pm, "");

            if (this.timeFormat.equals("12h")) {
                remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                remoteViews.setTextViewText(R.id.time_am_pm, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            // The date label uses the device zone until data supplies the weather timezone.
            remoteViews.setTextViewText(R.id.widget_date,
                    formatDateLabel(context, TimeZone.getDefault().getID()));
            remoteViews.setTextViewText(R.id.widget_location, address.getFormatted_address());
            remoteViews.setImageViewResource(R.id.icon_refresh, WeatherIconMapper.getIconResource(""));

            // True only after the no-data branch sends a refresh, so the spinner is shown
            // regardless of WidgetPrefs.
            boolean requestInProgress = false;

            if (weatherEntity != null) {
                // Entry 0 of the daily list is treated as today. An empty list throws, and
                // updateAppWidget is never reached.
                DataDay today = weatherEntity.getDaily().getData().get(0);

                int timezoneOffset = 0;

                try {
                    // current timezone offset
                    float weatherTimezoneOffset = Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000;
                    // Hours are converted to milliseconds, so "-3" gives -10,800,000. A parse
                    // failure is logged and keeps 0.
                    timezoneOffset = (int) weatherTimezoneOffset;
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                try {
                    TimeZone timeZone;

                    // The device zone is used for the current address, and the entity's zone ID
                    // for any other. An unknown ID falls back to GMT with offset 0.
                    if (address.isCurrentAddress) {
                        timeZone = TimeZone.getDefault();
                    } else {
                        timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                    }

                    int rawOffSet = timeZone.getRawOffset();

                    // In daylight time the savings are added, so a raw offset of -18,000,000 with
                    // one hour of savings becomes -14,400,000.
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffSet = (rawOffSet + timeZone.getDSTSavings());
                    }

                    // After a completed lookup, timezoneOffset always holds the zone's value. The
                    // parsed offset is kept only if the lookup throws.
                    if (timezoneOffset != rawOffSet) {
                        timezoneOffset = rawOffSet;
                    }

                } catch (Exception e) {
                    LogUtils.e(e);
                }

                remoteViews.setTextViewText(R.id.widget_date,
                        formatDateLabel(context, weatherEntity.getTimezone()));
                // Humidity 0.8 becomes 80 after × 100 and rounding, shown as "80%".
                remoteViews.setTextViewText(R.id.widget_humidity,
                        String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");

                remoteViews.setTextViewText(R.id.widget_uv_index, WeatherUtils.getUvIndexLabel(context, weatherEntity.getCurrently().getUvIndex()));
                remoteViews.setTextViewText(R.id.widget_location, address.getFormatted_address());
                remoteViews.setTextViewText(R.id.widget_condition_string,
                        WeatherUtils.localizeCondition(weatherEntity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.widget_condition_icon,
                        getWeatherIconRes(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                remoteViews.setImageViewResource(R.id.icon_refresh, WeatherIconMapper.getIconResource(weatherEntity.getCurrently().getIcon()));


                // Sunrise and sunset are converted from seconds to milliseconds and shifted by
                // timezoneOffset. The clock views are rewritten in the same offset.
                if (this.timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.widget_sunrise, TimeFormatter.formatTime(today.getSunriseTime() * 1000L, timezoneOffset, "hh:mm a"));
                    remoteViews.setTextViewText(R.id.widget_sunset, TimeFormatter.formatTime(today.getSunsetTime() * 1000L, timezoneOffset, "hh:mm a"));
                    remoteViews.setTextViewText(R.id.time_hh_mm, TimeFormatter.formatTime(timezoneOffset, "hh:mm"));
                    remoteViews.setTextViewText(R.id.time_am_pm, TimeFormatter.formatTime(timezoneOffset, "a"));
                } else {
                    remoteViews.setTextViewText(R.id.widget_sunrise, TimeFormatter.formatTime(today.getSunriseTime() * 1000L, timezoneOffset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.widget_sunset, TimeFormatter.formatTime(today.getSunsetTime() * 1000L, timezoneOffset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.time_hh_mm, TimeFormatter.formatTime(timezoneOffset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.time_am_pm, "");
                }

                // Celsius values come from a whole-degree Fahrenheit input that is converted and
                // then rounded again. Any unit other than "C" shows Fahrenheit.
                if (this.temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.widget_temperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.widget_unit, "C");
                    remoteViews.setTextViewText(R.id.widget_max_temperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.widget_min_temperature,
                            String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.widget_temperature,
                            String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                    remoteViews.setTextViewText(R.id.widget_unit, "F");
                    remoteViews.setTextViewText(R.id.widget_max_temperature,
                            String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.widget_min_temperature,
                            String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // Cleared whenever data is present.
                remoteViews.setImageViewBitmap(R.id.widget_alert_icon, null);

                // Produces "(type) N%". N is the probability fraction × 100 with the decimals
                // dropped, so "0.5" gives 50; null counts as "0". A parse failure appends only "0"
                // after the space already written.
                StringBuilder conditionDescriptionBuilder = new StringBuilder();
                conditionDescriptionBuilder.append("(");
                conditionDescriptionBuilder.append(WeatherUtils.getPrecipDescription(context, weatherEntity.getCurrently().getPrecipType()));
                conditionDescriptionBuilder.append(")");
                try {
                    conditionDescriptionBuilder.append(" ");
                    conditionDescriptionBuilder.append((int) (Float.parseFloat(weatherEntity.getCurrently().getPrecipProbability() == null ? "0" : weatherEntity.getCurrently().getPrecipProbability()) * 100));
                } catch (NumberFormatException e) {
                    conditionDescriptionBuilder.append("0");
                }
                conditionDescriptionBuilder.append("%");
                remoteViews.setTextViewText(R.id.widget_condition_description, conditionDescriptionBuilder.toString());

                remoteViews.setTextViewText(R.id.widget_wind, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

                // If data is at least 30 minutes old we need to ask update
                if (((System.currentTimeMillis() - weatherEntity.getUpdatedTime()) >= 1000 * 60 * 30) && NetworkUtils.isConnected()) {
                    // Data at least 1,800,000 ms (30 minutes) old triggers a refresh when
                    // connected, while the stale data stays on screen for now.
                    requestRefresh(context, address);
                }

                // The forecast containers are bound only when weather data exists, after all
                // single-value fields are set. WeatherUtils.refreshWidgetData is then called for
                // this widget id.
                bindRemoteAdapters(context, remoteViews, appWidgetId);
                WeatherUtils.refreshWidgetData(context, appWidgetId);
            } else {
                // We have no data, so just request in background to update
                if (!WidgetPrefs.failedAddresses.contains(locationName) && NetworkUtils.isConnected()) {
                    // Skipped when this label is in the failed set or there is no connection. The
                    // spinner flag goes up only when the request is sent.
                    requestRefresh(context, address);
                    requestInProgress = true;
                }

                // Dashes replace every data field, including the location, even though the address
                // resolved.
                remoteViews.setTextViewText(R.id.widget_location, "--");
                remoteViews.setTextViewText(R.id.widget_condition_string, "--");
                remoteViews.setTextViewText(R.id.widget_humidity, "--");
                remoteViews.setTextViewText(R.id.widget_uv_index, "--");
                remoteViews.setTextViewText(R.id.widget_wind, "--");
                remoteViews.setTextViewText(R.id.widget_condition_description, "--");
                remoteViews.setTextViewText(R.id.widget_max_temperature, "--");
                remoteViews.setTextViewText(R.id.widget_min_temperature, "--");
                remoteViews.setTextViewText(R.id.widget_sunrise, "--");
                remoteViews.setTextViewText(R.id.widget_sunset, "--");
                remoteViews.setImageViewResource(R.id.widget_condition_icon, WeatherUtils.getWeatherIconRes(""));
                remoteViews.setImageViewResource(R.id.icon_refresh, WeatherIconMapper.getIconResource(""));
                remoteViews.setTextViewText(R.id.widget_temperature, "--");
                remoteViews.setTextViewText(R.id.widget_unit, "");
            }

            // Each tap action goes through buildActionIntent with this widget id and its own
            // action string, including the hourly and daily next actions.
            PendingIntent nextPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_NEXT");
            PendingIntent previousPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_PREVIOUS");
            PendingIntent refreshPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
            PendingIntent nextHourlyPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_HOURLY_NEXT");
            PendingIntent nextDailyPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");

            remoteViews.setOnClickPendingIntent(R.id.widget_arrow_next, nextPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widget_arrow_previous, previousPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
            // The forecast containers take a pending-intent template rather than a direct click,
            // with actions for the next hourly and daily steps.
            remoteViews.setPendingIntentTemplate(R.id.forecast_hourly_container, nextHourlyPendingIntent);
            remoteViews.setPendingIntentTemplate(R.id.forecast_daily_container, nextDailyPendingIntent);
            // The spinner's tap uses fixed id 11 and action "fake", not this widget's id.
            remoteViews.setOnClickPendingIntent(R.id.refresh_progress, buildActionIntent(context, 11, "fake"));

            // The arrows show only when addressCount is greater than 1.
            if (addressCount <= 1) {
                remoteViews.setViewVisibility(R.id.widget_arrow_next, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_arrow_previous, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_arrow_next, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_arrow_previous, View.VISIBLE);
            }

            // This matches updateRefreshVisibility, so the full update keeps the refresh state
            // that WidgetPrefs reports.
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.GONE);
            }

            // A refresh started during this call forces the spinner on, even if WidgetPrefs does
            // not yet report it.
            if (requestInProgress) {
                remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            }


            Intent clickIntent = new Intent(context, SettingActivity.class);
            // The widget id as the action keeps PendingIntents apart across widgets, since request
            // code 0 is shared and extras are ignored in matching. FLAG_UPDATE_CURRENT replaces
            // the address extra.
            clickIntent.setAction(String.valueOf(appWidgetId));
            clickIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.weather_icon, clickPendingIntent);
        }

        // Replaces the host's whole view for this id with the data or the empty layout.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Uses separate empty_* view ids, a large unknown icon and device date and time. The settings
     * intent carries the widget id as an extra, and the tap target is the whole empty_container
     * rather than an icon.
     */
    public RemoteViews buildEmptyViews(final Context context, final int appWidgetId) {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_5x3_empty);
        // "EEE, " plus the app's date pattern, applied to the current device time.
        remoteViews.setTextViewText(R.id.empty_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, "
                + WeatherUtils.getDateFormatPattern(context)));
        remoteViews.setImageViewResource(R.id.empty_weather_icon, R.drawable.weather_unknown_large);
        if (this.timeFormat.equals("12h")) {
            remoteViews.setTextViewText(R.id.empty_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            remoteViews.setTextViewText(R.id.empty_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }
        Intent clickIntent = new Intent(context, SettingActivity.class);
        clickIntent.setAction(String.valueOf(appWidgetId));
        clickIntent.putExtra("appWidgetId", appWidgetId);
        // Uses the data layout's flags without FLAG_ACTIVITY_CLEAR_TASK.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.empty_container, clickPendingIntent);
        return remoteViews;
    }
}
