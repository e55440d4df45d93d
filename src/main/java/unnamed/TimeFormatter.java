package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.blankj.utilcode.util.SPUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Formats instants as the wall-clock time of a place. Offsets are fixed UTC offsets in ms, e.g.
 * 19,800,000 for UTC+5:30.
 */
public class TimeFormatter {

    /**
     * A fixed offset has no daylight-saving shift. The pattern is a Joda-Time pattern.
     */
    public static String formatTime(long timeMillis, int offsetMillis, String pattern) {
        return new DateTime(timeMillis, DateTimeZone.forOffsetMillis(offsetMillis)).toString(pattern);
    }

    /**
     * The current time at the offset.
     */
    public static String formatTime(int offsetMillis, String pattern) {
        return formatTime(System.currentTimeMillis(), offsetMillis, pattern);
    }

    /**
     * The date in the user's date format at the offset.
     */
    public static String formatDate(Context context, long timeMillis, int offsetMillis) {
        // A SimpleTimeZone with only a raw offset has no DST rules, matching the fixed offset that
        // formatTime uses.
        return formatDate(context, timeMillis, new SimpleTimeZone(offsetMillis, ""));
    }

    /**
     * Today's date in the user's date format at the offset.
     */
    public static String formatDate(Context context, int offsetMillis) {
        return formatDate(context, System.currentTimeMillis(), offsetMillis);
    }

    /**
     * The date in the user's date format in a named zone; a null or empty id means the device's
     * zone.
     */
    public static String formatDate(Context context, long timeMillis, String timeZoneId) {
        // TimeZone.getTimeZone returns GMT for an id it does not know rather than throwing.
        return formatDate(context, timeMillis, TextUtils.isEmpty(timeZoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * An empty DATE_FORMAT or "SYSTEM_DATE_FORMAT" means the system format, as in
     * WeatherUtils.formatDateLocalized.
     */
    private static String formatDate(Context context, long timeMillis, TimeZone zone) {
        String pattern = SPUtils.getInstance().getString("DATE_FORMAT", "");
        if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
            // The system setting may be unset too; then the medium date format below is used.
            pattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        }
        // A stored pattern that SimpleDateFormat cannot parse throws IllegalArgumentException
        // here.
        java.text.DateFormat dateFormat = TextUtils.isEmpty(pattern)
                ? DateFormat.getMediumDateFormat(context) : new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(zone);
        return dateFormat.format(timeMillis);
    }
}
