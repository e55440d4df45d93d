/*
 * Renders a two-row weather widget from the weather cached for the widget's chosen location.
 * updateWidget resolves the location into an Address through the inherited navigator, loads its
 * weather, and fills a RemoteViews built from the layout that getLayoutId picks; when no address
 * resolves, it uses buildEmptyViews instead. With data, the widget shows current conditions and
 * today's high, low, sunrise and sunset in the weather's time zone, and it asks for a refresh once
 * the data is 30 minutes old. Without data, it shows dashes and starts a refresh unless the
 * location is in the failed set. updateRefreshVisibility later toggles only the refresh button and
 * spinner, using the same WidgetPrefs refreshing flag that updateWidget reads.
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
 * Two-row provider. Apart from its layouts, the row count of 2 and the class returned by
 * getProviderClass, it uses the same update flow as the three-row provider, minus the forecast
 * lists.
 */
public class WidgetProvider_5x2 extends BaseAppWidget {

    /**
     * The first size test that passes wins, checked in the order large, medium, small expanded.
     * When none passes, widget_5x2 is kept. Each call tests again, so updateWidget and
     * updateRefreshVisibility build on the same layout while the size answers are unchanged.
     */
    public int getLayoutId(Context context) {

        int layoutId = R.layout.widget_5x2;

        if (fitsLargeRows(context)) {
            layoutId = R.layout.widget_5x2_large;
        } else if (fitsRows(context)) {
            layoutId = R.layout.widget_5x2_medium;
        } else if (fitsExpandedRows(context)) {
            layoutId = R.layout.widget_5x2_small_expanded;
        }

        return layoutId;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // Only the two refresh views are set, and the partial update leaves the widget's other
        // views as they are.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // The button and spinner are always set to opposite states, so exactly one of them is
        // visible. While WidgetPrefs marks this widget id as refreshing, the spinner is the one
        // shown.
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
        return WidgetProvider_5x2.class;
    }

    @Override
    public int getRowCount() {
        // Fixed at two rows for this provider.
        return 2;
    }

    @Override
    public void updateWidget(final Context context, AppWidgetManager appWidgetManager, final int appWidgetId) {
        // Get location to display data for
        if (navigator == null) {
            // Created on the first update that finds no repository, then reused by later calls on
            // the same object.
            navigator = new LocationRepository();
        }

        // The location stored for this widget id is resolved to an Address. A null result sends
        // the update to the empty layout.
        Address address = navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);

        RemoteViews remoteViews;

        // If there is no location, show the empty layout
        if (address == null) {
            remoteViews = buildEmptyViews(context, appWidgetId);
        } else {
            // This label, not the formatted address, is the key checked against
            // WidgetPrefs.failedAddresses when no weather exists.
            String locationName = WeatherCache.getAddressLabel(address);

            WeatherEntity weatherEntity = navigator.getWeather(context, address);

            remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
            // The clock defaults to 24-hour text with an empty AM/PM view. Only the exact string
            // "12h" switches it, so any other timeFormat value stays 24-hour. Both views are
            // overwritten below in the weather zone when data exists.
            remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.time_am_pm, "");

            if (this.timeFormat.equals("12h")) {
                remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                remoteViews.setTextViewText(R.id.time_am_pm, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            // The date starts in the device zone and is replaced with the weather entity's
            // timezone when data is present.
            remoteViews.setTextViewText(R.id.widget_date,
                    formatDateLabel(context, TimeZone.getDefault().getID()));
            remoteViews.setTextViewText(R.id.widget_location, address.getFormatted_address());
            // The empty icon key is a placeholder until the current icon from the data replaces
            // it.
            remoteViews.setImageViewResource(R.id.icon_refresh, WeatherIconMapper.getIconResource(""));

            // Set only when the no-data branch starts a refresh. It forces the spinner on after
            // the WidgetPrefs check near the end.
            boolean requestInProgress = false;

            if (weatherEntity != null) {
                // The first daily entry serves as today for sunrise, sunset, high and low. An
                // empty daily list makes get(0) throw, and the update stops before
                // updateAppWidget.
                DataDay today = weatherEntity.getDaily().getData().get(0);

                int timezoneOffset = 0;

                try {
                    // current timezone offset
                    float weatherTimezoneOffset = Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000;
                    // The offset in hours becomes milliseconds: "5.5" gives 5.5 × 3,600,000 =
                    // 19,800,000. A null or non-numeric offset is logged and leaves 0.
                    timezoneOffset = (int) weatherTimezoneOffset;
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                try {
                    TimeZone timeZone;

                    // A current-location address uses the device zone; any other address uses the
                    // entity's timezone ID. TimeZone.getTimeZone returns GMT for an unknown ID,
                    // which gives a raw offset of 0.
                    if (address.isCurrentAddress) {
                        timeZone = TimeZone.getDefault();
                    } else {
                        timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                    }

                    int rawOffSet = timeZone.getRawOffset();

                    // During daylight time the savings are added. A raw offset of 3,600,000 with
                    // one hour of savings gives 7,200,000.
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffSet = (rawOffSet + timeZone.getDSTSavings()); 
                    }

                    // Whenever this block completes, timezoneOffset ends equal to the zone's
                    // offset. The parsed value from above survives only if the zone lookup throws.
                    if (timezoneOffset != rawOffSet) {
                        timezoneOffset = rawOffSet;
                    }

                } catch (Exception e) {
                    LogUtils.e(e);
                }

                remoteViews.setTextViewText(R.id.widget_date,
                        formatDateLabel(context, weatherEntity.getTimezone()));
                // Humidity arrives as a fraction: 0.63 × 100 rounds to 63 and is shown as "63%".
                remoteViews.setTextViewText(R.id.widget_humidity,
                        String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");
                
                remoteViews.setTextViewText(R.id.widget_uv_index, WeatherUtils.getUvIndexLabel(context, weatherEntity.getCurrently().getUvIndex()));
                remoteViews.setTextViewText(R.id.widget_location, address.getFormatted_address());
                remoteViews.setTextViewText(R.id.widget_condition_string,
                        WeatherUtils.localizeCondition(weatherEntity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.widget_condition_icon,
                        getWeatherIconRes(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                remoteViews.setImageViewResource(R.id.icon_refresh, WeatherIconMapper.getIconResource(weatherEntity.getCurrently().getIcon()));

                
                // Sunrise and sunset are epoch seconds, so they are multiplied by 1000 to get
                // milliseconds and shifted by timezoneOffset. The clock is rendered again with the
                // same offset, replacing the device-time text set earlier.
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

                if (this.temperatureUnit.equals("C")) {
                    // The Celsius path rounds to a whole Fahrenheit degree before converting, then
                    // rounds the result again. Any unit other than "C" shows Fahrenheit.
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

                // The alert icon is cleared on every update that has data.
                remoteViews.setImageViewBitmap(R.id.widget_alert_icon, null);

                // Builds "(type) N%", where N is the probability fraction × 100 truncated by the
                // int cast. For example, "0.257" gives 25, and a null probability is read as "0".
                StringBuilder conditionDescriptionBuilder = new StringBuilder();
                conditionDescriptionBuilder.append("(");
                conditionDescriptionBuilder.append(WeatherUtils.getPrecipDescription(context, weatherEntity.getCurrently().getPrecipType()));
                conditionDescriptionBuilder.append(")");
                try {
                    conditionDescriptionBuilder.append(" ");
                    conditionDescriptionBuilder.append((int) (Float.parseFloat(weatherEntity.getCurrently().getPrecipProbability() == null ? "0" : weatherEntity.getCurrently().getPrecipProbability()) * 100));
                } catch (NumberFormatException e) {
                    // The try already appended the space before the parse, so only the 0 follows.
                    conditionDescriptionBuilder.append("0");
                }
                conditionDescriptionBuilder.append("%");
                remoteViews.setTextViewText(R.id.widget_condition_description, conditionDescriptionBuilder.toString());
                
                remoteViews.setTextViewText(R.id.widget_wind, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

                // If data is at least 30 minutes old we need to ask update
                if (((System.currentTimeMillis() - weatherEntity.getUpdatedTime()) >= 1000 * 60 * 30) && NetworkUtils.isConnected()) {
                    // The age limit is 1000 × 60 × 30 = 1,800,000 ms. A refresh starts only while
                    // connected, and the cached data is still displayed in this pass.
                    requestRefresh(context, address);
                }
            } else {
                // We have no data, so just request in background to update
                if (!WidgetPrefs.failedAddresses.contains(locationName) && NetworkUtils.isConnected()) {
                    // Locations whose label is in the failed set are not requested again. The
                    // spinner flag is set only when a request actually goes out.
                    requestRefresh(context, address);
                    requestInProgress = true;
                }

                // Every data field gets a placeholder, including the location line, even though
                // the address resolved.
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

            // The next, previous and refresh taps each go through buildActionIntent with this
            // widget id and their own action string.
            PendingIntent nextPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_NEXT");
            PendingIntent previousPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_PREVIOUS");
            PendingIntent refreshPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
            remoteViews.setOnClickPendingIntent(R.id.widget_arrow_next, nextPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.widget_arrow_previous, previousPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
            // The spinner's tap uses the fixed id 11 and the action "fake" rather than this
            // widget's id.
            remoteViews.setOnClickPendingIntent(R.id.refresh_progress, buildActionIntent(context, 11, "fake"));

            // The next and previous arrows are shown only when addressCount is greater than 1. A
            // count of 0 or 1 hides both.
            if (addressCount <= 1) {
                remoteViews.setViewVisibility(R.id.widget_arrow_next, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_arrow_previous, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_arrow_next, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_arrow_previous, View.VISIBLE);
            }

            // This repeats the rule in updateRefreshVisibility, so a full update keeps whichever
            // refresh state is current.
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.GONE);
            }

            // This overrides the check above: a refresh started during this call shows the spinner
            // even if WidgetPrefs does not yet report it.
            if (requestInProgress) {
                remoteViews.setViewVisibility(R.id.refresh, View.GONE);
                remoteViews.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            }


            Intent clickIntent = new Intent(context, SettingActivity.class);
            // PendingIntent matching ignores extras. With request code 0 shared by all widgets,
            // the per-widget action keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT
            // refreshes the address extra on reuse.
            clickIntent.setAction(String.valueOf(appWidgetId));
            clickIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.weather_icon, clickPendingIntent);
        }

        // A full update replaces the host's view for this id with either the data layout or the
        // empty layout.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Shows device date and time, dashes and the unknown icon. In 12-hour mode the time goes into
     * a single view as "hh:mm a", unlike the split views in updateWidget. The settings tap carries
     * the widget id instead of an address.
     */
    public RemoteViews buildEmptyViews(final Context context, final int appWidgetId) {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_empty);
        // The date pattern is "EEE, " followed by the app's own date pattern, applied to device
        // time.
        remoteViews.setTextViewText(R.id.widget_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, "
                + WeatherUtils.getDateFormatPattern(context)));
        remoteViews.setTextViewText(R.id.time_am_pm, "");
        remoteViews.setTextViewText(R.id.widget_unit, "");
        remoteViews.setTextViewText(R.id.widget_location, "--");
        remoteViews.setTextViewText(R.id.widget_temperature, "--");
        remoteViews.setTextViewText(R.id.widget_condition_string, "--");
        remoteViews.setImageViewResource(R.id.widget_condition_icon, R.drawable.weather_unknown_alt);
        if (this.timeFormat.equals("12h")) {
            remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            remoteViews.setTextViewText(R.id.time_hh_mm, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }

        Intent clickIntent = new Intent(context, SettingActivity.class);
        clickIntent.setAction(String.valueOf(appWidgetId));
        clickIntent.putExtra("appWidgetId", appWidgetId);
        // Uses the same flags as the data layout's settings intent, except
        // FLAG_ACTIVITY_CLEAR_TASK.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.weather_icon, clickPendingIntent);
        return remoteViews;
    }

}
