/*
 * Static helpers for a weather app that turn forecast data and stored preferences into what the
 * screens, widgets and notifications show. Icon keys and English condition phrases become drawable
 * and string resources, and speeds, pressures, lengths and temperatures are converted between
 * units. Several formatters read the user's choices by key from the default SPUtils instance, and
 * getSunPhase and getDayProgressPercent read the first daily entry of a WeatherEntity such as
 * parseWeatherEntity returns. Other helpers cover screen, keyboard, overlay-permission, service,
 * asset and widget-refresh calls. A scrambled gzip-plus-Base64 text encoding, and a matching
 * method that strips that padding again, round out the set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ratelib.RateDialogActivity;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.SunRiseSetEnum;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.service.LockScreen;
import com.torvinix.weather.widgets.WidgetProvider_4x1;
import com.torvinix.weather.widgets.WidgetProvider_4x2;
import com.torvinix.weather.widgets.WidgetProvider_4x3;
import com.torvinix.weather.widgets.WidgetProvider_5x1;
import com.torvinix.weather.widgets.WidgetProvider_5x2;
import com.torvinix.weather.widgets.WidgetProvider_5x3;
import com.torvinix.weather.widgets.hourly.WidgetProvider_4x4;
import com.torvinix.weather.widgets.hourly.WidgetProvider_5x4;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_4x1;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_4x2;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_4x3;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_4x4;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_5x1;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_5x2;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_5x3;
import com.torvinix.weather.widgets.transparent.WidgetTransparentProvider_5x4;
import com.torvinix.weather.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Every member is static, and the only state kept between calls is the progress dialog shared by
 * showProgress and dismissProgress.
 */
public class WeatherUtils {
    /**
     * Holds at most one dialog. showProgress always calls dismissProgress before making a new one,
     * so a second call replaces the first dialog instead of stacking on top of it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Uppercases the first character and each character that follows a separator, and lowercases
     * all others. Example: "new YORK-city" becomes "New York-City". A null argument throws
     * NullPointerException at toCharArray.
     */
    public static String toTitleCase(String str) {
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : str.toCharArray()) {
            char converted = capitalizeNext ? Character.toUpperCase(c) : Character.toLowerCase(c);
            builder.append(converted);
            // The letter after a space, apostrophe, hyphen or slash starts a new word.
            capitalizeNext = " '-/".indexOf(converted) >= 0;
        }
        return builder.toString();
    }

    /**
     * Sizes a view to a percentage of the display, where -1 leaves that dimension as it was. The
     * multiply comes before the integer divide so that no precision is lost: heightRatio 25 on a
     * 2000 px display gives 2000*25/100 = 500 px. The view must already have layout params,
     * because they are changed in place.
     */
    public static void setViewSize(Context context, View view, int widthRatio, int heightRatio) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the area available to the app. getScreenHeight below uses
        // getRealMetrics instead, so the two heights can differ by the size of the system bars.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int h = displayMetrics.heightPixels;
        int w = displayMetrics.widthPixels;
        if (heightRatio != -1) {
            view.getLayoutParams().height = (h * heightRatio) / 100;
        }

        if (widthRatio != -1) {
            view.getLayoutParams().width = (w * widthRatio) / 100;
        }
    }

    /**
     * Each entry of language_array is split on "_" into a code part and a second part, and entries
     * without an underscore are skipped. The first pass matches text against the code part. The
     * second pass matches it against the part after the underscore. Both passes accept a match
     * only when the code is also listed in language_code_array. Example: for an entry "aa_bb",
     * text "bb" misses in the first pass and returns "aa" in the second. When nothing matches, the
     * result is null.
     */
    public static String findLanguageCode(Context context, String text) {
        final String[] validLanguageArr = context.getResources().getStringArray(R.array.language_array);
        final List<String> languageCodeArr = Arrays.asList(context.getResources().getStringArray(R.array.language_code_array));
        for (String lang : validLanguageArr) {
            String[] data = lang.split("_");
            if (data.length > 1 && data[0].equalsIgnoreCase(text) && languageCodeArr.contains(data[0])) {
                return data[0];
            }
        }

        // This pass runs only when no code matched, so a match on a code wins over a match on the
        // second part, even when that entry comes earlier in the array.
        for (String lang : validLanguageArr) {
            String[] data = lang.split("_");
            if (data.length > 1 && data[1].equalsIgnoreCase(text) && languageCodeArr.contains(data[0])) {
                return data[0];
            }
        }
        return null;
    }

    /**
     * Only values from 0 to 9 get a leading zero: 7 gives "07", 12 gives "12" and -3 stays "-3".
     */
    public static String zeroPad(long value) {
        String text = String.valueOf(value);
        if (value < 10 && value >= 0) {
            text = "0" + value;
        }
        return text;
    }

    /**
     * Splits on the case-sensitive substring "and" wherever it occurs, trims and localizes each
     * piece, then joins the pieces with the localized word for "and". Example: "Rain and Breezy"
     * splits into "Rain" and "Breezy", which become the localized rain text, " and ", and "Breezy"
     * unchanged, because "Breezy" has no case in localizeCondition. A null summary or context
     * returns the summary as given.
     */
    public static String localizeSummary(String summary, Context context) {
        if (context == null || summary == null) {
            return summary;
        } else if (!summary.contains("and")) {
            return localizeCondition(summary, context);
        }

        String[] array = summary.split("and");
        StringBuilder summaryBuilder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                summaryBuilder.append(" ").append(context.getString(R.string.and)).append(" ");
            }
            summaryBuilder.append(localizeCondition(array[i].trim(), context));
        }
        // The final trim removes the padding around the joined word when the last piece localizes
        // to empty text, for example a summary that ends in "and".
        return summaryBuilder.toString().trim();

    }

    /**
     * Maps the forecast icon key to a full-size drawable. Both null and unknown keys fall back to
     * the cloudy drawable, so callers always get a real resource.
     */
    public static int getWeatherIconRes(String icon) {
        if (icon == null) {
            return R.drawable.ic_cloudy;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_clear_day;
            case "clear-night":
                return R.drawable.ic_clear_night;
            case "rain":
                return R.drawable.ic_rainy;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_wind;
            case "fog":
                return R.drawable.ic_fog;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;
            default:
                return R.drawable.ic_cloudy;
        }
    }

    /**
     * Uses the same keys as getWeatherIconRes plus "night". A null or unknown key gives the app's
     * main drawable instead of a weather icon.
     */
    public static int getWeatherNotificationIcon(String icon) {
        if (icon == null) {
            return R.drawable.main;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_notif_clear_day;
            case "clear-night":
                return R.drawable.ic_notif_clear_night;
            case "rain":
                return R.drawable.ic_notif_rain;
            case "snow":
                return R.drawable.ic_notif_snow;
            case "sleet":
                return R.drawable.ic_notif_sleet;
            case "wind":
                return R.drawable.ic_notif_wind;
            case "fog":
                return R.drawable.ic_notif_new_fog;
            case "cloudy":
                return R.drawable.ic_notif_cloud;
            case "partly-cloudy-day":
                return R.drawable.ic_notif_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_notif_partly_cloudy_night;
            case "night":
                return R.drawable.ic_notif_night;
            default:
                return R.drawable.main;
        }
    }

    /**
     * getConditionIcon uses this background set when the theme is not light. Null and unknown keys
     * give the cloudy background.
     */
    public static int getWeatherIconBackground(String icon) {
        if (icon == null) {
            return R.drawable.weather_bg_cloudy;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.weather_bg_clear_day;
            case "clear-night":
                return R.drawable.weather_bg_clear_night;
            case "rain":
                return R.drawable.weather_bg_rain;
            case "snow":
                return R.drawable.weather_bg_snow;
            case "sleet":
                return R.drawable.weather_bg_sleet;
            case "wind":
                return R.drawable.weather_bg_wind;
            case "fog":
                return R.drawable.weather_bg_fog;
            case "cloudy":
                return R.drawable.weather_bg_cloudy;
            case "partly-cloudy-day":
                return R.drawable.weather_bg_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.weather_bg_partly_cloudy_night;
            default:
                return R.drawable.weather_bg_cloudy;
        }
    }

    /**
     * Returns without doing anything when no view has focus, even when show is requested. Showing
     * calls toggleSoftInput, which flips the keyboard's current state. Hiding needs the focused
     * view's window token.
     */
    public static void toggleKeyboard(Activity activity, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() == null) {
            return;
        }
        if (show) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * timeInSeconds is in Unix seconds and is multiplied to milliseconds. The weekday is worked
     * out in the zone named by tz rather than the device zone, so a time near midnight can fall on
     * a different day than the device shows. TimeZone.getTimeZone treats an unrecognised ID as
     * GMT.
     */
    public static String getWeekdayName(long timeInSeconds, String tz, Context context) {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(tz));
        cal.setTimeInMillis(timeInSeconds * 1000);
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return context.getString(R.string.sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.saturday);
            default:
                return "";
        }
    }

    public static String getWindDirection(double degree, Context context) {
        // 16 compass points clockwise from north, each covering 22.5 degrees
        String[] directions = new String[]{context.getString(2131624033), context.getString(2131624036),
                context.getString(2131624034), context.getString(2131624031), context.getString(2131624030),
                context.getString(2131624032), context.getString(2131624039), context.getString(2131624040),
                context.getString(2131624038), context.getString(2131624041), context.getString(2131624042),
                context.getString(2131624045), context.getString(2131624043), context.getString(2131624044),
                context.getString(2131624037), context.getString(2131624035)};
        // Adding half a sector centres each sector on its point before the truncating division.
        // Example: 100 degrees gives 111.25/22.5 = 4.94, which is index 4, and 350 degrees gives
        // 361.25/22.5 = 16.05, which is 16 and wraps through % 16 to index 0. Input is expected to
        // be 0 or more degrees.
        return directions[(int) ((degree + 11.25) / 22.5) % 16];
    }

    /**
     * Matches are exact and case-sensitive against English phrases, and any other phrase comes
     * back unchanged. Unlike localizeSummary, a null condition or context gives "" here rather
     * than the input.
     */
    public static String localizeCondition(String condition, Context context) {
        if (condition == null || context == null) {
            return "";
        }
        switch (condition) {
            case "Humid and Partly Cloudy":
                return context.getString(R.string.humid_and_partly_cloudy);
            case "Clear":
                return context.getString(R.string.clear);
            case "Overcast":
                return context.getString(R.string.overcast);
            case "Partly Cloudy":
                return context.getString(R.string.partly_cloudy);
            case "Mostly Cloudy":
                return context.getString(R.string.mostly_cloudy);
            case "Light Rain":
                return context.getString(R.string.light_rain);
            case "Drizzle":
                return context.getString(R.string.drizzle);
            case "Foggy":
                return context.getString(R.string.foggy);
            case "Heavy Rain":
                return context.getString(R.string.heavy_rain);
            case "Rain and Breezy":
                return context.getString(R.string.rain_breezy);
            case "Rain":
                return context.getString(R.string.rain);
            case "Humid":
                return context.getString(R.string.humid);
            default:
                return condition;
        }
    }

    /**
     * The draw is uniform over the array's indices. widget_background_3 appears twice among the 12
     * entries, so it comes up with probability 2/12 and each other drawable with 1/12.
     */
    public static int randomWidgetBackground() {


        int BACKGROUND_DRAWABLE_RES_ARR[] = new int[]{
                R.drawable.widget_background_9,
                R.drawable.widget_background_3,
                R.drawable.widget_background_4,
                R.drawable.widget_background_5,
                R.drawable.widget_background_6,
                R.drawable.widget_background_14,
                R.drawable.widget_background_10,
                R.drawable.widget_background_7,
                R.drawable.widget_background_11,
                R.drawable.widget_background_12,
                R.drawable.widget_background_15,
                R.drawable.widget_background_3,
        };
        Random random = new Random();
        int index = random.nextInt(BACKGROUND_DRAWABLE_RES_ARR.length);
        if (index < BACKGROUND_DRAWABLE_RES_ARR.length) {
            return BACKGROUND_DRAWABLE_RES_ARR[index];
        } else {
            return R.drawable.widget_background_4;
        }

    }

    /**
     * Parses in two steps: the text into a JsonObject, then that tree into WeatherEntity through a
     * TypeToken. Any exception, such as malformed JSON, is printed and turned into null, so
     * callers have to handle a null forecast.
     */
    public static WeatherEntity parseWeatherEntity(String jsonData) {
        WeatherEntity forecastData;
        try {
            Gson parser = new Gson();
            JsonObject wrapper = parser.fromJson(jsonData, JsonObject.class);
            forecastData = parser.fromJson(wrapper, new TypeToken<WeatherEntity>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            forecastData = null;
        }
        return forecastData;
    }

    /**
     * wind is in mph. The WIND_SPEED_UNIT preference, defaulting to the Kmh name, is compared with
     * each WindSpeed constant's toString. The converted value is rounded to a whole number and
     * followed by a space and the unit label. Example: 10 mph with Kmh stored gives 10/0.62137 =
     * 16.09, which prints as 16 and the km/h label. A stored Mph value, or anything unrecognised,
     * takes the final branch and shows rounded mph.
     */
    public static String formatWindSpeed(Context context, double wind) {
        StringBuilder builder = new StringBuilder();
        if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
            builder.append(String.valueOf(Math.round(mphToKmh(wind))));
            builder.append(" ");
            builder.append(context.getString(R.string.units_wind_speed_kmh));

        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
            builder.append(String.valueOf(Math.round(mphToMs(wind))));
            builder.append(" ");
            builder.append(context.getString(R.string.units_wind_speed_ms));

        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
            builder.append(String.valueOf(Math.round(mphToKnots(wind))));
            builder.append(" ");
            builder.append(context.getString(R.string.units_wind_speed_kt));

        } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
            builder.append(String.valueOf(Math.round(mphToFts(wind))));
            builder.append(" ");
            builder.append(context.getString(R.string.units_wind_speed_fts));
        } else {
            builder.append(String.valueOf(Math.round(wind)));
            builder.append(" ");
            builder.append(context.getString(R.string.units_wind_speed_mph));
        }
        return builder.toString().trim();
    }

    /**
     * Chooses the background drawable by default and the plain icon drawable for a light theme.
     * Any currentWeather text containing "Humid" overrides both with ic_humid. currentWeather must
     * not be null, because contains is called on it directly.
     */
    public static int getConditionIcon(String currentWeather, String weatherIcon, boolean lightTheme) {

        int iconRes = getWeatherIconBackground(weatherIcon);
        if (lightTheme) {
            iconRes = getWeatherIconRes(weatherIcon);
        }

        if (currentWeather.contains("Humid")) {
            iconRes = R.drawable.ic_humid;
        }

        return iconRes;
    }

    /**
     * Uses only the first daily entry. Forecast times are in seconds and are multiplied to
     * milliseconds before TimeFormatter renders them as "HH:mm" with the given offset. Returns
     * null when the daily data is missing or any of the three strings comes out empty.
     * getCurrently() must not be null, because it is not checked.
     */
    public static SunRiseSetEnum getSunPhase(int offset, WeatherEntity forecastData) {
        if (forecastData == null
                || forecastData.getDaily() == null
                || forecastData.getDaily().getData() == null
                || forecastData.getDaily().getData().isEmpty()) {
            return null;
        }

        String currentHourMinute = TimeFormatter.formatTime(forecastData.getCurrently().getTime() * 1000, offset, "HH:mm");
        String sunriseTime = TimeFormatter.formatTime(forecastData.getDaily().getData().get(0).getSunriseTime() * 1000, offset, "HH:mm");
        String sunsetTime = TimeFormatter.formatTime(forecastData.getDaily().getData().get(0).getSunsetTime() * 1000, offset, "HH:mm");
        if (TextUtils.isEmpty(currentHourMinute) || TextUtils.isEmpty(sunriseTime) || TextUtils.isEmpty(sunsetTime)) {
            return null;
        }
        // Zero-padded 24-hour "HH:mm" strings sort in the same order as the times they show, so
        // string comparison orders them. Example: with sunrise "06:12" and sunset "19:40", "05:30"
        // gives MIDNIGHT_TO_SUNRISE, "18:00" gives SUNRISE_TO_SUNSET and "20:00" gives
        // SUNSET_TO_MIDNIGHT.
        if (currentHourMinute.compareToIgnoreCase("00:00") >= 0 && currentHourMinute.compareToIgnoreCase(sunriseTime) < 0) {
            return SunRiseSetEnum.MIDNIGHT_TO_SUNRISE;
        } else if (currentHourMinute.compareToIgnoreCase(sunriseTime) >= 0 && currentHourMinute.compareToIgnoreCase(sunsetTime) < 0) {
            return SunRiseSetEnum.SUNRISE_TO_SUNSET;
        } else {
            return SunRiseSetEnum.SUNSET_TO_MIDNIGHT;
        }
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Returns the share of today's daylight that has passed, as a percentage truncated to int, and
     * 0 when any needed data is missing. The result is not clamped: it is negative before sunrise
     * and above 100 after sunset.
     */
    public static int getDayProgressPercent(WeatherEntity forecastData) {
        if (forecastData == null
                || forecastData.getDaily() == null
                || !isNotEmpty(forecastData.getDaily().getData())
                || forecastData.getCurrently() == null) {
            return 0;
        }

        // All three values are in Unix seconds. Only the difference between them matters, so no
        // conversion is done.
        long sunriseTime = forecastData.getDaily().getData().get(0).getSunriseTime() * 1;
        long sunsetTime = forecastData.getDaily().getData().get(0).getSunsetTime() * 1;
        long currentTime = forecastData.getCurrently().getTime() * 1;
        // The cast makes the division use floats. Example: sunrise 21600, sunset 64800 and now
        // 43200 give 21600/43200 = 0.5, which returns 50. If sunrise equals sunset, the quotient
        // is infinite or NaN, and the int cast turns that into Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        float currentProgress = (float) (currentTime - sunriseTime) / (sunsetTime - sunriseTime);

        return (int) (currentProgress * 100);
    }

    /**
     * Example: 20 °C gives 20*1.8+32 = 68 °F.
     */
    public static double celsiusToFahrenheit(double c) {
        return c * 1.8 + 32;
    }

    /**
     * Converts mph to miles per second, then to metres per second. Example: 10 mph gives
     * 10/3600*1609.344 = 4.47 m/s.
     */
    public static double mphToMs(double m) {
        return m / 3600 * 1609.344;
    }

    /**
     * Divides by miles per kilometre. Example: 10 mph gives 16.09 km/h.
     */
    public static double mphToKmh(double m) {
        return m / 0.62137;
    }

    /**
     * Example: 10 mph gives 8.69 knots.
     */
    public static double mphToKnots(double m) {
        return m * 0.86897624190065;
    }

    /**
     * Example: 10 mph gives 14.67 ft/s.
     */
    public static double mphToFts(double m) {
        return m * 1.46666667;
    }

    /**
     * getDimension already scales the resource to pixels for the screen density. The cast then
     * truncates rather than rounds, so 24.7 px gives 24. A null context gives 0.
     */
    public static int dimenToPx(Context context, int dimenRes) {
        if (context == null) {
            return 0;
        }

        Resources r = context.getResources();
        float px = r.getDimension(dimenRes);
        return (int) px;
    }

    /**
     * getMetrics fills the usable size first. On API 17 and up, getRealMetrics overwrites it with
     * the full physical height, system bars included, so older devices report a smaller number.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. The result is 0 when the
     * context is null or the platform defines no such resource.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the platform's config_showNavigationBar flag by name, and treats a missing flag as
     * false.
     */
    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static boolean isDemoMode() {
        return false;
    }

    /**
     * Example: 68 °F gives (68-32)/1.8 = 20 °C.
     */
    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) / 1.8;
    }

    /**
     * Example: 1013.25 hPa gives about 760.0 mmHg.
     */
    public static double hpaToMmHg(double hpa) {
        return hpa * 0.750061683;
    }

    /**
     * Example: 1013.25 hPa gives about 29.92 inHg.
     */
    public static double hpaToInHg(double hpa) {
        return hpa * 0.029529983071445;
    }

    /**
     * Dividing by inches per millimetre gives millimetres. Example: 1 in gives 25.4 mm.
     */
    public static double inToMm(double in) {
        return in / 0.03937;
    }

    /**
     * moonPhase is expected from 0 to 1. The exact values 0, 0.25, 0.5, 0.75 and 1 each select
     * their own drawable, and 0 and 1 share one. Values strictly between them fall into the open
     * bands, so 0.3 gives forecast_cloud_3 and 0.2500001 gives forecast_cloud_3 rather than
     * forecast_cloud_2. Anything outside 0 to 1, and NaN, returns 0, which is not a resource.
     */
    public static int getMoonPhaseIconRes(double moonPhase) {
        if (moonPhase == 0) {
            return R.drawable.forecast_cloud_0;
        } else if (0 < moonPhase && moonPhase < 0.25) {
            return R.drawable.forecast_cloud_1;
        } else if (moonPhase == 0.25) {
            return R.drawable.forecast_cloud_2;
        } else if (0.25 < moonPhase && moonPhase < 0.5) {
            return R.drawable.forecast_cloud_3;
        } else if (moonPhase == 0.5) {
            return R.drawable.forecast_cloud_4;
        } else if (0.5 < moonPhase && moonPhase < 0.75) {
            return R.drawable.forecast_cloud_5;
        } else if (moonPhase == 0.75) {
            return R.drawable.forecast_cloud_6;
        } else if (0.75 < moonPhase && moonPhase < 1) {
            return R.drawable.forecast_cloud_7;
        } else if (moonPhase == 1) {
            return R.drawable.forecast_cloud_0;
        }
        return 0;
    }

    /**
     * A null context returns "" before any band is tested.
     */
    public static String getMoonPhaseDescription(double moonPhase, Context context) {
        if (context == null) {
            return "";
        }

        // This uses the same bands as getMoonPhaseIconRes. Values outside the range 0 to 1 give "".
        if (moonPhase == 0) {
            return context.getString(2131624293);
        } else if (0 < moonPhase && moonPhase < 0.25) {
            return context.getString(R.string.mostly_clear);
        } else if (moonPhase == 0.25) {
            return context.getString(R.string.few_clouds);
        } else if (0.25 < moonPhase && moonPhase < 0.5) {
            return context.getString(2131624319);
        } else if (moonPhase == 0.5) {
            return context.getString(R.string.scattered_clouds);
        } else if (0.5 < moonPhase && moonPhase < 0.75) {
            return context.getString(R.string.broken_clouds);
        } else if (moonPhase == 0.75) {
            return context.getString(2131624310);
        } else if (0.75 < moonPhase && moonPhase < 1) {
            return context.getString(R.string.partly_sunny);
        } else if (moonPhase == 1) {
            return context.getString(2131624266);
        }
        return "";
    }

    /**
     * Only "snow" and "sleet" get their own text. A null, empty or other type reads as rain, and a
     * null context gives "".
     */
    public static String getPrecipDescription(Context context, String type) {
        if (context == null) {
            return "";
        }
        if (type == null || type.isEmpty()) {
            return context.getString(R.string.rain);
        }
        switch (type) {
            case "snow":
                return context.getString(R.string.snow);
            case "sleet":
                return context.getString(R.string.sleet);
            default:
                return context.getString(R.string.rain);
        }
    }

    /**
     * Follows the same choice as getPrecipDescription: "snow" and "sleet" get their own drawables,
     * and null, empty and every other type share the fallback resource.
     */
    public static int getPrecipIconRes(String type) {
        if (type == null || type.isEmpty()) {
            return 2131231217;
        }
        switch (type) {
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            default:
                return 2131231217;
        }
    }

    /**
     * Checks only the last line, because that is where truncation shows up. Before the view has
     * been laid out, getLayout returns null and the answer is false.
     */
    public static boolean isEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            return lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0;
        }
        return false;
    }

    public static long getStartOfDayMillis() {
        // Midnight of the current day in the device's time zone
        long startOfDay = new DateTime(System.currentTimeMillis()).withHourOfDay(0).withMinuteOfHour(0)
                .withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
        // getMillis does not depend on zone, so wrapping the same instant in UTC leaves the value
        // from the line above unchanged. In a zone where a clock change skips midnight, Joda
        // rejects hour 0 and throws.
        return new DateTime(startOfDay, DateTimeZone.UTC).getMillis();
    }

    /**
     * Reads the stored flag. A key that was never set reads as false, which means Celsius.
     */
    public static boolean isFahrenheit(Context context) {
        return SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
    }

    /**
     * timeMilliseconds is epoch milliseconds, and format uses Joda pattern syntax. A null or empty
     * zone ID falls back to the device zone. An ID Joda does not recognise makes
     * DateTimeZone.forID throw IllegalArgumentException.
     */
    public static String formatDateInZone(long timeMilliseconds, String timeZoneId, String format) {
        if (timeZoneId == null || timeZoneId.isEmpty()) {
            timeZoneId = TimeZone.getDefault().getID();
        }
        final DateTimeFormatter dateFormat = DateTimeFormat.forPattern(format);
        DateTime dateTime = new DateTime(timeMilliseconds);
        dateTime = dateTime.withZone(DateTimeZone.forID(timeZoneId));
        return dateTime.toString(dateFormat);

    }

    /**
     * "MM/dd/yyyy" is used when no format has been stored or the system format was chosen.
     */
    public static String getDateFormatPattern(Context context) {
        String format = SPUtils.getInstance().getString("DATE_FORMAT", "");
        if (format.isEmpty() || format.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
            format = "MM/dd/yyyy";
        }
        return format;
    }

    /**
     * Passes AdConfig.supportEmail under the "fbMailto" extra. The rate question extra carries the
     * key constant as its own value. A null context returns without starting anything.
     */
    public static void openRateDialog(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RateDialogActivity.class);
        intent.putExtra("fbMailto", AdConfig.supportEmail);
        intent.putExtra(RateDialogActivity.KEY_RATE_QUESTION, RateDialogActivity.KEY_RATE_QUESTION);
        context.startActivity(intent);
    }

    /**
     * Offers the app's store page to the apps that share text.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it matches the package the app is
        // installed as.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static boolean isNotificationOngoing() {
        return SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
    }

    public static boolean is12HourFormat(Context context) {
        return SPUtils.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }

    /**
     * NFD splits accented letters into a base letter and combining marks, and the marks are then
     * deleted. đ and Đ do not decompose, so they are mapped by hand first. Any other character
     * that is still non-ASCII is dropped entirely. Example: "Đà Nẵng" becomes "Da Nang". A null
     * input makes normalize throw, which is caught, so null is returned.
     */
    public static String removeAccents(String src) {
        try {
            src = Normalizer.normalize(src, Normalizer.Form.NFD);
            src = src.replaceAll("đ", "d");
            src = src.replaceAll("Đ", "D");
            src = src.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
            src = src.replaceAll("[^\\p{ASCII}]", "");
            src = src.replaceAll("\\p{M}", "");
            return src;
        } catch (Exception ex) {
            return src;
        }
    }

    /**
     * Switching on a null enum throws NullPointerException here and in the two label methods
     * below, so value must not be null.
     */
    public static String getWindSpeedUnitLabel(Context context, WindSpeed value) {
        switch (value) {
            case Kmh:
                return context.getString(R.string.units_wind_speed_kmh);
            case Mph:
                return context.getString(R.string.units_wind_speed_mph);
            case Knot:
                return context.getString(R.string.units_wind_speed_kt);
            case Ms:
                return context.getString(R.string.units_wind_speed_ms);
            case Fts:
                return context.getString(R.string.units_wind_speed_fts);
            default:
                return "";
        }
    }

    public static String getPrecipUnitLabel(Context context, Precipitation value) {
        switch (value) {
            case mm:
                return context.getString(R.string.units_precipitation_mm);
            case in:
                return context.getString(R.string.units_precipitation_in);
            default:
                return "";
        }
    }

    public static String getPressureUnitLabel(Context context, Pressure value) {
        switch (value) {
            case mmHg:
                return context.getString(R.string.units_pressure_mmhg);
            case inHg:
                return context.getString(R.string.units_pressure_inhg);
            case hPa:
                return context.getString(R.string.units_pressure_hpa);
            case mbar:
                return context.getString(R.string.units_pressure_mbar);
            default:
                return "";
        }
    }

    /**
     * The bands are: below 3 low, below 6 moderate, below 8 high, below 11 very high, and the rest
     * extreme. Example: 7.9 gives high, and 8 gives very high. NaN fails every comparison and so
     * reads as extreme.
     */
    public static String getUvIndexLabel(Context context, float uvIndex) {
        if (uvIndex < 3) {
            return context.getString(R.string.low);
        } else if (uvIndex < 6) {
            return context.getString(R.string.moderate);
        } else if (uvIndex < 8) {
            return context.getString(R.string.high);
        } else if (uvIndex < 11) {
            return context.getString(R.string.very_high);
        } else {
            return context.getString(R.string.extreme);
        }
    }

    /**
     * The same resource serves as the placeholder and the error image, so the view shows it even
     * when the load fails. Exceptions thrown by Glide, for instance for a context it refuses, are
     * logged rather than passed on.
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }

        try {
            Glide.with(context)
                    .load(resId)
                    .apply(new RequestOptions()
                            .placeholder(resId)
                            .error(resId))
                    .into(imageView);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Checks the GPS provider only, so location from the network provider is not taken into
     * account.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns a cancelable loading dialog without showing it, and the caller must call show. It is
     * separate from the progressDialog field.
     */
    public static MaterialDialog buildDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .cancelable(true)
                .content(context.getString(R.string.loading))
                .build();
    }

    /**
     * Clears the field even when the dialog is no longer showing, so the next showProgress starts
     * fresh. If dismiss throws, the exception is swallowed before the field is cleared.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (final Exception ex) {
        }
    }

    /**
     * Exceptions while creating or showing are ignored. If show fails after the assignment, the
     * field still holds that dialog until the next dismissProgress clears it.
     */
    public static void showProgress(final Context context, final String message) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(context);
            /** Setting the message for Progress Dialog */
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (final Exception ex) {
        }
    }

    /**
     * Uses the device's default locale and time zone. format receives the long boxed as a Number,
     * which it treats as epoch milliseconds. An invalid pattern throws IllegalArgumentException.
     */
    public static String formatDate(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(time);
    }

    /**
     * Each character is drawn uniformly from 62 letters and digits. compressAndEncode uses these
     * strings as padding.
     */
    private static String randomAlphanumeric(int strLength) {
        SecureRandom rnd = new SecureRandom();
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strLength; i++) {
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * Compresses the UTF-8 bytes of content. The initial buffer size is only a size hint. Returns
     * null if any step fails.
     */
    private static byte[] gzipBytes(String content) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(content.length());
            GZIPOutputStream gzOut = new GZIPOutputStream(out);
            gzOut.write(content.getBytes("UTF-8"));
            gzOut.close();
            byte[] bytes = out.toByteArray();
            out.close();
            return bytes;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The two-byte gzip signature is stored low byte first, so bytes[0] must match the low byte of
     * GZIP_MAGIC and bytes[1] its high byte. The array needs at least two bytes, or the index
     * access throws.
     */
    private static boolean isGzip(byte[] bytes) {
        return bytes[0] == (byte) GZIPInputStream.GZIP_MAGIC
                && bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
    }

    /**
     * Returns "" for null or empty input. Data without the gzip signature is decoded with the
     * platform default charset instead. readLine strips line terminators, so any newlines in the
     * decompressed text are lost and the lines are joined. On any exception, including a one-byte
     * array, the result stays "".
     */
    private static String gunzipToString(byte[] content) {
        if (content == null || content.length == 0) {
            return "";
        }
        String contentInclude = "";
        try {
            if (isGzip(content)) {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        new GZIPInputStream(new ByteArrayInputStream(content)), "UTF-8"));

                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                contentInclude = sb.toString();
            } else {
                contentInclude = new String(content);
            }
        } catch (Exception ex) {

        }
        return contentInclude;
    }

    /**
     * Applies form encoding with UTF-8, so spaces become "+" and other reserved characters become
     * %XX escapes. Null comes back as null, and on failure the input comes back unchanged.
     */
    public static String urlEncode(String input) {
        if (input == null) {
            return input;
        }
        try {
            return URLEncoder.encode(input, "utf-8");
        } catch (Exception ex) {
            return input;
        }
    }

    /**
     * Reverses form encoding, so "+" becomes a space. Null comes back as null, and on a failure
     * such as a malformed escape the input comes back unchanged.
     */
    public static String urlDecode(String value) {
        if (value == null) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception ex) {
            return value;
        }
    }

    /**
     * Gzips data, Base64-encodes the result, and wraps it in 15 random characters.
     */
    public static String compressAndEncode(String data) {
        String result = Base64.encodeToString(gzipBytes(data), Base64.DEFAULT);
        // The random characters go in three places: 5 before, 5 after the first 10 Base64
        // characters, and 5 at the end. Example: "ABCDEFGHIJKLMN" becomes r1 + "ABCDEFGHIJ" + r2 +
        // "KLMN" + r3, where each r is 5 random characters.
        result = randomAlphanumeric(5) + result.substring(0, 10) + randomAlphanumeric(5) + result.substring(10) + randomAlphanumeric(5);
        // Base64.DEFAULT wraps its output with newlines. They are removed only after the padding
        // is placed, and the first 10 characters never contain one.
        result = result.replace("\n", "");
        // The final URL encoding escapes the Base64 characters "+", "/" and "=".
        result = urlEncode(result);
        return result;
    }

    /**
     * Expects the padded Base64 form that compressAndEncode builds before its URL-encoding step.
     * Null or empty input gives null. Input shorter than 25 characters, bad Base64 and any other
     * exception also give null.
     */
    public static String decodeCompressed(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            // Drops the last 5 characters and then the first 5, removing the outer padding.
            data = data.substring(0, data.length() - 5).substring(5);
            // Removes the 5 characters that sit after the first 10. Example: "ABCDEFGHIJ" + r2 +
            // "KLMN" gives "ABCDEFGHIJKLMN".
            data = data.substring(0, 10) + data.substring(15);
            // Base64.DEFAULT decoding accepts input without line breaks. The decompressed text is
            // then form-decoded.
            data = urlDecode(gunzipToString(Base64.decode(data, Base64.DEFAULT)));
            return data;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Compares class names against the running services ActivityManager reports, and logs at error
     * level when it finds a match. The list getRunningServices returns on newer Android versions
     * is limited to the caller's own services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> activityManagerServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo activityManagerService : activityManagerServices) {
            if (serviceClass.getName().equals(activityManagerService.service.getClassName())) {
                LogUtils.e(activityManagerService.service.getClassName() + " is running");
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the process name exactly. getRunningAppProcesses may return null, and the resulting
     * exception is caught and reported as false.
     */
    public static boolean isProcessRunning(Context context, String name) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
            for (int i = 0; i < procInfos.size(); i++) {
                if (procInfos.get(i).processName.equals(name)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * A stop request goes out only when isServiceRunning finds LockScreen, and any exception along
     * the way is swallowed.
     */
    public static void stopLockScreen(Context context) {
        try {
            if (isServiceRunning(context, LockScreen.class)) {
                Intent stopIntent = new Intent(context, LockScreen.class);
                context.stopService(stopIntent);

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the system page for this package's overlay permission. When the context is an
     * Activity, the result comes back to its onActivityResult with request code 1102. Otherwise
     * the page is started without a result. Any failure to start it is swallowed.
     */
    public static void requestOverlayPermission(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1102);
            } else {
                context.startActivity(intent);
            }

        } catch (Exception ex) {

        }

    }

    /**
     * Before API 23 there is no runtime overlay check, so the permission counts as granted. A null
     * context gives false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasOverlayPermission(Context context) {
        if (context == null) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.canDrawOverlays(context);
    }

    /**
     * Reads the asset "cities/<fileName>.txt" as UTF-8. Lines are joined without separators and
     * the result is trimmed. Lines of "Famous_Cities" are also written to the debug log.
     */
    public static String readCityFile(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(String.format("cities/%s.txt", fileName)), "UTF-8"));
            String mLine;
            StringBuilder builder = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                if (fileName.equalsIgnoreCase("Famous_Cities")) {
                    Log.d("AAAAAAAAAA", mLine);
                }
                builder.append(mLine);
            }
            // The finally block closes the reader on both the success path and the error path. An
            // IOException, such as a missing asset, goes to ErrorReporter.logException, and the
            // method then returns "".
            return builder.toString().trim();
        } catch (IOException e) {
            //log the exception
            ErrorReporter.logException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    ErrorReporter.logException(e);
                }
            }
        }
        return "";
    }

    /**
     * A stored DATE_FORMAT is used as a SimpleDateFormat pattern. When none is stored or the
     * system format was chosen, the system date-format setting is used instead, and when that is
     * empty, the locale's medium date format. Any exception, such as an invalid pattern, is logged
     * and the method falls back to "MM/dd/yyyy". This differs from getDateFormatPattern, which
     * maps the system choice straight to "MM/dd/yyyy".
     */
    public static String formatDateLocalized(Context context, long time) {
        try {
            String pattern = SPUtils.getInstance().getString("DATE_FORMAT", "");
            if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                String systemDateFormat = android.provider.Settings.System.getString(
                        context.getContentResolver(),
                        android.provider.Settings.System.DATE_FORMAT);
                if (TextUtils.isEmpty(systemDateFormat)) {
                    java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(context.getApplicationContext());
                    return dateFormat.format(time);
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(systemDateFormat);
                    return dateFormat.format(time);
                }
            } else {
                return WeatherUtils.formatDate(time, pattern);
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return WeatherUtils.formatDate(time, "MM/dd/yyyy");
    }

    /**
     * Tells the widget with this id that both its daily and hourly collection views have stale
     * data. The system then asks the matching RemoteViewsFactory to reload. Errors, such as an
     * unknown id, are logged.
     */
    public static void refreshWidgetData(Context context, int widgetId) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.notifyAppWidgetViewDataChanged(widgetId, R.id.forecast_daily_container);
            manager.notifyAppWidgetViewDataChanged(widgetId, R.id.forecast_hourly_container);

        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Like refreshWidgetData, but only the daily container is marked stale.
     */
    public static void refreshWidget(Context context, int widgetId) {
        try {
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.forecast_daily_container);

        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * Each block sends an explicit ACTION_APPWIDGET_UPDATE broadcast to one provider class with
     * that provider's widget ids, covering 16 provider classes in all. A new provider needs its
     * own block here to be refreshed. All blocks share one try, so an exception in any block skips
     * every block after it.
     */
    public static void updateAllWidgets(Context context) {
        try {

            {
                Intent updateIntent = new Intent(context, WidgetProvider_4x3.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_4x3.class));
                // A provider with no placed widgets gets no broadcast at all.
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_5x3.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_5x3.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_4x4.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_4x4.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_5x4.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_5x4.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_4x1.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_4x1.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_5x1.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_5x1.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_4x2.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_4x2.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetProvider_5x2.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetProvider_5x2.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_4x1.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_4x1.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_4x2.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_4x2.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_4x3.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_4x3.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_4x4.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_4x4.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }


            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_5x1.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_5x1.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_5x2.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_5x2.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_5x3.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_5x3.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

            {
                Intent updateIntent = new Intent(context, WidgetTransparentProvider_5x4.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, WidgetTransparentProvider_5x4.class));
                if (ids != null && ids.length > 0) {
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(updateIntent);
                }
            }

        } catch (Exception ex) {
            LogUtils.e(ex);
        }
    }


    /**
     * Uses isInteractive on API 21 and up and isScreenOn below that. Any exception is logged and
     * reported as the screen being off.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return powerManager.isInteractive();
            } else {
                return powerManager.isScreenOn();
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return false;
    }
}
