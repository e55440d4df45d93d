package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.DataHour;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rows of a widget's hourly list, built from the cached weather of the address that widget
 * (EXTRA_APPWIDGET_ID) shows. The list holds one page of rows; a tap on it (HOURLY_NEXT) turns to
 * the next page, wrapping after the last.
 */
public class HourlyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    protected static final int PAGE_SIZE = 5;
    protected final Context context;
    private final int appWidgetId;
    private final List<RemoteViews> rows = new ArrayList<>();
    /**
     * Only ever grows; firstRow takes it modulo the page count, so pages wrap.
     */
    protected int page = 0;

    public HourlyRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // INVALID_APPWIDGET_ID when the intent has no widget id.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Cleared first, so a missing address or weather leaves an empty list rather than stale
        // rows.
        rows.clear();
        // The provider marks the widget when its list was tapped, then asks for new data.
        if (pageRequests().remove(String.valueOf(appWidgetId))) {
            // remove returns true only if the id was there, so each tap turns exactly one page.
            page++;
        }
        LocationRepository repository = new LocationRepository();
        Address address = repository.getAddress(context, WidgetPrefs.getWidgetLocation(context, appWidgetId), appWidgetId);
        WeatherEntity entity = address == null ? null : repository.getWeather(context, address);
        if (entity == null) {
            return;
        }
        // The entity's offset is in hours, e.g. "5.5" gives 19800000 ms.
        int offsetMillis = 0;
        // A null or malformed offset leaves 0.
        try {
            offsetMillis = (int) (Float.parseFloat(entity.getOffset()) * 60 * 60 * 1000);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        buildRows(entity, offsetMillis, rows);
    }

    protected Set<String> pageRequests() {
        return WidgetPrefs.hourlyWidgetIds;
    }

    /**
     * The next 24 hours, one page of them.
     */
    protected void buildRows(WeatherEntity entity, int offsetMillis, List<RemoteViews> rows) {
        List<DataHour> hours = entity.getHourly().getData();
        // "h a" shows, for example, "3 PM"; "HH:mm" shows "15:00".
        String pattern = WeatherUtils.is12HourFormat(context) ? "h a" : "HH:mm";
        // At most 24 hours, which makes 5 pages, the last holding 4 rows.
        int count = Math.min(hours.size(), 24);
        for (int i = firstRow(count); i < Math.min(firstRow(count) + PAGE_SIZE, count); i++) {
            DataHour hour = hours.get(i);
            rows.add(buildRow(TimeFormatter.formatTime(hour.getTime() * 1000L, offsetMillis, pattern), hour.getIcon(), formatTemperature(hour.getTemperature())));
        }
    }

    /**
     * With 24 rows there are 5 pages, so page 7 gives 7 % 5 = 2 and first row 10. No rows gives 0,
     * and the caller's loop then runs no times.
     */
    protected int firstRow(int count) {
        int pages = (count + PAGE_SIZE - 1) / PAGE_SIZE;
        return pages == 0 ? 0 : page % pages * PAGE_SIZE;
    }

    protected RemoteViews buildRow(String title, String icon, String temperature) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_forecast_item);
        row.setTextViewText(R.id.tvTitleItem, title);
        row.setImageViewResource(R.id.ivIconItem, WeatherUtils.getWeatherIconRes(icon));
        row.setTextViewText(R.id.tvTempItem, temperature);
        // Fills the list's click template (HOURLY_NEXT or DAILY_NEXT) for a tap on any row.
        row.setOnClickFillInIntent(R.id.llForecastItem, new Intent());
        return row;
    }

    /**
     * Cached temperatures are in Fahrenheit.
     */
    protected String formatTemperature(double fahrenheit) {
        // For example, 50 in Fahrenheit shown in Celsius is 10.0, giving "10°".
        return Math.round(WeatherUtils.isFahrenheit(context) ? fahrenheit : WeatherUtils.fahrenheitToCelsius(fahrenheit)) + "°";
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A position past the rows gives null instead of throwing.
        return position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same id names another hour after a page turn; hasStableIds
        // says so.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
