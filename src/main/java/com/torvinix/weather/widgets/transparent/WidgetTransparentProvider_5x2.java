/*
 * Draws the two-row transparent weather widget for one widget id from the address and weather
 * stored for it. updateWidget resolves the address through the inherited navigator and then takes
 * one of three paths: with no address it pushes the layout from buildPlaceholderViews; with
 * weather it fills the conditions, temperatures, clock and precipitation text; with an address but
 * no weather it shows dashes and may start a fetch through requestRefresh.
 * WidgetPrefs.isRefreshing decides which of the two views tied to the refresh action is shown.
 * updateRefreshVisibility reapplies just that choice without redrawing the rest. The inherited
 * temperatureUnit and timeFormat fields pick the units and the clock style.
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
 * Two-row transparent widget. The navigator, temperatureUnit and timeFormat fields, and helpers
 * such as fitsRows, formatDateLabel and requestRefresh, come from BaseAppWidget.
 */
public class WidgetTransparentProvider_5x2 extends BaseAppWidget
{
  @Override
  public Class getProviderClass()
  {
    return WidgetTransparentProvider_5x2.class;
  }

  @Override
  public int getRowCount()
  {
    return 2;
  }

  /**
   * The size tests run in a fixed order and the first one that holds picks the layout, so when
   * several hold, the earlier check wins. The last layout is the fallback when none holds.
   */
  public int getLayoutResId(Context context)
  {
    if (fitsLargeRows(context))
      return 2131493060;
    if (fitsRows(context))
      return 2131493061;
    if (fitsExpandedRows(context))
      return 2131493059;
    return 2131493058;
  }

  @Override
  public void updateRefreshVisibility(Context context, int appWidgetId)
  {
    // This fresh RemoteViews carries only the two visibility actions. partiallyUpdateAppWidget
    // merges them into what is already on screen, whereas updateAppWidget would replace all other
    // content with this otherwise empty layout.
    RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));
    // Exactly one of the two views is visible at a time.
    if (WidgetPrefs.isRefreshing(appWidgetId))
    {
      views.setViewVisibility(2131296492, View.GONE);
      views.setViewVisibility(2131296493, View.VISIBLE);
    }
    else
    {
      views.setViewVisibility(2131296492, View.VISIBLE);
      views.setViewVisibility(2131296493, View.GONE);
    }
    AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
  }

  @Override
  public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
  {
    // navigator is created on first use and kept on the instance for later updates.
    if (this.navigator == null)
      this.navigator = new LocationRepository();
    Address address = this.navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
    RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));
    // With no stored address, the layout built above is dropped and the placeholder layout is used
    // in its place.
    if (address == null)
    {
      views = buildPlaceholderViews(context, appWidgetId);
    }
    else
    {
      // This label is the key looked up in WidgetPrefs.failedAddresses when no weather is stored.
      String addressKey = WeatherCache.getAddressLabel(address);
      WeatherEntity entity = this.navigator.getWeather(context, address);
      views.setTextViewText(2131296828, address.getFormatted_address());
      views.setTextViewText(2131296913, formatDateLabel(context, TimeZone.getDefault().getID()));
      boolean refreshing;
      if (entity != null)
      {
        // Zero is kept only if both the parsing and the zone lookup throw, so the clock then formats
        // with a zero offset.
        int offsetMillis = 0;
        try
        {
          // The reported offset is read as hours and converted to milliseconds, so "5.5" gives 5.5
          // × 3,600,000 = 19,800,000. A null or non-numeric value throws, is logged, and leaves
          // the offset at 0.
          offsetMillis = (int)(Float.parseFloat(entity.getOffset()) * 60.0F * 60.0F * 1000.0F);
        }
        catch (Exception exception)
        {
          LogUtils.e(exception);
        }
        try
        {
          // The offset of the local or the location's time zone, daylight saving included, wins over the reported one
          if (address.isCurrentAddress)
          {
            int rawOffset = TimeZone.getDefault().getRawOffset();
            if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()))
              rawOffset += TimeZone.getDefault().getDSTSavings();
            if (offsetMillis != rawOffset)
              offsetMillis = rawOffset;
          }
          else
          {
            // TimeZone.getTimeZone returns GMT for an unknown ID, so the offset then becomes 0
            // rather than keeping the parsed value. Only a thrown exception leaves the parsed
            // offset in place.
            TimeZone timeZone = TimeZone.getTimeZone(entity.getTimezone());
            int rawOffset = timeZone.getRawOffset();
            if (timeZone.inDaylightTime(Calendar.getInstance().getTime()))
              rawOffset += timeZone.getDSTSavings();
            if (offsetMillis != rawOffset)
              offsetMillis = rawOffset;
          }
        }
        catch (Exception exception)
        {
          LogUtils.e(exception);
        }
        views.setTextViewText(2131296913, formatDateLabel(context, entity.getTimezone()));
        views.setTextViewText(2131296872, WeatherUtils.localizeCondition(entity.getCurrently().getSummary(), context));
        // Humidity is a fraction scaled to a rounded percent, so 0.634 becomes "63%".
        views.setTextViewText(2131296844, String.valueOf(Math.round(entity.getCurrently().getHumidity() * 100.0D)) + "%");
        views.setTextViewText(2131296907, WeatherUtils.getUvIndexLabel(context, entity.getCurrently().getUvIndex()));
        views.setImageViewResource(2131296498, getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
        // The first daily entry supplies the moon phase and the max and min temperatures below.
        // Its moon phase must parse as a number, because a NumberFormatException from this line is
        // not caught here.
        views.setImageViewResource(2131296480, WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(entity.getDaily().getData().get(0).getMoonPhase())));
        // In the "C" branch each value is rounded, passed to fahrenheitToCelsius and rounded
        // again. Any other unit string shows the rounded stored value unchanged.
        if (this.temperatureUnit.equals("C"))
        {
          views.setTextViewText(2131296880, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getCurrently().getTemperature())))));
          views.setTextViewText(2131296881, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMax())))));
          views.setTextViewText(2131296883, String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(Math.round(entity.getDaily().getData().get(0).getTemperatureMin())))));
        }
        else
        {
          views.setTextViewText(2131296880, String.valueOf(Math.round(Math.round(entity.getCurrently().getTemperature()))));
          views.setTextViewText(2131296881, String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMax()))));
          views.setTextViewText(2131296883, String.valueOf(Math.round(Math.round(entity.getDaily().getData().get(0).getTemperatureMin()))));
        }
        // Only the exact string "12h" gives the 12-hour clock, with its AM/PM marker in a separate
        // view. Every other value gives 24-hour time and blanks that view. Both use the offset
        // worked out above.
        if (this.timeFormat.equals("12h"))
        {
          views.setTextViewText(2131296895, TimeFormatter.formatTime(offsetMillis, "hh:mm"));
          views.setTextViewText(2131296899, TimeFormatter.formatTime(offsetMillis, "a"));
        }
        else
        {
          views.setTextViewText(2131296895, TimeFormatter.formatTime(offsetMillis, "HH:mm"));
          views.setTextViewText(2131296899, "");
        }
        // The text takes the form "(description) NN%". The description and the closing "%" are
        // added outside the try, so a failed parse still yields "(description) 0%".
        StringBuilder precipBuilder = new StringBuilder().append("(").append(WeatherUtils.getPrecipDescription(context, entity.getCurrently().getPrecipType())).append(")");
        try
        {
          precipBuilder.append(" ");
          // A null probability counts as 0. The fraction is truncated to a whole percent, so 0.456
          // shows as "45%". An unparsable value falls back to 0 so the text keeps its shape.
          precipBuilder.append((int)(Float.parseFloat(entity.getCurrently().getPrecipProbability() == null ? "0" : entity.getCurrently().getPrecipProbability()) * 100.0F));
        }
        catch (NumberFormatException numberFormatException)
        {
          precipBuilder.append("0");
        }
        views.setTextViewText(2131296866, precipBuilder.append("%").toString());
        views.setTextViewText(2131296923, formatWindSpeed(context, entity.getCurrently().getWindSpeed()));
        // Data older than 30 minutes is refreshed when online
        if ((System.currentTimeMillis() - entity.getUpdatedTime() >= 1800000L) && (NetworkUtils.isConnected()))
          requestRefresh(context, address);
        // A fetch started above for stale data still leaves refreshing false. The old values stay
        // on screen and the view pair follows WidgetPrefs alone.
        refreshing = false;
      }
      else
      {
        // The failed set keeps a fetch from starting again for an address whose fetch has
        // already failed.
        if ((!WidgetPrefs.failedAddresses.contains(addressKey)) && (NetworkUtils.isConnected()))
        {
          requestRefresh(context, address);
          refreshing = true;
        }
        else
        {
          refreshing = false;
        }
        // With no stored weather, the date and clock come from the device clock rather than from a
        // location's offset, and every data field shows "--".
        views.setTextViewText(2131296913, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "EEEE, MMMM dd"));
        views.setTextViewText(2131296872, "--");
        views.setTextViewText(2131296880, "--");
        views.setTextViewText(2131296881, "--");
        views.setTextViewText(2131296883, "--");
        views.setTextViewText(2131296923, "--");
        views.setTextViewText(2131296866, "--");
        views.setTextViewText(2131296844, "--");
        views.setTextViewText(2131296907, "--");
        views.setImageViewResource(2131296498, 2131231177);
        if (this.timeFormat.equals("12h"))
        {
          views.setTextViewText(2131296895, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "hh:mm"));
          views.setTextViewText(2131296899, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "a"));
        }
        else
        {
          views.setTextViewText(2131296895, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "HH:mm"));
          views.setTextViewText(2131296899, "");
        }
      }
      // These two views form the pair whose visibility is switched below. Only the first is bound
      // to the WIDGET_REFRESH broadcast for this widget id.
      views.setOnClickPendingIntent(2131296492, buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH"));
      views.setOnClickPendingIntent(2131296493, buildActionIntent(context, 11, "fake"));
      // Visibility is first taken from WidgetPrefs.isRefreshing and then forced to the second view
      // when this pass has just started a fetch for missing weather. The second block must come
      // after the first so that it can override it.
      if (WidgetPrefs.isRefreshing(appWidgetId))
      {
        views.setViewVisibility(2131296492, View.GONE);
        views.setViewVisibility(2131296493, View.VISIBLE);
      }
      else
      {
        views.setViewVisibility(2131296492, View.VISIBLE);
        views.setViewVisibility(2131296493, View.GONE);
      }
      if (refreshing)
      {
        views.setViewVisibility(2131296492, View.GONE);
        views.setViewVisibility(2131296493, View.VISIBLE);
      }
      Intent intent = new Intent(context, SettingActivity.class);
      // Using the widget id as the action makes the intent differ for each widget. PendingIntent
      // matching ignores extras, so with request code 0 everywhere, widgets would otherwise share
      // one PendingIntent and the latest location extra.
      intent.setAction(String.valueOf(appWidgetId));
      intent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
      // CLEAR_TASK combined with NEW_TASK clears any existing task before the settings screen
      // starts.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // FLAG_UPDATE_CURRENT overwrites the extras of an existing matching intent.
      views.setOnClickPendingIntent(2131296668, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    // Whichever views were built, filled or placeholder, replace the widget's whole content here.
    appWidgetManager.updateAppWidget(appWidgetId, views);
  }

  public RemoteViews buildPlaceholderViews(Context context, int appWidgetId)
  {
    // The placeholder uses one fixed layout whatever the widget size, and its title is a string
    // resource instead of an address.
    RemoteViews views = new RemoteViews(context.getPackageName(), 2131493042);
    views.setTextViewText(2131296828, context.getString(2131624117));
    views.setTextViewText(2131296913, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "EEEE, MMMM dd"));
    views.setTextViewText(2131296872, "--");
    views.setTextViewText(2131296880, "--");
    views.setTextViewText(2131296881, "--");
    views.setTextViewText(2131296883, "--");
    views.setTextViewText(2131296923, "--");
    views.setTextViewText(2131296866, "--");
    views.setTextViewText(2131296844, "--");
    views.setTextViewText(2131296907, "--");
    views.setImageViewResource(2131296498, 2131231177);
    if (this.timeFormat.equals("12h"))
    {
      views.setTextViewText(2131296895, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "hh:mm"));
      views.setTextViewText(2131296899, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "a"));
    }
    else
    {
      views.setTextViewText(2131296895, WeatherUtils.formatDate(Long.valueOf(System.currentTimeMillis()), "HH:mm"));
      views.setTextViewText(2131296899, "");
    }
    // Unlike the filled widget, this intent carries the widget id under "appWidgetId" rather than
    // a location extra, and it does not clear the task.
    Intent intent = new Intent(context, SettingActivity.class);
    intent.setAction(String.valueOf(appWidgetId));
    intent.putExtra("appWidgetId", appWidgetId);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    views.setOnClickPendingIntent(2131296668, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    return views;
  }
}
