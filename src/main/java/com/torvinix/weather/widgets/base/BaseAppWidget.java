/*
 * Records launcher sizes and handles widget button broadcasts for the app's home-screen weather
 * widgets, leaving layout choice and drawing to subclasses. When a widget is resized,
 * onAppWidgetOptionsChanged stores its maximum height under a key for the subclass's row count.
 * The fitsExpandedRows, fitsRows and fitsLargeRows checks later read that height back to choose a
 * layout. onUpdate loads the address count and the unit settings into fields before it calls
 * updateWidget for each id, so subclasses can rely on those fields being set. Buttons send
 * broadcasts built by buildActionIntent back to the concrete provider class. onReceive routes them
 * to location navigation, to a refresh through WidgetService, or to an hourly or daily list
 * refresh.
 */
package com.torvinix.weather.widgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.service.WidgetService;
import com.torvinix.weather.widgets.hourly.WidgetDailyService;
import com.torvinix.weather.widgets.hourly.WidgetHourlyService;

import java.util.List;

import unnamed.LocaleHelper;
import unnamed.LocationRepository;
import unnamed.WeatherCache;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;
import unnamed.WidgetPrefs;

public abstract class BaseAppWidget extends AppWidgetProvider {
    /**
     * Created lazily, both in onReceive and by subclasses before use, because it is an instance
     * field and starts null on each provider instance.
     */
    protected LocationRepository navigator;
    /**
     * Number of saved addresses, set at the start of onUpdate; the 4x4 provider reads it to show
     * or hide the location arrows, and it stays 0 until onUpdate runs.
     */
    protected int addressCount = 0;
    /**
     * Either "C" or "F", set by loadUnitSettings; it reads "C" until that runs.
     */
    protected String temperatureUnit = "C";
    /**
     * Either "12h" or "24h", set by loadUnitSettings; it reads "12h" until that runs.
     */
    protected String timeFormat = "12h";

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The wrapped context is used for the preference writes and the redraw below, while the
        // raw context goes only to super.
        Context localizedContext = LocaleHelper.wrap(context);
        // The cast unboxes an Integer, so a bundle missing the key throws here.
        int maxWidth = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // Remember the height for this row count and whether it is tall enough for the large layout
        if (getRowCount() == 1) {
            // The key depends only on the row count, so every widget of this provider shares the
            // height of whichever one was resized last.
            SPUtils.getInstance().put("APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            // The thresholds in this chain (100, 224, 345 and 468 for 1 to 4 rows) match those in
            // fitsRows, so the large-layout flag agrees with fitsRows for the same stored height.
            // Row counts outside 1 to 4 store nothing and leave the flag unchanged, but they still
            // reach the redraw.
            if (maxHeight >= 100) {
                WidgetPrefs.setLargeLayout(localizedContext, true);
            } else {
                WidgetPrefs.setLargeLayout(localizedContext, false);
            }
        } else if (getRowCount() == 2) {
            SPUtils.getInstance().put("APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                WidgetPrefs.setLargeLayout(localizedContext, true);
            } else {
                WidgetPrefs.setLargeLayout(localizedContext, false);
            }
        } else if (getRowCount() == 3) {
            SPUtils.getInstance().put("APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                WidgetPrefs.setLargeLayout(localizedContext, true);
            } else {
                WidgetPrefs.setLargeLayout(localizedContext, false);
            }

        } else if (getRowCount() == 4) {
            SPUtils.getInstance().put("APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                WidgetPrefs.setLargeLayout(localizedContext, true);
            } else {
                WidgetPrefs.setLargeLayout(localizedContext, false);
            }
        }
        // Redraws every widget so that the layout checks, which read the height just stored, take
        // effect at once.
        WeatherUtils.updateAllWidgets(localizedContext);
        LogUtils.e("---------------");
        LogUtils.e("appWidgetId: " + appWidgetId);
        LogUtils.e("maxWidth: " + maxWidth);
        LogUtils.e("maxHeight: " + maxHeight);
        LogUtils.e("---------------");
    }

    /**
     * Passed to the navigator's moveNext and movePrevious calls in onReceive.
     */
    public abstract Class getProviderClass();

    /**
     * Lowest of the three size checks: true when the stored height for this row count reaches 89,
     * 198, 308 or 417 for 1 to 4 rows. A height that was never stored reads as 1 and fails, but
     * for 1 or 2 rows a device whose model string starts with "SM-G950F" passes anyway. Example: a
     * 4-row widget stored at 420 passes here (420 ≥ 417) but fails fitsRows (420 < 468).
     */
    protected boolean fitsExpandedRows(Context context) {
        boolean fitsRows = false;
        String model = Build.MODEL;
        if (getRowCount() == 1) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 89) {
                fitsRows = true;
            } else {
                if (model.startsWith("SM-G950F")) {
                    fitsRows = true;
                }
            }
        } else if (getRowCount() == 2) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 198) {
                fitsRows = true;
            } else {
                if (model.startsWith("SM-G950F")) {
                    fitsRows = true;
                }
            }
        } else if (getRowCount() == 3) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308) {
                fitsRows = true;
            }
        } else if (getRowCount() == 4) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417) {
                fitsRows = true;
            }
        } else {
            fitsRows = false;
        }
        return fitsRows;
    }

    /**
     * Middle size check, using the same thresholds as onAppWidgetOptionsChanged: 100, 224, 345 or
     * 468 for 1 to 4 rows. A height that was never stored reads as 1 and fails, and any row count
     * outside 1 to 4 returns false.
     */
    protected boolean fitsRows(Context context) {
        boolean fitsRows = false;
        if (getRowCount() == 1) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100) {
                fitsRows = true;
            }
        } else if (getRowCount() == 2) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224) {
                fitsRows = true;
            }
        } else if (getRowCount() == 3) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345) {
                fitsRows = true;
            }
        } else if (getRowCount() == 4) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468) {
                fitsRows = true;
            }
        } else {
            fitsRows = false;
        }
        return fitsRows;
    }

    /**
     * Highest size check: 125, 270, 415 or 560 for 1 to 4 rows. Each threshold is above the
     * matching fitsRows and fitsExpandedRows threshold, so any height that passes here also passes
     * both of those. A caller must therefore test this one first to get the largest layout that
     * fits, as the 4x4 provider does.
     */
    protected boolean fitsLargeRows(Context context) {
        boolean large = false;
        if (getRowCount() == 1) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125) {
                large = true;
            }
        } else if (getRowCount() == 2) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270) {
                large = true;
            }
        } else if (getRowCount() == 3) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415) {
                large = true;
            }
        } else if (getRowCount() == 4) {
            if (SPUtils.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560) {
                large = true;
            }
        } else {
            large = false;
        }
        return large;
    }

    /**
     * Builds a weekday plus date for the given zone, adding the weekday only when TimeFormatter's
     * text does not already begin with it, so the weekday is never shown twice. Example: a day of
     * "Mon" with a date of "12 Mar" gives "Mon, 12 Mar", while a date of "Mon 12 Mar" is kept
     * unchanged.
     */
    protected String formatDateLabel(Context context, String timeZoneName) {
        StringBuilder sb = new StringBuilder();
        String day = WeatherUtils.formatDateInZone(System.currentTimeMillis(), timeZoneName, "EEE");
        String time = TimeFormatter.formatDate(context, System.currentTimeMillis(), timeZoneName);
        if (!time.startsWith(day)) {
            sb.append(day);
            sb.append(", ");
        }
        sb.append(time);
        return sb.toString().trim();
    }

    /**
     * Takes a speed in mph, as every branch converts from mph, and renders it in the unit saved
     * under WIND_SPEED_UNIT as a whole number followed by a space and the unit label. The setting
     * is compared with the String.valueOf of WindSpeed constants. An unset setting counts as Kmh,
     * and a value matching none of the four listed units falls through to the raw mph figure.
     * Math.round rounds halves up, so a converted 16.5 shows as 17.
     */
    protected String formatWindSpeed(Context context, double windSpeed) {
        StringBuilder sb = new StringBuilder();
        if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", String.valueOf(WindSpeed.Kmh)).equals(String.valueOf(WindSpeed.Kmh))) {
            sb.append(String.valueOf(Math.round(WeatherUtils.mphToKmh(windSpeed))));
            sb.append(" ");
            sb.append(context.getString(R.string.kmh));
        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", String.valueOf(WindSpeed.Kmh)).equals(String.valueOf(WindSpeed.Ms))) {
            sb.append(String.valueOf(Math.round(WeatherUtils.mphToMs(windSpeed))));
            sb.append(" ");
            sb.append(context.getString(R.string.ms));
        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", String.valueOf(WindSpeed.Kmh)).equals(String.valueOf(WindSpeed.Knot))) {
            sb.append(String.valueOf(Math.round(WeatherUtils.mphToKnots(windSpeed))));
            sb.append(" ");
            sb.append(context.getString(R.string.knots));
        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", String.valueOf(WindSpeed.Kmh)).equals(String.valueOf(WindSpeed.Fts))) {
            sb.append(String.valueOf(Math.round(WeatherUtils.mphToFts(windSpeed))));
            sb.append(" ");
            sb.append(context.getString(R.string.fts));
        } else {
            sb.append(String.valueOf(Math.round(windSpeed)));
            sb.append(" ");
            sb.append(context.getString(R.string.mph));
        }
        return sb.toString().trim();
    }

    /**
     * Picks a background drawable for the condition code, replaced by the humidity background
     * whenever the summary contains "Humid"; that match is case-sensitive, and a null summary
     * throws.
     */
    protected int getWeatherIconRes(String summary, String condition) {
        int iconRes = WeatherUtils.getWeatherIconBackground(condition);
        if (summary.contains("Humid")) {
            iconRes = R.drawable.weather_icon_bg_humidity;
        }
        return iconRes;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Set before the loop because the 4x4 provider's updateWidget reads it to decide whether
        // the next and previous arrows show.
        addressCount = WeatherCache.getAddressList(context).size();
        Context localizedContext = LocaleHelper.wrap(context);
        // Fills timeFormat and temperatureUnit, which updateWidget reads, so it must run before
        // any widget is drawn.
        loadUnitSettings(localizedContext);
        for (int appWidgetId : appWidgetIds) {
            LogUtils.d("appWidgetId: " + appWidgetId);
            // Each widget is drawn inside its own try, so a failure such as missing forecast data
            // does not stop the remaining ids; the failing widget keeps its previous views because
            // updateAppWidget is never reached for it.
            try {
                updateWidget(localizedContext, appWidgetManager, appWidgetId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onUpdate(localizedContext, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets AppWidgetProvider dispatch the standard widget broadcasts, such as update and
        // options changed, before the custom actions below are checked.
        super.onReceive(context, intent);
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String action = "";
            // Stays -1 when the broadcast carries no widget id.
            int appWidgetId = -1;
            // The action is read from this extra rather than from intent.getAction(), because
            // buildActionIntent appends the widget id to the intent action.
            if (extras.containsKey("com.torvinix.weather.proWIDGET_ACTION")) {
                action = String.valueOf(extras.getString("com.torvinix.weather.proWIDGET_ACTION", ""));
            }
            if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (!action.isEmpty()) {
                LogUtils.e("[" + appWidgetId + "]: " + action);
                // Created here too, since a broadcast can arrive on an instance whose updateWidget
                // never ran.
                if (navigator == null) {
                    navigator = new LocationRepository();
                }
                if (action.equals(NEXT)) {
                    navigator.moveNext(context, appWidgetId, getProviderClass());
                }
                if (action.equals(PREVIOUS)) {
                    navigator.movePrevious(context, appWidgetId, getProviderClass());
                }
                if (action.equals(REFRESH)) {
                    // With no connection the user sees a toast and nothing else changes, not even
                    // the failed mark for the address.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort(R.string.no_internet_connection);
                        return;
                    }
                    String addressId = WidgetPrefs.getWidgetLocation(context, appWidgetId);
                    // Clearing the failed mark lets a later updateWidget request a fetch for this
                    // address again while it still has no data.
                    WidgetPrefs.failedAddresses.remove(addressId);
                    LogUtils.e("address_id: " + addressId);
                    Address address = findAddress(context, addressId);
                    // When the id resolves to no address, the click has no further effect and no
                    // indicator is shown.
                    if (address != null) {
                        if (NetworkUtils.isConnected()) {
                            // The widget is marked as refreshing before updateRefreshVisibility
                            // runs, because that method reads the mark to swap the refresh button
                            // for the updating indicator.
                            WidgetPrefs.markRefreshing(appWidgetId, addressId);
                            requestRefresh(context, address);
                            updateRefreshVisibility(context, appWidgetId);
                        }
                    }
                }
                if (action.equals(HOURLY_NEXT)) {
                    // These ids come from clicks on hourly list rows. The widget id is recorded as
                    // a string in hourlyWidgetIds before refreshWidgetData is called for it, and
                    // the daily branch below does the same with dailyWidgetIds.
                    WidgetPrefs.hourlyWidgetIds.add(String.valueOf(appWidgetId));
                    WeatherUtils.refreshWidgetData(context, appWidgetId);
                }
                if (action.equals(DAILY_NEXT)) {
                    WidgetPrefs.dailyWidgetIds.add(String.valueOf(appWidgetId));
                    WeatherUtils.refreshWidgetData(context, appWidgetId);
                }
            }
        }
    }

    /**
     * Number of grid rows the concrete widget spans. It selects the stored height key and the
     * thresholds used by the size checks, and values other than 1 to 4 make every check false.
     */
    public abstract int getRowCount();

    /**
     * Redraws only the refresh and updating toggle of one widget; onReceive calls it right after
     * marking a refresh.
     */
    public abstract void updateRefreshVisibility(Context context, int appWidgetId);

    /**
     * Builds and pushes the full views of one widget; onUpdate calls it with timeFormat,
     * temperatureUnit and addressCount already set.
     */
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void bindRemoteAdapters(Context context, RemoteViews rv, int appWidgetId) {
        Intent dailyIntent = new Intent(context, WidgetDailyService.class);
        dailyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dailyIntent.setData(Uri.parse(dailyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.forecast_daily_container, dailyIntent);
        rv.setEmptyView(R.id.forecast_daily_container, R.layout.appwidget_placeholder_layout);

        Intent hourlyIntent = new Intent(context, WidgetHourlyService.class);
        hourlyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        hourlyIntent.setData(Uri.parse(hourlyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.forecast_hourly_container, hourlyIntent);
        rv.setEmptyView(R.id.forecast_hourly_container, R.layout.appwidget_placeholder_layout);
    }

    protected void loadUnitSettings(Context context) {
        // Read again on every onUpdate, so a changed time or temperature setting shows on the next
        // update.
        if (WeatherUtils.is12HourFormat(context)) {
            timeFormat = "12h";
        } else {
            timeFormat = "24h";
        }
        if (WeatherUtils.isFahrenheit(context)) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
    }

    /**
     * Builds a broadcast to the runtime provider class that carries the widget id and the bare
     * action as extras. The intent action is the action with the widget id appended; for example,
     * NEXT for widget 42 ends in "NEXT42". That keeps each widget-and-button pair a distinct
     * PendingIntent even though all of them use request code 0, so FLAG_UPDATE_CURRENT does not
     * overwrite one button's extras with another's.
     */
    protected PendingIntent buildActionIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("com.torvinix.weather.proWIDGET_ACTION", action);
        intent.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Asks WidgetService to fetch data for one address, named by WeatherCache's label for it, with
     * the REFRESH string used as both key and value of the flag extra. Any exception while
     * starting the service is logged and swallowed, so callers on the update path carry on.
     */
    protected void requestRefresh(Context context, Address address) {
        try {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(REFRESH, REFRESH);
            intent.putExtra("ADDRESS_ID", WeatherCache.getAddressLabel(address));
            WidgetService.startWidgetUpdate(context, intent);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Resolves a stored widget location id. "CURRENT_ADDRESS" in any letter case returns the
     * cached current address; otherwise the result is the first saved address whose formatted
     * address matches the id, ignoring case. Entries that throw while being compared are skipped,
     * a null id ends in the outer catch, and no match yields null.
     */
    protected Address findAddress(Context context, String addressId) {
        try {
            List<Address> mAddressList = WeatherCache.getAddressList(context);
            if (addressId.equalsIgnoreCase("CURRENT_ADDRESS")) {
                return WeatherCache.loadCurrentAddress(context);
            } else {
                for (int i = 0; i < mAddressList.size(); i++) {
                    try {
                        if (mAddressList.get(i).getFormatted_address().equalsIgnoreCase(addressId)) {
                            return mAddressList.get(i);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return null;
    }

    /**
     * Action names carried in the action extra and used as prefixes of the intent actions;
     * onReceive compares the extra with these exactly.
     */
    protected static final String NEXT = "com.torvinix.weather.proWIDGET_NEXT";
    protected static final String PREVIOUS = "com.torvinix.weather.proWIDGET_PREVIOUS";
    protected static final String REFRESH = "com.torvinix.weather.proWIDGET_REFRESH";
    protected static final String HOURLY_NEXT = "com.torvinix.weather.proWIDGET_HOURLY_NEXT";
    protected static final String DAILY_NEXT = "com.torvinix.weather.proWIDGET_DAILY_NEXT";
}
