/*
 * Renders the three-row transparent weather widget along the same path as the two-row variant. It
 * also binds collection adapters and sets a click template carrying the DAILY_NEXT action.
 * updateWidget asks the lazily created navigator for the widget's address and weather, then picks
 * one of three outcomes. It uses the placeholder layout when no address resolves, fills the fields
 * when weather is stored, and shows dashes plus a possible fetch when it is not.
 * WidgetPrefs.isRefreshing switches the pair of views tied to the refresh action, both here and in
 * updateRefreshVisibility, which sends only that change as a partial update.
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
 * Three-row transparent widget. Its fields and helpers such as fitsLargeRows, formatWindSpeed and
 * bindRemoteAdapters are inherited from BaseAppWidget.
 */
public class WidgetTransparentProvider_5x3 extends BaseAppWidget
{
  @Override
  public Class getProviderClass()
  {
    return WidgetTransparentProvider_5x3.class;
  }

  @Override
  public int getRowCount()
  {
    return 3;
  }

  /**
   * The first size test that holds picks the layout, so the order of the checks matters when more
   * than one is true. The final layout is returned when none holds.
   */
  public int getLayoutResId(Context context)
  {
    if (fitsLargeRows(context))
      return 2131493064;
    if (fitsRows(context))
      return 2131493065;
    if (fitsExpandedRows(context))
      return 2131493063;
    return 2131493062;
  }

  /**
   * This redraws only the refresh and progress views.
   */
  @Override
  public void updateRefreshVisibility(Context context, int appWidgetId)
  {
    // Only the two visibility actions go into this RemoteViews. The partial update keeps every
    // other field already on screen, which a full updateAppWidget with this object would wipe.
    RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));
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
    // The repository is built on first use and reused by later calls on this instance.
    if (this.navigator == null)
      this.navigator = new LocationRepository();
    Address address = this.navigator.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
    RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutResId(context));
    // The layout created above is discarded, and the placeholder, with its own fixed layout, is
    // sent instead.
    if (address == null)
    {
      views = buildPlaceholderViews(context, appWidgetId);
    }
    else
    {
      // This label is the key checked against WidgetPrefs.failedAddresses in the no-weather
      // branch.
      String addressKey = WeatherCache.getAddressLabel(address);
      WeatherEntity entity = this.navigator.getWeather(context, address);
      views.setTextViewText(2131296828, address.getFormatted_address());
      views.setTextViewText(2131296913, formatDateLabel(context, TimeZone.getDefault().getID()));
      boolean refreshing;
      if (entity != null)
      {
        // Zero is kept only if both the parsing and the zone lookup throw.
        int offsetMillis = 0;
        try
        {
          // The offset is in hours, so "-3" gives -3 × 3,600,000 = -10,800,000 ms. A null or
          // malformed value is logged and the offset stays 0 until the zone lookup below.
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
            // An unrecognised ID yields GMT instead of throwing, which sets the offset to 0. Only
            // an exception here, such as from a null ID, keeps the parsed offset.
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
        // The fraction becomes a rounded percent, so 0.5 shows as "50%".
        views.setTextViewText(2131296844, String.valueOf(Math.round(entity.getCurrently().getHumidity() * 100.0D)) + "%");
        views.setTextViewText(2131296907, WeatherUtils.getUvIndexLabel(context, entity.getCurrently().getUvIndex()));
        views.setImageViewResource(2131296498, getWeatherIconRes(entity.getCurrently().getSummary(), entity.getCurrently().getIcon()));
        // Today's values come from the first daily entry, which must exist. A moon phase that does
        // not parse as a number throws NumberFormatException out of this method.
        views.setImageViewResource(2131296480, WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(entity.getDaily().getData().get(0).getMoonPhase())));
        // For "C", each value is rounded, converted by fahrenheitToCelsius and rounded again. Any
        // other setting shows the rounded stored number as is.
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
        // "12h" splits the time and its AM/PM marker across two views. Any other format string
        // gives 24-hour time with the marker view blanked. Both use the offset computed above.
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
        StringBuilder precipBuilder = new StringBuilder().append("(").append(WeatherUtils.getPrecipDescription(context, entity.getCurrently().getPrecipType())).append(")");
        try
        {
          precipBuilder.append(" ");
          // A null probability is read as "0", and the fraction is truncated, not rounded, so
          // 0.999 shows as 99. On a parse failure the space has already been added, giving
          // "(description) 0%".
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
        // Collection adapters are bound only when weather is present. The no-weather branch skips
        // this and the following WeatherUtils.refreshWidget call.
        bindRemoteAdapters(context, views, appWidgetId);
        WeatherUtils.refreshWidget(context, appWidgetId);
        // Even when a stale-data fetch was just requested, refreshing stays false, so the view
        // pair is driven by WidgetPrefs only.
        refreshing = false;
      }
      else
      {
        // The failed set prevents another fetch for an address whose fetch has failed.
        if ((!WidgetPrefs.failedAddresses.contains(addressKey)) && (NetworkUtils.isConnected()))
        {
          requestRefresh(context, address);
          refreshing = true;
        }
        else
        {
          refreshing = false;
        }
        // Without stored weather, the date and clock use the device clock and zone rather than a
        // location offset, and the data fields show "--".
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
      PendingIntent refreshIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_REFRESH");
      PendingIntent dailyNextIntent = buildActionIntent(context, appWidgetId, "com.torvinix.weather.proWIDGET_DAILY_NEXT");
      views.setOnClickPendingIntent(2131296492, refreshIntent);
      // The daily-next intent is set as a template on a collection view, so its items supply their
      // own fill-in extras instead of each holding its own PendingIntent.
      views.setPendingIntentTemplate(2131296942, dailyNextIntent);
      views.setOnClickPendingIntent(2131296493, buildActionIntent(context, 11, "fake"));
      // The WidgetPrefs state sets the pair first. The block after it then forces the second view
      // when this pass began a fetch for missing weather, so the two blocks must stay in this
      // order.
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
      // The widget id as the action keeps each widget's PendingIntent distinct, since matching
      // ignores extras and all of them use request code 0.
      intent.setAction(String.valueOf(appWidgetId));
      intent.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
      // NEW_TASK with CLEAR_TASK starts the settings screen in a cleared task.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      views.setOnClickPendingIntent(2131296668, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    // The filled or placeholder views replace the widget's entire content in one full update.
    appWidgetManager.updateAppWidget(appWidgetId, views);
  }

  public RemoteViews buildPlaceholderViews(Context context, int appWidgetId)
  {
    // A single fixed layout serves as the placeholder at every widget size, titled from a string
    // resource.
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
    // Here the settings intent passes the widget id under "appWidgetId" instead of a location, and
    // it leaves out CLEAR_TASK.
    Intent intent = new Intent(context, SettingActivity.class);
    intent.setAction(String.valueOf(appWidgetId));
    intent.putExtra("appWidgetId", appWidgetId);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    views.setOnClickPendingIntent(2131296668, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    return views;
  }
}
