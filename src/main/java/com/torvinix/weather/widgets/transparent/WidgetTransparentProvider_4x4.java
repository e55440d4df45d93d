/*
 * Builds and pushes the RemoteViews for a four-row transparent weather widget, reusing location,
 * preference and formatting state held by BaseAppWidget. updateWidget resolves the widget's saved
 * location to an Address, then does one of three things: draws a fallback layout, fills the
 * weather layout from the returned WeatherEntity, or shows placeholders and starts a fetch when no
 * entity exists. On the weather path it works out the clock offset for the location and requests a
 * refresh once the data is 30 minutes old. It also wires the refresh, forecast-list and settings
 * taps. updateRefreshVisibility later flips only the two refresh buttons through a partial update,
 * using the layout id picked by the same size checks.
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

public class WidgetTransparentProvider_4x4 extends BaseAppWidget {
    @Override
    public int getRowCount() {
        // Four rows for this provider, against one for the 5x1 variant.
        return 4;
    }

    @Override
    public Class getProviderClass() {
        return WidgetTransparentProvider_4x4.class;
    }

    /**
     * Tries the size checks in a fixed order (large, regular, expanded), and the first that passes
     * wins; the last id is the default. updateWidget and updateRefreshVisibility both call this,
     * so a partial update targets the same layout the full update built for the same size state.
     */
    public int getLayoutId(Context context) {
        if (fitsLargeRows(context)) {
            return 2131493052;
        }
        if (fitsRows(context)) {
            return 2131493053;
        }
        if (fitsExpandedRows(context)) {
            return 2131493051;
        }
        return 2131493050;
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // navigator is created on first use and then kept in the instance, so later updates reuse
        // the same repository object.
        if (navigator == null) {
            navigator = new LocationRepository();
        }
        RemoteViews views;

        // The widget's stored location setting is resolved per widget id. A null Address means
        // there is no usable location, and the whole update then uses the separate fallback layout
        // instead of the weather layout.
        Address address = navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
        if (address == null) {
            views = createFallbackViews(context, appWidgetId);

        } else {
            // addressText is the key checked against the failed-address set when no weather entity
            // is returned.
            String addressText = WeatherCache.getAddressLabel(address);
            boolean needRefresh = false;
            WeatherEntity weatherEntity = navigator.getWeather(context, address);
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));
            views.setTextViewText(R.id.widget_address, address.getFormatted_address());
            // The device time zone gives a date label even without weather; when weather is
            // present, the label is replaced below using the location's zone.
            views.setTextViewText(R.id.widget_date, formatDateLabel(context, TimeZone.getDefault().getID()));

            if (weatherEntity != null) {
                int rawOffset = 0;
                try {
                    // The offset is reported in hours, as a string, and converted to milliseconds.
                    // For example, "5.5" becomes 5.5 × 3,600,000 = 19,800,000 ms. A parse failure
                    // is logged and leaves the offset at 0 for the zone offset below to set.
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
                        // Any difference is replaced, so the reported offset survives only if an
                        // exception is thrown before this assignment.
                        if (rawOffset != phone_rawOffset) {
                            rawOffset = phone_rawOffset;
                        }

                    } else {
                        // An unrecognized zone id makes TimeZone.getTimeZone return GMT, giving 0
                        // rather than throwing. For example, a zone with a raw 3,600,000 and
                        // 3,600,000 of DST savings yields 7,200,000 during daylight time.
                        TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                        int loc_rawOffset = timeZone.getRawOffset();
                        if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                            loc_rawOffset += timeZone.getDSTSavings();
                        }
                        if (rawOffset != loc_rawOffset) {
                            rawOffset = loc_rawOffset;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                views.setTextViewText(R.id.widget_date, formatDateLabel(context, weatherEntity.getTimezone()));

                // The summary text is localized for display and is also paired with the icon code
                // to choose the image resource.
                views.setTextViewText(R.id.widget_info_desc, WeatherUtils.localizeCondition(weatherEntity.getCurrently().getSummary(), context));
                // Humidity arrives as a fraction: 0.634 × 100 = 63.4, which rounds to 63 and shows
                // as "63%".
                views.setTextViewText(R.id.widget_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0)) + "%");
                views.setTextViewText(R.id.widget_uv_index, WeatherUtils.getUvIndexLabel(context, weatherEntity.getCurrently().getUvIndex()));
                views.setImageViewResource(R.id.widget_info_icon, getWeatherIconRes(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                // Moon phase is stored as a string and parsed from the first daily entry, the same
                // entry that supplies the high and low.
                views.setImageViewResource(R.id.widget_icon_moon, WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(weatherEntity.getDaily().getData().get(0).getMoonPhase())));

                // Temperatures are treated as Fahrenheit. The Celsius branch rounds the reading,
                // converts it, and rounds again, while any unit setting other than "C" shows the
                // rounded value unchanged.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.widget_info_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.widget_high_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.widget_low_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.widget_info_temp, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    views.setTextViewText(R.id.widget_high_temp, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.widget_low_temp, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // The clock text comes from the computed offset, not the device clock. 12-hour
                // mode splits the time and the AM/PM marker into two views, and 24-hour mode
                // blanks the marker view.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_info_time, TimeFormatter.formatTime(rawOffset, "hh:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, TimeFormatter.formatTime(rawOffset, "a"));
                } else {
                    views.setTextViewText(R.id.widget_info_time, TimeFormatter.formatTime(rawOffset, "HH:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, "");
                }

                // Builds "(description) NN%". The null check sends "0" to the parser, so "0.5"
                // gives 50. A parse failure appends "0" after the space already added, giving
                // "(description) 0%".
                StringBuilder precipText = new StringBuilder();
                precipText.append("(").append(WeatherUtils.getPrecipDescription(context, weatherEntity.getCurrently().getPrecipType())).append(")");
                try {
                    precipText.append(" ");
                    precipText.append((int) (Float.parseFloat(weatherEntity.getCurrently().getPrecipProbability() != null ? weatherEntity.getCurrently().getPrecipProbability() : "0") * 100));
                } catch (NumberFormatException e) {
                    precipText.append("0");
                }
                precipText.append("%");
                views.setTextViewText(R.id.widget_info_precip, precipText.toString());
                views.setTextViewText(R.id.widget_wind_speed, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));

                // Data that is 30 × 60 × 1000 = 1,800,000 ms old or older triggers a refresh
                // request while the old values stay on screen; nothing is requested without a
                // connection.
                long now = System.currentTimeMillis();
                if (now - weatherEntity.getUpdatedTime() >= 30 * 60 * 1000
                        && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                }
                // The forecast list adapters are bound on these same views before
                // refreshWidgetData runs for this widget id.
                bindRemoteAdapters(context, views, appWidgetId);
                WeatherUtils.refreshWidgetData(context, appWidgetId);
            } else {
                // With no cached data, a fetch starts only if none has already failed for this
                // address label, which avoids duplicate requests. needRefresh shows the progress
                // button for this update.
                if (!WidgetPrefs.failedAddresses.contains(addressText) && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                    needRefresh = true;
                } else {
                    needRefresh = false;
                }
                // Without weather, the date uses the device clock with a weekday and full month
                // pattern, and every value field shows "--".
                views.setTextViewText(R.id.widget_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEEE, MMMM dd"));
                views.setTextViewText(R.id.widget_info_desc, "--");
                views.setTextViewText(R.id.widget_info_temp, "--");
                views.setTextViewText(R.id.widget_high_temp, "--");
                views.setTextViewText(R.id.widget_low_temp, "--");
                views.setTextViewText(R.id.widget_wind_speed, "--");
                views.setTextViewText(R.id.widget_info_precip, "--");
                views.setTextViewText(R.id.widget_humidity, "--");
                views.setTextViewText(R.id.widget_uv_index, "--");
                views.setImageViewResource(R.id.widget_info_icon, 2131231177);
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.widget_info_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                    views.setTextViewText(R.id.widget_info_time_type, "");
                }
            }

            PendingIntent refreshPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
            PendingIntent hourlyPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_HOURLY_NEXT");
            PendingIntent dailyPendingIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");
            views.setOnClickPendingIntent(R.id.widget_refresh_btn1, refreshPendingIntent);
            // The forecast containers take a PendingIntent template, which item clicks in a
            // collection view fill in, rather than a direct click intent.
            views.setPendingIntentTemplate(R.id.forecast_hourly_container, hourlyPendingIntent);
            views.setPendingIntentTemplate(R.id.forecast_daily_container, dailyPendingIntent);
            views.setOnClickPendingIntent(R.id.widget_refresh_btn2, buildActionIntent(context, 11, "fake"));

            // Button 1 is the tappable refresh and button 2 the in-progress indicator; exactly one
            // of them is made visible.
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
            // Setting the action to the widget id makes each widget's intent distinct under
            // Intent.filterEquals. With request code 0 shared by all widgets, identical intents
            // would share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite another
            // widget's location extra.
            startSettingIntent.setAction(String.valueOf(appWidgetId));
            startSettingIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            startSettingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_main_bg, mPendingIntent);
        }

        // Both the fallback path and the weather path reach this single full update, which
        // replaces the widget's whole view tree.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // A fresh RemoteViews holding only visibility changes is applied with
        // partiallyUpdateAppWidget, so the text and intents from the last full update stay in
        // place. The layout id must match that update's, hence the same size-based choice.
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
     * Used when no location resolves: a fixed layout, a string resource in the address slot,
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
        views.setTextViewText(R.id.widget_wind_speed, "--");
        views.setTextViewText(R.id.widget_info_precip, "--");
        views.setTextViewText(R.id.widget_humidity, "--");
        views.setTextViewText(R.id.widget_uv_index, "--");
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
        // Unlike the weather path, the extra carries the widget id rather than a location, and
        // CLEAR_TASK is not among the flags.
        startSettingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        startSettingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, startSettingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_main_bg, mPendingIntent);
        return views;
    }
}
