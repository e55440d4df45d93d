package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.receiver.ClockReceiver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Per-widget state: the address each widget shows, the widgets whose refresh is in flight and the
 * large-layout flag.
 */
public class WidgetPrefs {
    /**
     * Labels whose fetch failed with nothing cached; widgets don't ask for them again until a
     * manual refresh or a successful fetch removes them.
     */
    public static final Set<String> failedAddresses = Collections.synchronizedSet(new HashSet<>());
    /**
     * Widget ids (as text) whose hourly or daily list was clicked.
     */
    public static final Set<String> hourlyWidgetIds = Collections.synchronizedSet(new HashSet<>());
    public static final Set<String> dailyWidgetIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * The label of the address the widget shows ("CURRENT_ADDRESS" or a formatted address), or ""
     * when none was chosen.
     */
    public static String getWidgetLocation(Context context, int appWidgetId) {
        // The key is per widget id, so each widget keeps its own address.
        return SPUtils.getInstance().getString("WIDGET_ADDRESS_" + appWidgetId, "");
    }

    public static void setWidgetLocation(int appWidgetId, String label) {
        SPUtils.getInstance().put("WIDGET_ADDRESS_" + appWidgetId, label);
    }

    /**
     * Marks the widget as refreshing the label, so it shows its progress view until
     * markRefreshed(label). The marks are stored as "id:label".
     */
    public static void markRefreshing(int appWidgetId, String label) {
        // refreshMarks returns a copy, so the edited set only takes effect once it is put back.
        Set<String> marks = refreshMarks();
        marks.add(appWidgetId + ":" + label);
        SPUtils.getInstance().put("WIDGET_REFRESHING", marks);
    }

    public static boolean isRefreshing(int appWidgetId) {
        for (String mark : refreshMarks()) {
            // The colon keeps widget 1 from matching a mark of widget 12.
            if (mark.startsWith(appWidgetId + ":")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label was refreshed last: the widgets refreshing it are done.
     */
    public static void markRefreshed(String label) {
        Set<String> marks = refreshMarks();
        for (Iterator<String> iterator = marks.iterator(); iterator.hasNext(); ) {
            // The suffix match clears the marks of every widget refreshing this label at once.
            if (iterator.next().endsWith(":" + label)) {
                iterator.remove();
            }
        }
        SPUtils.getInstance().put("WIDGET_REFRESHING", marks);
    }

    /**
     * At app start no refresh is in flight, so marks left by an earlier process are dropped. The
     * clock tick, which only a receiver registered at run time gets, redraws the widgets.
     */
    public static void setUp(Context context) {
        // The removal has to come before widgets read isRefreshing. Otherwise a widget would keep
        // its progress view for a refresh no longer running.
        SPUtils.getInstance().remove("WIDGET_REFRESHING");
        context.registerReceiver(new ClockReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public static void setLargeLayout(Context context, boolean large) {
        SPUtils.getInstance().put("WIDGET_LARGE_LAYOUT", large);
    }

    private static Set<String> refreshMarks() {
        // The set that SharedPreferences hands out must not be modified, so callers edit a copy
        // and put it back.
        return new HashSet<>(SPUtils.getInstance().getStringSet("WIDGET_REFRESHING"));
    }
}
