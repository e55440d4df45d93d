package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.List;
import java.util.Set;

/**
 * Rows of a widget's daily list: weekday, icon and high / low, one page at a time like the hourly
 * list; a tap on the list (DAILY_NEXT) turns the page.
 */
public class DailyRemoteViewsFactory extends HourlyRemoteViewsFactory {

    public DailyRemoteViewsFactory(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Set<String> pageRequests() {
        // A separate set of tapped widgets, so a tap on the hourly list does not turn daily pages.
        return WidgetPrefs.dailyWidgetIds;
    }

    @Override
    protected void buildRows(WeatherEntity entity, int offsetMillis, List<RemoteViews> rows) {
        List<DataDay> days = entity.getDaily().getData();
        // Paged like the hourly rows: with 8 days, page 0 shows rows 0 to 4, page 1 rows 5 to 7,
        // and page 2 wraps to 0 to 4.
        for (int i = firstRow(days.size()); i < Math.min(firstRow(days.size()) + PAGE_SIZE, days.size()); i++) {
            DataDay day = days.get(i);
            // Day times are in seconds; times 1000 gives milliseconds.
            rows.add(buildRow(TimeFormatter.formatTime(day.getTime() * 1000L, offsetMillis, "EEE"), day.getIcon(),
                    formatTemperature(day.getTemperatureMax()) + " / " + formatTemperature(day.getTemperatureMin())));
        }
    }
}
