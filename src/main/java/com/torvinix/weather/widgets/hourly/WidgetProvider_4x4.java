/*
 * Draws the 4-row weather widget from the saved location and the cached forecast, picking one of
 * four layouts from the height that the base class stores. updateWidget resolves the widget's
 * address through the navigator and shows a placeholder when there is none. Otherwise it fills in
 * the time, date, city, condition, temperatures, rain and humidity, and requests a refresh from
 * WidgetService when data is missing or older than 30 minutes. It then wires the buttons to
 * broadcasts handled by the base class's onReceive and pushes the views in one full update.
 * updateRefreshVisibility pushes only the refresh toggle.
 */
package com.torvinix.weather.widgets.hourly;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.widgets.base.BaseAppWidget;

import java.util.TimeZone;

import unnamed.LocationRepository;
import unnamed.TimeFormatter;
import unnamed.WeatherCache;
import unnamed.WeatherIconMapper;
import unnamed.WeatherUtils;
import unnamed.WidgetPrefs;

public class WidgetProvider_4x4 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_4x4.class;
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    /**
     * Tries the size checks from the largest threshold down, so the biggest layout that fits wins.
     * Example: a stored height of 480 fails fitsLargeRows (below 560) but passes fitsRows (at
     * least 468), giving the regular layout. A height of 420 gives the expanded layout, and a
     * height never stored gives the compact one.
     */
    public int getLayoutId(Context context) {
        if (fitsLargeRows(context)) {
            return R.layout.appwidget_layout_large_4x4;
        } else if (fitsRows(context)) {
            return R.layout.appwidget_layout_4x4;
        } else if (fitsExpandedRows(context)) {
            return R.layout.appwidget_layout_expanded_4x4;
        } else {
            return R.layout.appwidget_layout_compact_4x4;
        }
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // A view set with only the refresh and updating visibility set is pushed with
        // partiallyUpdateAppWidget, so the widget's other views keep what they show.
        RemoteViews rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // Reads the mark that onReceive sets through markRefreshing, so a refresh click flips the
        // button to the updating indicator.
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            rv.setViewVisibility(R.id.action_refresh, View.GONE);
            rv.setViewVisibility(R.id.action_updating, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.action_refresh, View.VISIBLE);
            rv.setViewVisibility(R.id.action_updating, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, rv);
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Created here because this instance may not have handled any broadcast that set it.
        if (navigator == null) {
            navigator = new LocationRepository();
        }
        String savedAddress = WidgetPrefs.getWidgetLocation(context, appWidgetId);
        Address address = navigator.getAddress(context, savedAddress, appWidgetId);
        RemoteViews rv;
        // A null address switches to the placeholder views, which show only the device date, the
        // time and a settings click.
        if (address == null) {
            rv = createPlaceholderViews(context, appWidgetId);
        } else {
            String addressId = WeatherCache.getAddressLabel(address);
            WeatherEntity weatherEntity = navigator.getWeather(context, address);
            rv = new RemoteViews(context.getPackageName(), getLayoutId(context));
            // The device clock and default zone give a first fill; both the time and the date are
            // overwritten below when weather data exists.
            rv.setTextViewText(R.id.weatherCurrentTime, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            rv.setTextViewText(R.id.weatherCurrentAmPm, "");
            if (timeFormat.equals("12h")) {
                rv.setTextViewText(R.id.weatherCurrentTime, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                rv.setTextViewText(R.id.weatherCurrentAmPm, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            rv.setTextViewText(R.id.weatherCurrentDate, formatDateLabel(context, TimeZone.getDefault().getID()));
            rv.setTextViewText(R.id.weatherCurrentCity, address.getFormatted_address());
            rv.setImageViewResource(R.id.weatherCurrentIcon, R.drawable.appicon);
            boolean refreshRequested = false;
            if (weatherEntity != null) {
                int widgetOffset = 0;
                try {
                    String offset = weatherEntity.getOffset();
                    // Converts the forecast's offset in hours to milliseconds; for example, "5.5"
                    // gives 5.5 × 3,600,000 = 19,800,000. A null or unparsable offset leaves 0.
                    widgetOffset = (int) (Float.parseFloat(offset) * 60 * 60 * 1000);
                } catch (Exception ue) {
                    LogUtils.e(ue);
                }
                // Date & Time
                rv.setTextViewText(R.id.weatherCurrentDate, formatDateLabel(context, weatherEntity.getTimezone()));
                rv.setTextViewText(R.id.weatherCurrentTime, TimeFormatter.formatTime(widgetOffset, "HH:mm"));
                rv.setTextViewText(R.id.weatherCurrentAmPm, "");
                if (timeFormat.equals("12h")) {
                    rv.setTextViewText(R.id.weatherCurrentTime, TimeFormatter.formatTime(widgetOffset, "hh:mm"));
                    rv.setTextViewText(R.id.weatherCurrentAmPm, TimeFormatter.formatTime(widgetOffset, "a"));
                }

                rv.setTextViewText(R.id.weatherCurrentCity, address.getFormatted_address());
                rv.setTextViewText(R.id.weatherCurrentDesc, WeatherUtils.localizeCondition(weatherEntity.getCurrently().getSummary(), context));
                rv.setImageViewResource(R.id.weatherIcon, getWeatherIconRes(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                rv.setImageViewResource(R.id.weatherCurrentIcon, WeatherIconMapper.getIconResource(weatherEntity.getCurrently().getIcon()));

                // Temperatures are stored in Fahrenheit
                if (temperatureUnit.equals("C")) {
                    // The Fahrenheit value is rounded before conversion and the result is rounded
                    // again, so Celsius comes from the whole-degree Fahrenheit figure. High and
                    // low come from the first daily entry. An empty daily list throws here, and
                    // when called from onUpdate this leaves the widget's old views in place.
                    long max = Math.round(WeatherUtils.fahrenheitToCelsius(
                            Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())
                    ));
                    long min = Math.round(WeatherUtils.fahrenheitToCelsius(
                            Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())
                    ));
                    rv.setTextViewText(R.id.daily_high_temperature, String.valueOf(max));
                    rv.setTextViewText(R.id.daily_low_temperature, String.valueOf(min));
                    rv.setTextViewText(R.id.widgetTemp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    rv.setTextViewText(R.id.widgetTempUnit, "C");
                } else {
                    long max = Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax());
                    long min = Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin());
                    rv.setTextViewText(R.id.daily_high_temperature, String.valueOf(max));
                    rv.setTextViewText(R.id.daily_low_temperature, String.valueOf(min));
                    rv.setTextViewText(R.id.widgetTemp, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                    rv.setTextViewText(R.id.widgetTempUnit, "F");
                }

                // Clears any bitmap left in the weekday image view.
                rv.setImageViewBitmap(R.id.weather_widget_weekdays, null);

                // Builds "(description) N%". The probability is a fraction string scaled by 100
                // and truncated by the int cast, so "0.999" shows 99. A null probability counts as
                // "0", and an unparsable one appends 0 after the space that was already added.
                StringBuilder sbRain = new StringBuilder();
                sbRain.append("(");
                sbRain.append(WeatherUtils.getPrecipDescription(context, weatherEntity.getCurrently().getPrecipType()));
                sbRain.append(")");
                try {
                    sbRain.append(" ");
                    String precipProbability = weatherEntity.getCurrently().getPrecipProbability() == null ? "0" : weatherEntity.getCurrently().getPrecipProbability();
                    int rainPercent = (int) (Float.parseFloat(precipProbability) * 100);
                    sbRain.append(rainPercent);

                } catch (NumberFormatException ne) {
                    sbRain.append("0");
                }
                sbRain.append("%");
                rv.setTextViewText(R.id.widget_weather_rain, sbRain.toString());
                // Humidity is a fraction rounded to a whole percent; for example, 0.64 gives
                // "64%".
                rv.setTextViewText(R.id.widget_weather_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0)) + "%");

                // Data older than 30 minutes triggers a fetch when online. This path neither sets
                // refreshRequested nor marks the widget, so the refresh button still follows
                // isRefreshing.
                if ((System.currentTimeMillis() - weatherEntity.getUpdatedTime()) >= DateUtils.MINUTE_IN_MILLIS * 30) {
                    if (NetworkUtils.isConnected()) {
                        requestRefresh(context, address);
                    }
                }
                // The list adapters are bound only when forecast data exists; the no-data branch
                // leaves the lists unbound.
                bindRemoteAdapters(context, rv, appWidgetId);
                WeatherUtils.refreshWidgetData(context, appWidgetId);
            } else {
                // A fetch is requested only when no failed fetch is marked for this address,
                // which avoids repeated requests on each update.
                if (!WidgetPrefs.failedAddresses.contains(addressId)) {
                    if (NetworkUtils.isConnected()) {
                        requestRefresh(context, address);
                        refreshRequested = true;
                    }
                }
                // Overwrites the city set above, so with no data the widget shows dashes instead
                // of the address name.
                rv.setTextViewText(R.id.weatherCurrentCity, "--");
                rv.setTextViewText(R.id.weatherCurrentDesc, "--");
                rv.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(""));
                rv.setImageViewResource(R.id.weatherCurrentIcon,  WeatherIconMapper.getIconResource(""));
                rv.setTextViewText(R.id.widgetTemp, "");
                rv.setTextViewText(R.id.widgetTempUnit, "");

                WeatherUtils.refreshWidgetData(context, appWidgetId);
            }
            // Each button gets its own PendingIntent because buildActionIntent puts the widget id
            // into the action.
            PendingIntent next = buildActionIntent(context, appWidgetId, NEXT);
            PendingIntent previous = buildActionIntent(context, appWidgetId, PREVIOUS);
            PendingIntent refresh = buildActionIntent(context, appWidgetId, REFRESH);
            PendingIntent hourly = buildActionIntent(context, appWidgetId, HOURLY_NEXT);
            PendingIntent daily = buildActionIntent(context, appWidgetId, DAILY_NEXT);
            rv.setOnClickPendingIntent(R.id.action_next, next);
            rv.setOnClickPendingIntent(R.id.action_previous, previous);
            rv.setOnClickPendingIntent(R.id.action_refresh, refresh);
            // Templates for the list rows: a click on an hourly or daily row sends HOURLY_NEXT or
            // DAILY_NEXT for this widget, merged with any fill-in intent that the row sets.
            rv.setPendingIntentTemplate(R.id.forecast_hourly_container, hourly);
            rv.setPendingIntentTemplate(R.id.forecast_daily_container, daily);
            // Do nothing
            rv.setOnClickPendingIntent(R.id.action_updating, buildActionIntent(context, 11, "fake"));
            // The arrows are hidden when at most one address is saved, using the count read in
            // onUpdate.
            if (addressCount <= 1) {
                rv.setViewVisibility(R.id.action_next, View.GONE);
                rv.setViewVisibility(R.id.action_previous, View.GONE);
            } else {
                rv.setViewVisibility(R.id.action_next, View.VISIBLE);
                rv.setViewVisibility(R.id.action_previous, View.VISIBLE);
            }
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                rv.setViewVisibility(R.id.action_refresh, View.GONE);
                rv.setViewVisibility(R.id.action_updating, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.action_refresh, View.VISIBLE);
                rv.setViewVisibility(R.id.action_updating, View.GONE);
            }
            // requestRefresh in the no-data branch does not mark the widget as refreshing, so the
            // updating indicator is forced on here for this drawing only.
            if (refreshRequested) {
                rv.setViewVisibility(R.id.action_refresh, View.GONE);
                rv.setViewVisibility(R.id.action_updating, View.VISIBLE);
            }
            // SettingActivity
            Intent configIntent = new Intent(context, SettingActivity.class);
            // Using the widget id as the action keeps each widget's settings PendingIntent
            // distinct under request code 0, so FLAG_UPDATE_CURRENT does not put one widget's
            // location extra into another's. CLEAR_TASK together with NEW_TASK opens the settings
            // screen in a fresh task.
            configIntent.setAction(String.valueOf(appWidgetId));
            configIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.settings_icon, pendingIntent);

        }
        // A full update replaces all of the widget's views, including any refresh toggle set
        // earlier by a partial update.
        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }

    /**
     * Builds the views for a widget with no resolvable address: the device date, the time and a
     * settings click, with no weather and no action buttons. Unlike the settings intent in
     * updateWidget, this one carries the widget id instead of a location name and does not clear
     * the task.
     */
    public RemoteViews createPlaceholderViews(Context context, int appWidgetId) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.appwidget_placeholder_layout);
        rv.setTextViewText(2131296836, WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, " + WeatherUtils.getDateFormatPattern(context)));
        // Uses timeFormat from loadUnitSettings; with "12h" the AM/PM marker is part of the same
        // text.
        if (timeFormat.equals("12h")) {
            rv.setTextViewText(2131296900, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            rv.setTextViewText(2131296900, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }
        // SettingActivity
        Intent configIntent = new Intent(context, SettingActivity.class);
        configIntent.setAction(String.valueOf(appWidgetId));
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(2131296572, pendingIntent);
        return rv;
    }
}
