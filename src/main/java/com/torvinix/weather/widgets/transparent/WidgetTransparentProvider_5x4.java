/*
 * Builds the RemoteViews for a 5x4 transparent weather widget and pushes them through
 * AppWidgetManager. updateWidget resolves the widget's saved location through the lazily created
 * navigator. With no address it shows the error layout from createErrorViews; otherwise it fills
 * the layout from cached weather, or from placeholders when there is none. It starts a refresh
 * when data is missing or at least 30 minutes old, wires the refresh, hourly, daily and settings
 * click targets, and picks which of the refresh icon and progress view is shown.
 * updateRefreshVisibility toggles only that pair through a partial update, reading the same
 * WidgetPrefs refreshing flag.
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

import unnamed.LocationRepository;
import unnamed.TimeFormatter;
import unnamed.WeatherCache;
import unnamed.WeatherUtils;
import unnamed.WidgetPrefs;

/**
 * navigator, temperatureUnit and timeFormat are read here but not declared in this class; they
 * come from BaseAppWidget.
 */
public class WidgetTransparentProvider_5x4 extends BaseAppWidget {
    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_5x4.class;
    }

    /**
     * The size checks run in order and the first that returns true picks the layout, so a size
     * where both fitsLargeRows and fitsRows hold gets the large layout; when none hold, the plain
     * 5x4 layout is used. updateWidget and updateRefreshVisibility both call this, so both target
     * the same layout.
     */
    public int getLayoutId(Context context) {
        if (fitsLargeRows(context)) {
            return R.layout.app_widget_transparent_5x4_large;
        } else if (fitsRows(context)) {
            return R.layout.app_widget_transparent_5x4_small;
        } else if (fitsExpandedRows(context)) {
            return R.layout.app_widget_transparent_5x4_expanded;
        }
        return R.layout.app_widget_transparent_5x4;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // A RemoteViews with only the visibility changes is pushed as a partial update, so the
        // widget keeps its layout and its other views.
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // While the widget's refreshing flag is set, the progress view replaces the refresh icon;
        // either way exactly one of the two is visible.
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            rv.setViewVisibility(R.id.iv_refresh, View.GONE);
            rv.setViewVisibility(R.id.iv_refresh_progress, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
            rv.setViewVisibility(R.id.iv_refresh_progress, View.GONE);
        }

        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, rv);
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // navigator is created on first use and then kept for later updates through this provider
        // instance.
        if (navigator == null)
            navigator = new LocationRepository();

        // The address is looked up from the location stored for this widget id.
        Address selectedCity = navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
        // Without an address the whole widget is replaced by the error layout and nothing else is
        // bound, so only the settings cog gets a click target.
        if (selectedCity == null) {
            RemoteViews errorViews = createErrorViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, errorViews);
            return;
        }

        // addressKey is only used in the no-data branch, to skip addresses whose fetch already
        // failed.
        String addressKey = WeatherCache.getAddressLabel(selectedCity);
        boolean isRefreshing = false;

        // weatherData may be null, which selects the placeholder branch below.
        WeatherEntity weatherData = navigator.getWeather(context, selectedCity);
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
        rv.setTextViewText(R.id.tv_address, selectedCity.getFormatted_address());
        // The date label starts in the device time zone and is overwritten with the forecast's
        // time zone when data is present.
        rv.setTextViewText(R.id.tv_date, formatDateLabel(context, TimeZone.getDefault().getID()));
        if (weatherData != null) {
            int gmtOffset = 0;
            try {
                // The offset field is read in hours and converted to milliseconds, for example
                // "5.5" gives 5.5 * 3600000 = 19800000. A bad value is logged and leaves gmtOffset
                // at 0.
                gmtOffset = (int) (Float.parseFloat(weatherData.getOffset()) * 60.0f * 60.0f * 1000.0f);
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // The parsed offset is then replaced by the current offset of a zone, including
            // daylight saving when it applies now: the device zone for the current-location
            // address, and the forecast's timezone otherwise. For example, a raw offset of 3600000
            // in daylight time with 3600000 of savings gives 7200000. If anything in this block
            // throws, the offset from the previous step is kept.
            try {
                if (selectedCity.isCurrentAddress) {
                    int rawOffset = TimeZone.getDefault().getRawOffset();
                    if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffset += TimeZone.getDefault().getDSTSavings();
                    }
                    if (gmtOffset != rawOffset) {
                        gmtOffset = rawOffset;
                    }
                } else {
                    TimeZone timeZone = TimeZone.getTimeZone(weatherData.getTimezone());
                    int rawOffset = timeZone.getRawOffset();
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffset += timeZone.getDSTSavings();
                    }
                    if (gmtOffset != rawOffset) {
                        gmtOffset = rawOffset;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            rv.setTextViewText(R.id.tv_date, formatDateLabel(context, weatherData.getTimezone()));
            rv.setTextViewText(R.id.tv_current_condition, WeatherUtils.localizeCondition(weatherData.getCurrently().getSummary(), context));
            // Humidity arrives as a fraction, so 0.63 is shown as 63%.
            rv.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weatherData.getCurrently().getHumidity() * 100.0d)) + "%");
            rv.setTextViewText(R.id.tv_fri, WeatherUtils.getUvIndexLabel(context, weatherData.getCurrently().getUvIndex()));
            rv.setImageViewResource(R.id.iv_cur_weather, getWeatherIconRes(weatherData.getCurrently().getSummary(), weatherData.getCurrently().getIcon()));
            // The moon phase is parsed from a string in the first daily entry; the max and min
            // temperatures below come from that same entry.
            rv.setImageViewResource(R.id.iv_moon_phase, WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(weatherData.getDaily().getData().get(0).getMoonPhase())));
            // For "C", each Fahrenheit value is rounded, converted and rounded again; any other
            // unit shows the rounded value unchanged.
            if (temperatureUnit.equals("C")) {
                rv.setTextViewText(R.id.tv_cur_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherData.getCurrently().getTemperature())))));
                rv.setTextViewText(R.id.tv_cur_max_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherData.getDaily().getData().get(0).getTemperatureMax())))));
                rv.setTextViewText(R.id.tv_cur_min_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherData.getDaily().getData().get(0).getTemperatureMin())))));
            } else {
                rv.setTextViewText(R.id.tv_cur_temp, String.valueOf(Math.round(Math.round(weatherData.getCurrently().getTemperature()))));
                rv.setTextViewText(R.id.tv_cur_max_temp, String.valueOf(Math.round(Math.round(weatherData.getDaily().getData().get(0).getTemperatureMax()))));
                rv.setTextViewText(R.id.tv_cur_min_temp, String.valueOf(Math.round(Math.round(weatherData.getDaily().getData().get(0).getTemperatureMin()))));
            }

            // gmtOffset sets which clock time is shown; in 24-hour form the AM/PM view is emptied.
            if (timeFormat.equals("12h")) {
                rv.setTextViewText(R.id.tv_cur_time_hour, TimeFormatter.formatTime(gmtOffset, "hh:mm"));
                rv.setTextViewText(R.id.tv_cur_time_am, TimeFormatter.formatTime(gmtOffset, "a"));
            } else {
                rv.setTextViewText(R.id.tv_cur_time_hour, TimeFormatter.formatTime(gmtOffset, "HH:mm"));
                rv.setTextViewText(R.id.tv_cur_time_am, "");
            }

            // The rain text has the form "(type) 35%" for a probability of "0.35". A null
            // probability counts as 0, and an unparsable one appends "0" after the space.
            StringBuilder chanceRain = new StringBuilder();
            chanceRain.append("(");
            chanceRain.append(WeatherUtils.getPrecipDescription(context, weatherData.getCurrently().getPrecipType()));
            chanceRain.append(")");
            try {
                chanceRain.append(" ");
                chanceRain.append((int) (Float.parseFloat(weatherData.getCurrently().getPrecipProbability() == null ? "0" : weatherData.getCurrently().getPrecipProbability()) * 100.0f));
            } catch (NumberFormatException e) {
                chanceRain.append("0");
            }
            chanceRain.append("%");
            rv.setTextViewText(R.id.tv_chance_rain, chanceRain.toString());
            rv.setTextViewText(R.id.tv_wind_speed, formatWindSpeed(context, weatherData.getCurrently().getWindSpeed()));
            // Data that is 1800000 ms (30 minutes) old or older triggers a refresh when the
            // network is connected, while the cached values stay on screen.
            long durationUpdate = System.currentTimeMillis() - weatherData.getUpdatedTime();
            if (durationUpdate >= 1800000 && NetworkUtils.isConnected()) {
                requestRefresh(context, selectedCity);
            }

            // The collection adapters and the two WeatherUtils refresh calls are only made when
            // data exists.
            bindRemoteAdapters(context, rv, appWidgetId);
            WeatherUtils.refreshWidget(context, appWidgetId);
            WeatherUtils.refreshWidgetData(context, appWidgetId);
        } else {
            // With no data, a fetch is started unless one has already failed for this address key,
            // and isRefreshing forces the spinner to show below.
            if (!WidgetPrefs.failedAddresses.contains(addressKey) && NetworkUtils.isConnected()) {
                isRefreshing = true;
                requestRefresh(context, selectedCity);
            }

            // Placeholders fill every value view and the clock uses device time, so the widget
            // shows a complete layout while a fetch runs.
            rv.setTextViewText(R.id.tv_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));
            rv.setTextViewText(R.id.tv_current_condition, "--");
            rv.setTextViewText(R.id.tv_cur_temp, "--");
            rv.setTextViewText(R.id.tv_cur_max_temp, "--");
            rv.setTextViewText(R.id.tv_cur_min_temp, "--");
            rv.setTextViewText(R.id.tv_wind_speed, "--");
            rv.setTextViewText(R.id.tv_chance_rain, "--");
            rv.setTextViewText(R.id.tv_humidity, "--");
            rv.setTextViewText(R.id.tv_fri, "--");
            rv.setImageViewResource(R.id.iv_cur_weather, R.drawable.clear_day);

            if (timeFormat.equals("12h")) {
                rv.setTextViewText(R.id.tv_cur_time_hour, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                rv.setTextViewText(R.id.tv_cur_time_am, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            } else {
                rv.setTextViewText(R.id.tv_cur_time_hour, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                rv.setTextViewText(R.id.tv_cur_time_am, "");
            }
        }

        // Each action PendingIntent is built for this widget id with its own action string.
        PendingIntent pendingIntentRefresh = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
        PendingIntent pendingIntentNextHour = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_HOURLY_NEXT");
        PendingIntent pendingIntentNextDay = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");
        rv.setOnClickPendingIntent(R.id.iv_refresh, pendingIntentRefresh);
        // Collection views take a template PendingIntent, which each item's fill-in intent
        // completes.
        rv.setPendingIntentTemplate(R.id.forecast_hourly_container, pendingIntentNextHour);
        rv.setPendingIntentTemplate(R.id.forecast_daily_container, pendingIntentNextDay);
        rv.setOnClickPendingIntent(R.id.iv_refresh_progress, buildActionIntent(context, 11, "fake"));

        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            rv.setViewVisibility(R.id.iv_refresh, View.GONE);
            rv.setViewVisibility(R.id.iv_refresh_progress, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.iv_refresh, View.VISIBLE);
            rv.setViewVisibility(R.id.iv_refresh_progress, View.GONE);
        }
        // isRefreshing overrides the stored flag, so the spinner shows for the fetch just started
        // in the no-data branch.
        if (isRefreshing) {
            rv.setViewVisibility(R.id.iv_refresh, View.GONE);
            rv.setViewVisibility(R.id.iv_refresh_progress, View.VISIBLE);
        }

        Intent openIntent = new Intent(context, SettingActivity.class);
        // Using the widget id as the action keeps each widget's settings Intent distinct.
        // PendingIntent matching ignores extras and the request code is always 0, so with
        // FLAG_UPDATE_CURRENT the address extra is replaced only for this widget.
        openIntent.setAction(String.valueOf(appWidgetId));
        openIntent.putExtra("KEY_LOCATION_WIDGET", selectedCity.getFormatted_address());
        openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent mainAppPending = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_cog, mainAppPending);

        // A full update replaces everything the widget showed before.
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    /**
     * Returns a complete error layout with placeholder values and only the settings cog wired; its
     * settings Intent carries the widget id as an extra instead of an address.
     */
    public RemoteViews createErrorViews(Context context, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_transparent_default_error);

        rv.setTextViewText(R.id.tv_address, context.getString(R.string.no_address));
        rv.setTextViewText(R.id.tv_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));
        rv.setTextViewText(R.id.tv_current_condition, "--");
        rv.setTextViewText(R.id.tv_cur_temp, "--");
        rv.setTextViewText(R.id.tv_cur_max_temp, "--");
        rv.setTextViewText(R.id.tv_cur_min_temp, "--");
        rv.setTextViewText(R.id.tv_wind_speed, "--");
        rv.setTextViewText(R.id.tv_chance_rain, "--");
        rv.setTextViewText(R.id.tv_humidity, "--");
        rv.setTextViewText(R.id.tv_fri, "--");
        rv.setImageViewResource(R.id.iv_cur_weather, R.drawable.clear_day);

        if (timeFormat.equals("12h")) {
            rv.setTextViewText(R.id.tv_cur_time_hour, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
            rv.setTextViewText(R.id.tv_cur_time_am, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
        } else {
            rv.setTextViewText(R.id.tv_cur_time_hour, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            rv.setTextViewText(R.id.tv_cur_time_am, "");
        }

        Intent openIntent = new Intent(context, SettingActivity.class);
        openIntent.setAction(String.valueOf(appWidgetId));
        openIntent.putExtra("appWidgetId", appWidgetId);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainAppPending = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_cog, mainAppPending);
        return rv;
    }
}
