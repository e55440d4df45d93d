/*
 * Draws the one-row weather widget. updateWidget resolves the saved address through the lazily
 * created navigator. If none resolves, it shows a dashed placeholder layout; otherwise it fills
 * the size-dependent layout from held weather, with high and low shown alongside the current
 * temperature. Unlike the three-row widget, it recomputes the displayed time from the device or
 * location time zone, including daylight saving, and it wires only the paging, refresh and menu
 * buttons. Refresh requests follow the same rules: held weather 30 minutes old or more, or no
 * weather and no earlier failure for the address label. updateRefreshVisibility updates just the
 * refresh button and spinner between full updates.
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
 * Reads the inherited fields navigator, timeFormat, temperatureUnit and addressCount; the two
 * update methods both rely on getLayoutId, so they target the same layout for a given size.
 */
public class WidgetProvider_5x1 extends BaseAppWidget {


    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x1.class;
    }

    /**
     * First match wins: large, then normal, then two-row large, then small.
     */
    public int getLayoutId(Context context) {
        if (fitsLargeRows(context)) {
            return R.layout.appwidget_provider_5x1_large;
        } else if (fitsRows(context)) {
            return R.layout.appwidget_provider_5x1_normal;
        } else if (fitsExpandedRows(context)) {
            return R.layout.appwidget_provider_5x1_large_2rows;
        } else {
            return R.layout.appwidget_provider_5x1_small;
        }
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // Only the refresh and loading visibilities are set on this fresh RemoteViews, and the
        // partial update leaves the widget's other views as they are.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // The two visibilities are always opposite, so exactly one of refresh button and spinner
        // shows.
        if (WidgetPrefs.isRefreshing(appWidgetId)) {
            views.setViewVisibility(R.id.widget_btn_refresh, View.GONE);
            views.setViewVisibility(R.id.widget_btn_refresh_loading, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_btn_refresh, View.VISIBLE);
            views.setViewVisibility(R.id.widget_btn_refresh_loading, View.GONE);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);

    }

    /**
     * Builds every view from scratch and pushes a full update, so views not set on a path fall
     * back to the layout's defaults.
     */
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Created once and kept in the inherited field for later updates.
        if (navigator == null) {
            navigator = new LocationRepository();
        }
        String savedAddress = WidgetPrefs.getWidgetLocation(context, appWidgetId);
        // A null address skips all weather binding and button wiring and shows the placeholder
        // layout.
        Address address = navigator.getAddress(context, savedAddress, appWidgetId);

        RemoteViews views;
        if (address == null) {
            views = buildPlaceholderViews(context, appWidgetId);
        } else {
            // This label is the key checked against WidgetPrefs.failedAddresses further down, so
            // an address whose fetch failed is not requested again.
            String requestLabel = WeatherCache.getAddressLabel(address);
            boolean requestInProgress = false;
            WeatherEntity entity = navigator.getWeather(context, address);
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));

            // update time and date
            views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            // The device clock fills the time first; without weather these values remain, and with
            // weather they are overwritten below.
            views.setTextViewText(R.id.widget_text_current_time_suffix, "");
            if (timeFormat.equals("12h")) {
                views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                views.setTextViewText(R.id.widget_text_current_time_suffix, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            // The device's default zone supplies the date until weather is present.
            views.setTextViewText(R.id.widget_text_current_date, formatDateLabel(context, TimeZone.getDefault().getID()));
            views.setTextViewText(R.id.widget_text_current_location, address.getFormatted_address());
            // The current-condition image starts as the icon mapped from an empty code.
            views.setImageViewResource(R.id.widget_image_current_weather_condition, WeatherIconMapper.getIconResource(""));

            if (entity != null) {
                // The hours string becomes milliseconds: "2" gives 7,200,000 and "-3.5" gives
                // -12,600,000. A failed parse is logged and leaves 0.
                int timeOffset = 0;
                try {
                    timeOffset = (int) (Float.parseFloat(entity.getOffset()) * 60 * 60 * 1000);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // Whenever the zone lookup succeeds, its current offset replaces the parsed one;
                // the inequality test only skips assigning an equal value. For example, a zone
                // with raw offset 3,600,000 and DST savings of 3,600,000, during daylight time,
                // gives 7,200,000, which overrides a parsed "1" (3,600,000).
                try {
                    // prefer the device or location time zone offset, including daylight saving time
                    if (address.isCurrentAddress) {
                        // For the device's current location, the device zone is used.
                        TimeZone tz = TimeZone.getDefault();
                        int gmtOffset = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime()))
                            gmtOffset += tz.getDSTSavings();
                        if (timeOffset != gmtOffset) {
                            timeOffset = gmtOffset;
                        }
                    } else {
                        // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an
                        // unknown timezone string yields offset 0, which then replaces the parsed
                        // offset.
                        TimeZone tz = TimeZone.getTimeZone(entity.getTimezone());
                        int gmtOffset = tz.getRawOffset();
                        if (tz.inDaylightTime(Calendar.getInstance().getTime()))
                            gmtOffset += tz.getDSTSavings();
                        if (timeOffset != gmtOffset) {
                            timeOffset = gmtOffset;
                        }

                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                // The date now uses the location's zone string, and the time uses the offset
                // settled above.
                views.setTextViewText(R.id.widget_text_current_date, formatDateLabel(context, entity.getTimezone()));
                views.setTextViewText(R.id.widget_text_current_time, TimeFormatter.formatTime(timeOffset, "HH:mm"));
                views.setTextViewText(R.id.widget_text_current_time_suffix, "");
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_text_current_time, TimeFormatter.formatTime(timeOffset, "hh:mm"));
                    views.setTextViewText(R.id.widget_text_current_time_suffix, TimeFormatter.formatTime(timeOffset, "a"));
                }

                views.setTextViewText(R.id.widget_text_current_location, address.getFormatted_address());
                views.setTextViewText(R.id.widget_text_current_condition, WeatherUtils.localizeCondition(entity.getCurrently().getSummary(), context));
                // The condition image comes from the inherited getWeatherIconRes using summary and
                // icon code; the current-condition image comes from WeatherIconMapper using the
                // icon code alone.
                views.setImageViewResource(R.id.widget_image_weather_condition, getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
                views.setImageViewResource(R.id.widget_image_current_weather_condition, WeatherIconMapper.getIconResource(entity.getCurrently().getIcon()));

                // Stored temperatures are converted only for "C", so they are taken as Fahrenheit,
                // rounded before and after conversion. Any other unit shows the rounded raw values
                // with "F". Daily entry 0 gives today's high and low, so the daily list needs at
                // least one entry.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.widget_text_weather_current_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "C");
                    views.setTextViewText(R.id.widget_text_today_high, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.widget_text_today_low, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.widget_text_weather_current_temp, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "F");
                    views.setTextViewText(R.id.widget_text_today_high, String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.widget_text_today_low, String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMin()))));
                }


                views.setImageViewBitmap(R.id.widget_image_condition_bitmap, null);

                StringBuilder precipitation = new StringBuilder();

                precipitation.append("(").append(WeatherUtils.getPrecipDescription(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    precipitation.append(" ").append((int) (Float.parseFloat(entity.getCurrently().getPrecipProbability() == null ? "0" : entity.getCurrently().getPrecipProbability()) * 100));
                } catch (NumberFormatException nfe) {
                    // The space was appended before the parse threw.
                    precipitation.append("0");
                }
                precipitation.append("%");
                // 1,800,000 ms is 30 minutes. Data updated 45 minutes ago, on a connected network,
                // triggers requestRefresh, while the cached values are still shown by this update.
                if (System.currentTimeMillis() - entity.getUpdatedTime() >= 1800000L && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                }
            } else {
                // A refresh is requested only if no fetch has failed for this address label.
                // requestInProgress then forces the spinner on.
                if (!WidgetPrefs.failedAddresses.contains(requestLabel) && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                    requestInProgress = true;
                }
                // With no weather held, every text, high and low included, shows "--"; the unit is
                // left empty and both icons come from the empty code.
                views.setTextViewText(R.id.widget_text_current_location, "--");
                views.setTextViewText(R.id.widget_text_current_condition, "--");
                views.setTextViewText(R.id.widget_text_today_high, "--");
                views.setTextViewText(R.id.widget_text_today_low, "--");
                views.setImageViewResource(R.id.widget_image_weather_condition, WeatherUtils.getWeatherIconRes(""));
                views.setImageViewResource(R.id.widget_image_current_weather_condition, WeatherIconMapper.getIconResource(""));
                views.setTextViewText(R.id.widget_text_weather_current_temp, "--");
                views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "");
            }

            // Only paging and refresh get action intents here, each tagged with this widget's id;
            // this layout has no forecast lists to wire.
            PendingIntent selectNextIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_NEXT");
            PendingIntent selectPreviousIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_PREVIOUS");
            PendingIntent refreshIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");


            views.setOnClickPendingIntent(R.id.widget_btn_next, selectNextIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_previous, selectPreviousIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_refresh, refreshIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_refresh_loading, buildActionIntent(context, 11, "fake"));
            // At 0 or 1 saved addresses, the paging buttons are hidden.
            if (addressCount <= 1) {
                views.setViewVisibility(R.id.widget_btn_next, View.GONE);
                views.setViewVisibility(R.id.widget_btn_previous, View.GONE);
            } else {
                views.setViewVisibility(R.id.widget_btn_next, View.VISIBLE);
                views.setViewVisibility(R.id.widget_btn_previous, View.VISIBLE);
            }
            if (WidgetPrefs.isRefreshing(appWidgetId)) {
                views.setViewVisibility(R.id.widget_btn_refresh, View.GONE);
                views.setViewVisibility(R.id.widget_btn_refresh_loading, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.widget_btn_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.widget_btn_refresh_loading, View.GONE);
            }
            // Applied after the isRefreshing block so that a refresh requested in this call forces
            // the spinner on.
            if (requestInProgress) {
                views.setViewVisibility(R.id.widget_btn_refresh, View.GONE);
                views.setViewVisibility(R.id.widget_btn_refresh_loading, View.VISIBLE);
            }

// menu
            Intent clickIntent = new Intent(context, SettingActivity.class);
            // The widget id as action keeps intents for different widgets distinct; extras alone
            // would not, so with request code 0 and FLAG_UPDATE_CURRENT they would otherwise share
            // one PendingIntent.
            clickIntent.setAction(String.valueOf(appWidgetId));
            clickIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            // NEW_TASK with CLEAR_TASK opens the settings screen in a freshly cleared task.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This layout's menu button id is the same one the placeholder layout wires.
            views.setOnClickPendingIntent(R.id.widget_btn_menu_5x1, clickPendingIntent);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Used when no address resolves: dashes in every text view, an error icon and the device date
     * and time, with only the menu wired, carrying the widget id and no location.
     */
    public RemoteViews buildPlaceholderViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_5x1_none);

        // update current date
        views.setTextViewText(R.id.widget_text_current_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, " + WeatherUtils.getDateFormatPattern(context)));
        views.setTextViewText(R.id.widget_text_current_time_suffix, "");
        views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "");
        views.setTextViewText(R.id.widget_text_current_location, "--");
        views.setTextViewText(R.id.widget_text_weather_current_temp, "--");
        views.setTextViewText(R.id.widget_text_current_condition, "--");
        views.setImageViewResource(R.id.widget_image_weather_condition, R.drawable.ic_error_black_24dp);

        // The 12-hour format folds the AM/PM marker into the time text, and the suffix view was
        // cleared above.
        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }

        Intent intent = new Intent(context, SettingActivity.class);
        intent.setAction(String.valueOf(appWidgetId));
        // The widget id travels as the standard AppWidgetManager extra here, while the full
        // layout's menu intent passes the location instead.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_btn_menu_5x1, pendingIntent);
        return views;
    }
}
