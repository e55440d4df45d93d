/*
 * Draws the three-row weather widget. updateWidget looks up the address saved for a widget id
 * through the lazily created navigator. If no address resolves, it shows a placeholder layout;
 * otherwise it fills a size-dependent layout from the weather the navigator holds for that address
 * and wires the buttons and forecast lists to PendingIntents. A refresh is requested when the held
 * weather is 30 minutes old or more, or when none is held and no earlier fetch for that address
 * label failed. updateRefreshVisibility flips only the refresh button and its spinner on the live
 * widget, so it can run between full updates as WidgetPrefs.isRefreshing changes.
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

import java.util.TimeZone;

import unnamed.WeatherCache;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;
import unnamed.WeatherIconMapper;
import unnamed.WidgetPrefs;
import unnamed.LocationRepository;

/**
 * Reads the inherited fields navigator, timeFormat, temperatureUnit and addressCount, and writes
 * only navigator; getLayoutId is shared by the full and partial update paths.
 */
public class WidgetProvider_4x3 extends BaseAppWidget {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_4x3.class;
    }

    /**
     * The checks run in order and the first that passes picks the layout, so a size passing
     * several checks gets the large layout, and one passing none gets the small layout;
     * updateRefreshVisibility calls this too, so both updates build on the same layout choice for
     * the same size.
     */
    public int getLayoutId(Context context) {

        if (fitsLargeRows(context)) {
            return R.layout.appwidget_provider_4x3_large;
        } else if (fitsRows(context)) {
            return R.layout.appwidget_provider_4x3_normal;
        } else if (fitsExpandedRows(context)) {
            return R.layout.appwidget_provider_4x3_large_2rows;
        } else {
            return R.layout.appwidget_provider_4x3_small;
        }
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public void updateRefreshVisibility(Context context, int appWidgetId) {
        // This rebuilds only the refresh button pair and pushes it with partiallyUpdateAppWidget,
        // so the widget's other views keep what they show.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        // The button and spinner are always set to opposite visibilities, so exactly one of them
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
     * Builds every view from scratch and pushes the result with a full updateAppWidget, so
     * anything not set here falls back to the layout's defaults.
     */
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Created on first use and then kept in the inherited field, so later updates reuse the
        // same repository.
        if (navigator == null) {
            navigator = new LocationRepository();
        }
        String savedAddress = WidgetPrefs.getWidgetLocation(context, appWidgetId); // widget displayed address
        // A null result routes to the placeholder layout and skips all weather binding and click
        // wiring below; only the final updateAppWidget still runs.
        Address address = navigator.getAddress(context, savedAddress, appWidgetId);

        RemoteViews views;
        if (address == null) {
            views = buildPlaceholderViews(context, appWidgetId);
        } else {
            // This label is the key checked against WidgetPrefs.failedAddresses, so an address
            // whose fetch failed is not requested again.
            String requestLabel = WeatherCache.getAddressLabel(address);
            boolean requestInProgress = false;
            // A null entity means no weather is held for this address and selects the dashed
            // fallback branch further down.
            WeatherEntity entity = navigator.getWeather(context, address);
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));

            // update time and date
            views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
            // The device clock fills the time first, with an empty suffix for 24-hour format;
            // without weather these device-based values are what stays on screen.
            views.setTextViewText(R.id.widget_text_current_time_suffix, "");
            if (timeFormat.equals("12h")) {
                views.setTextViewText(R.id.widget_text_current_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                views.setTextViewText(R.id.widget_text_current_time_suffix, WeatherUtils.formatDate(System.currentTimeMillis(), "a"));
            }
            views.setTextViewText(R.id.widget_text_current_time_suffix, "");
            views.setTextViewText(R.id.widget_text_current_date, formatDateLabel(context, TimeZone.getDefault().getID()));
            views.setTextViewText(R.id.widget_text_current_location, address.getFormatted_address());
            // A default image that the weather branch replaces with the icon mapped from the
            // current conditions.
            views.setImageViewResource(R.id.widget_image_current_weather_condition, R.drawable.ic_gps_fixed_black_24dp);

            if (entity != null) {
                // The offset string is in hours and is turned into milliseconds: "5.5" gives 5.5 ×
                // 3,600,000 = 19,800,000 and "-4" gives -14,400,000. Any parse failure, a null
                // string included, is logged and leaves the offset at 0, so the time then shows as
                // offset 0.
                int timeOffset = 0;
                try {
                    timeOffset = (int) (Float.parseFloat(entity.getOffset()) * 60 * 60 * 1000);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                views.setTextViewText(R.id.widget_text_current_date, formatDateLabel(context, entity.getTimezone()));
                // The displayed time is built from the location offset derived above rather than
                // from the device clock used earlier.
                views.setTextViewText(R.id.widget_text_current_time, TimeFormatter.formatTime(timeOffset, "HH:mm"));
                views.setTextViewText(R.id.widget_text_current_time_suffix, "");
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.widget_text_current_time, TimeFormatter.formatTime(timeOffset, "hh:mm"));
                    views.setTextViewText(R.id.widget_text_current_time_suffix, TimeFormatter.formatTime(timeOffset, "a"));
                }

                views.setTextViewText(R.id.widget_text_current_location, address.getFormatted_address());
                views.setTextViewText(R.id.widget_text_current_condition, WeatherUtils.localizeCondition(entity.getCurrently().getSummary(), context));
                // Two different icons are set: the condition image comes from the inherited
                // getWeatherIconRes using summary and icon code, and the current-condition image
                // comes from WeatherIconMapper using the icon code alone.
                views.setImageViewResource(R.id.widget_image_weather_condition, getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
                views.setImageViewResource(R.id.widget_image_current_weather_condition, WeatherIconMapper.getIconResource(entity.getCurrently().getIcon()));

                // Only "C" triggers conversion, so the stored temperatures are taken as
                // Fahrenheit; each is rounded before conversion and again after (71.6 becomes 72
                // and is then converted and rounded). Any other unit value shows the rounded raw
                // numbers with "F". Daily entry 0 supplies today's high and low, so the daily list
                // must hold at least one entry.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.widget_text_weather_high, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.widget_text_weather_low, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())))));
                    views.setTextViewText(R.id.widget_text_weather_current_temp, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "C");
                } else {
                    views.setTextViewText(R.id.widget_text_weather_high, String.valueOf(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())));
                    views.setTextViewText(R.id.widget_text_weather_low, String.valueOf(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())));
                    views.setTextViewText(R.id.widget_text_weather_current_temp, String.valueOf(Math.round(entity.getCurrently().getTemperature())));
                    views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "F");
                }


                views.setImageViewBitmap(R.id.widget_image_condition_bitmap, null);

                // The precipitation text is "(type description) percent". A probability of "0.5"
                // gives 50%, a null probability is read as "0", and the int cast truncates, so
                // "0.456" shows 45.
                StringBuilder precipitation = new StringBuilder();

                precipitation.append("(").append(WeatherUtils.getPrecipDescription(context, entity.getCurrently().getPrecipType())).append(")");
                try {
                    precipitation.append(" ").append((int) (Float.parseFloat(entity.getCurrently().getPrecipProbability() == null ? "0" : entity.getCurrently().getPrecipProbability()) * 100));
                } catch (NumberFormatException nfe) {
                    // The space was appended before the parse threw.
                    precipitation.append("0");
                }
                precipitation.append("%");
                views.setTextViewText(R.id.widget_text_precipitation, precipitation.toString());
                // The humidity fraction is scaled and rounded: 0.634 becomes 63.4 and rounds to
                // 63, shown as "63%".
                views.setTextViewText(R.id.widget_text_weather_current_humidity, String.valueOf(Math.round(entity.getCurrently().getHumidity() * 100)) + "%");

                // 1,800,000 ms is 30 minutes. Data updated 40 minutes ago (2,400,000 ms), on a
                // connected network, triggers requestRefresh, while this update still goes on to
                // show the cached values.
                if (System.currentTimeMillis() - entity.getUpdatedTime() >= 1800000L && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                }

                bindRemoteAdapters(context, views, appWidgetId);
                WeatherUtils.refreshWidgetData(context, appWidgetId);

            } else {
                // With no cached weather, a refresh is requested unless one for this label has
                // already failed. requestInProgress then forces the loading spinner on below,
                // even though no weather is held yet.
                if (!WidgetPrefs.failedAddresses.contains(requestLabel) && NetworkUtils.isConnected()) {
                    requestRefresh(context, address);
                    requestInProgress = true;
                }
                // With no weather held, the location and condition show dashes, the icons come
                // from the empty code, and the temperature and unit are left blank.
                views.setTextViewText(R.id.widget_text_current_location, "--");
                views.setTextViewText(R.id.widget_text_current_condition, "--");
                views.setImageViewResource(R.id.widget_image_weather_condition, WeatherUtils.getWeatherIconRes(""));
                views.setImageViewResource(R.id.widget_image_current_weather_condition, WeatherIconMapper.getIconResource(""));
                views.setTextViewText(R.id.widget_text_weather_current_temp, "");
                views.setTextViewText(R.id.widget_text_weather_current_temp_unit, "");

                WeatherUtils.refreshWidgetData(context, appWidgetId);
            }


            // Each PendingIntent is built with this widget's id and its own action string, so a
            // click can be told apart by both widget and action.
            PendingIntent selectNextIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_NEXT");
            PendingIntent selectPreviousIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_PREVIOUS");
            PendingIntent refreshIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
            PendingIntent hourlyDataIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_HOURLY_NEXT");
            PendingIntent dailyDataIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");


            views.setOnClickPendingIntent(R.id.widget_btn_next, selectNextIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_previous, selectPreviousIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_refresh, refreshIntent);
            // Collection containers take a template rather than a click intent; their items fill
            // in the rest of the intent when clicked.
            views.setPendingIntentTemplate(R.id.forecast_daily_container, dailyDataIntent);
            views.setPendingIntentTemplate(R.id.forecast_hourly_container, hourlyDataIntent);
            views.setOnClickPendingIntent(R.id.widget_btn_refresh_loading, buildActionIntent(context, 11, "fake"));
            // The next and previous buttons are shown only when more than one address is saved.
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
            // This must come after the isRefreshing block so that a refresh requested during this
            // call shows the spinner whatever isRefreshing returned.
            if (requestInProgress) {
                views.setViewVisibility(R.id.widget_btn_refresh, View.GONE);
                views.setViewVisibility(R.id.widget_btn_refresh_loading, View.VISIBLE);
            }

// menu
            Intent clickIntent = new Intent(context, SettingActivity.class);
            // The widget id is used as the action because intents that differ only in extras count
            // as equal; with request code 0 and FLAG_UPDATE_CURRENT, widgets would otherwise share
            // one PendingIntent and overwrite each other's location extra.
            clickIntent.setAction(String.valueOf(appWidgetId));
            clickIntent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
            // CLEAR_TASK together with NEW_TASK starts the settings screen in a fresh task,
            // clearing whatever task it had before.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_btn_menu, clickPendingIntent);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Used when no address resolves: it shows only the device date and time on the "none" layout
     * and wires just the menu button, passing the widget id instead of a location.
     */
    public RemoteViews buildPlaceholderViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_none);

        // update current date
        views.setTextViewText(R.id.widget_text_none_date, WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, " + WeatherUtils.getDateFormatPattern(context)));
        views.setImageViewResource(R.id.widget_image_none_location, R.drawable.ic_gps_fixed_black_24dp);
        // The 12-hour format puts the AM/PM marker into the same text as "hh:mm a", instead of the
        // separate suffix view the full layout uses.
        if (timeFormat.equals("12h")) {
            views.setTextViewText(R.id.widget_text_none_time, WeatherUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.widget_text_none_time, WeatherUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }

        Intent intent = new Intent(context, SettingActivity.class);
        // The widget id as action keeps this PendingIntent distinct per widget, as in the full
        // layout's menu intent.
        intent.setAction(String.valueOf(appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_btn_menu_none, pendingIntent);
        return views;
    }
}
