/*
 * Robolectric tests of the forecast detail screens opened from the home page of one saved place,
 * Tokyo. The device zone is set to UTC, so dates must follow the place's zone. openHome starts a
 * local server for Tokyo, saves the address and builds MainActivity, then waits until the resumed
 * HomeFragment has filled its daily RecyclerView. Expected values are worked out from the cached
 * forecast: tokyo formats times in Asia/Tokyo, celsius turns Fahrenheit into rounded Celsius, and
 * miles per hour times 1.609344 give km/h. tearDown ends the activity, stops the server and
 * restores the saved default zone.
 */
package com.torvinix.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.DataHour;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import weatherserver.WeatherServer;

/** What a home page of Tokyo (UTC+9) on a device set to UTC leads to: lists, a day's hours, dialogs, units. */
@RunWith(RobolectricTestRunner.class)
public class ForecastDetailsTest {
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default zone is captured at construction and restored in tearDown, because setDefault
     * changes it for the whole process.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private WeatherServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;

    @Before
    public void openHome() throws Exception {
        // UTC is 9 h behind Tokyo, so a row formatted in the device zone instead of the place's
        // zone would not match the expected strings near midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SPUtils.getInstance().clear();
        // The fixed date pattern that the expected strings use.
        SPUtils.getInstance().put("DATE_FORMAT", "dd/MM/yyyy");
        server = TestServer.start("Tokyo");
        Address tokyo = new Address();
        tokyo.setFormatted_address("Tokyo, Japan");
        tokyo.insertLocation(35.6762, 139.6503);
        WeatherPrefs.saveAddressList(app, Collections.singletonList(tokyo));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for the resumed home page and for its daily list adapter; home is assigned inside
        // the condition.
        TestServer.waitFor(() -> (home = homePage()) != null && ((RecyclerView) home.findViewById(R.id.recycler_view_day)).getAdapter() != null);
    }

    @After
    public void tearDown() {
        // Runs the activity through to destroy, so its work ends before the server stops.
        controller.pause().stop().destroy();
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    private View homePage() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a resumed HomeFragment counts; the method returns null until one is resumed.
            if (fragment instanceof HomeFragment && fragment.isResumed()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private WeatherEntity forecast() {
        // Reads the forecast the app cached under the address name, which is the source of every
        // expected value.
        return WeatherCache.getInstance().loadWeatherData(app, "Tokyo, Japan");
    }

    /** A tap, then the main looper runs (the click debouncer re-enables clicks there). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Formats epoch seconds in Tokyo time with US names, so EEEE gives an English weekday.
     */
    private static String tokyo(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US).format(Instant.ofEpochSecond(seconds).atZone(TOKYO));
    }

    /**
     * (F − 32) / 1.8, rounded: 50 °F gives 10, and 33 °F gives 0.56, which rounds to 1.
     */
    private static String celsius(double fahrenheit) {
        return String.valueOf(Math.round((fahrenheit - 32) / 1.8));
    }

    /**
     * Builds the row view straight from the adapter, without needing a laid-out ListView.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void moreDaysListsTheDaysAtThePlaceAndDetailsOne() {
        tap(home.findViewById(R.id.ll_more_day));
        View page = activity.dayFragment.getView();
        ListView list = page.findViewById(R.id.lv_day);
        DataDay day = forecast().getDaily().getData().get(1);
        View row = row(list, 1);

        assertEquals("Tokyo, Japan", text(page, R.id.tv_address_name));
        // The list holds 8 daily rows.
        assertEquals(8, list.getCount());
        assertEquals(celsius(day.getTemperatureMax()), text(row, R.id.tvMaxTemperature));
        assertEquals(tokyo(day.getTime(), "dd/MM/yyyy"), text(row, R.id.tvTimeHour));
        assertEquals(tokyo(day.getTime(), "EEEE"), text(row, R.id.tvDateHour));
        // Miles per hour times 1.609344, rounded: 10 mph shows as 16 km/h.
        assertEquals("Wind speed: " + Math.round(day.getWindSpeed() * 1.609344) + " km/h", text(row, R.id.tvWindSpeed));

        // The row's detail button opens a dialog, which is read through getLatestDialog.
        tap(row.findViewById(R.id.btnDetail));
        assertEquals(celsius(day.getTemperatureMin()), dialogText(R.id.min_temp_text_custom));
        assertEquals(tokyo(day.getTime(), "dd/MM/yyyy"), dialogText(R.id.time_text_forecastInfo));
        assertEquals(Math.round(day.getWindSpeed() * 1.609344) + " km/h", dialogText(R.id.detail_Wind_text_forecastInfo));
    }

    @Test
    public void moreHoursListsTheHoursAtThePlaceAndDetailsOne() {
        tap(home.findViewById(R.id.ll_more_hour));
        ListView list = activity.hourFragment.getView().findViewById(R.id.lv_hourly);
        // Finds the first hour whose Tokyo hour is 00; with the device on UTC, this is not the
        // device's midnight.
        int midnight = 0;
        while (!tokyo(forecast().getHourly().getData().get(midnight).getTime(), "HH").equals("00")) {
            midnight++;
        }
        DataHour hour = forecast().getHourly().getData().get(midnight);
        View row = row(list, midnight);

        // The list holds 48 hourly rows.
        assertEquals(48, list.getCount());
        assertEquals("00:00", text(row, R.id.tvTimeHour));
        assertEquals(tokyo(hour.getTime(), "dd/MM/yyyy"), text(row, R.id.tvDateHour));
        assertEquals(celsius(hour.getTemperature()), text(row, R.id.tvTemperature));

        tap(row.findViewById(R.id.btnDetail));
        assertEquals("00:00", dialogText(R.id.time_text_forecastInfo));
        assertEquals(tokyo(hour.getTime(), "dd/MM/yyyy"), dialogText(R.id.date_text_forecastInfo));
        assertEquals(celsius(hour.getTemperature()), dialogText(R.id.temperature_text_custom));
        assertEquals(Math.round(hour.getWindSpeed() * 1.609344) + " km/h", dialogText(R.id.detail_Wind_text_forecastInfo));

        // Saved units rebuild the list; its rows keep the day's moon phase, here a full moon.
        ReflectionHelpers.setField(((List<?>) ReflectionHelpers.getField(activity.hourFragment, "days")).get(0), "moonPhase", "0.50");
        tap(activity.findViewById(R.id.rlUnitSettings));
        // One second of looper time lets the dialog fragment show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View settings = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        // Switches temperature to Fahrenheit, so after Save the raw value is shown rounded and not
        // converted.
        tap(settings.findViewById(R.id.tg_temperature));
        tap(settings.findViewById(R.id.btn_save));
        assertEquals(String.valueOf(Math.round(hour.getTemperature())), text(row(list, midnight), R.id.tvTemperature));
        assertEquals("Moon phase: Full moon", text(row(list, midnight), R.id.tvMoonPhases));
    }

    @Test
    public void aDailyRowShowsThatDaysHoursFetchedOnceThenCached() throws Exception {
        RecyclerView days = home.findViewById(R.id.recycler_view_day);
        DataDay day = forecast().getDaily().getData().get(2);
        // Tapping the third day opens hourlyFragment, which fetches that day's hours from the
        // server.
        tap(days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_day));
        TestServer.waitFor(() -> ((ListView) activity.hourlyFragment.getView().findViewById(R.id.lv_hourly)).getAdapter() != null);
        ListView list = activity.hourlyFragment.getView().findViewById(R.id.lv_hourly);

        // The first row is midnight of that day at the place.
        assertEquals("00:00", text(row(list, 0), R.id.tvTimeHour));
        assertEquals(tokyo(day.getTime(), "dd/MM/yyyy"), text(row(list, 0), R.id.tvDateHour));
        assertEquals("Updated " + tokyo(day.getTime(), "dd/MM/yyyy"), text(activity.hourlyFragment.getView(), R.id.tv_time));
        // The fetched hours are cached under the day's time and the address.
        assertNotNull(WeatherCache.getInstance().loadHourlyWeather(app, day.getTime(), "Tokyo, Japan"));

        // Offline, the same day comes from the cache.
        server.stop();
        // Back returns to the home page, and the same day is tapped again with the server stopped.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(days.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_day));
        list = activity.hourlyFragment.getView().findViewById(R.id.lv_hourly);
        assertEquals("00:00", text(row(list, 0), R.id.tvTimeHour));
    }

    @Test
    public void homeInfoDialogsShowTheCurrentWeather() {
        WeatherEntity forecast = forecast();
        // Current wind on the home page, in km/h.
        assertEquals(Math.round(forecast.getCurrently().getWindSpeed() * 1.609344) + " km/h", text(home, R.id.wind_text_sub));
        // The menu icon opens a dialog with today's maximum and the current time in Tokyo.
        tap(home.findViewById(R.id.iv_menu));
        assertEquals(celsius(forecast.getDaily().getData().get(0).getTemperatureMax()), dialogText(R.id.max_temp_text_custom));
        assertEquals(tokyo(forecast.getCurrently().getTime(), "HH:mm"), dialogText(R.id.time_text_custom));
        assertEquals(Math.round(forecast.getCurrently().getWindSpeed() * 1.609344) + " km/h", dialogText(R.id.widget_info_precip));

        // The detail link opens a second dialog with sunrise and pressure; pressure is in mb by
        // default.
        tap(home.findViewById(R.id.tv_detail_weather_detail));
        assertEquals(tokyo(forecast.getDaily().getData().get(0).getSunriseTime(), "HH:mm"), dialogText(R.id.sunrise_text_weatherInfo));
        assertEquals(Math.round(forecast.getCurrently().getPressure()) + " mb", dialogText(R.id.detail_pressure_text_weatherInfo));
    }

    @Test
    public void unitSettingsFromTheDrawerRedrawTheHomePageAndTheNotification() {
        // The ongoing notification is switched on and the started services are cleared, so the
        // service started by Save is the next one.
        SPUtils.getInstance().put("KEY_NOTIFICATION_ONGOING", true);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        tap(activity.findViewById(R.id.rlUnitSettings));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View settings = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        tap(settings.findViewById(R.id.tg_temperature));
        tap(settings.findViewById(R.id.tg_time_format));
        // Wind index 2 is m/s, pressure 0 is mmHg, precipitation 1 is inches and date 6 is
        // yyyy-MM-dd, as the saved strings check below.
        choose(settings, R.id.ll_wind_speed, 2);
        choose(settings, R.id.ll_pressure, 0);
        choose(settings, R.id.ll_precipitation, 1);
        choose(settings, R.id.ll_date, 6);
        assertEquals("m/s", text(settings, R.id.tv_wind_speed_format));
        tap(settings.findViewById(R.id.btn_save));

        SPUtils prefs = SPUtils.getInstance();
        assertTrue(prefs.getBoolean("KEY_FAHRENHEIT_TEMPERATURE") && prefs.getBoolean("KEY_FORMAT_TIME_12H"));
        assertEquals("Ms mmHg in yyyy-MM-dd", prefs.getString("WIND_SPEED_UNIT") + " " + prefs.getString("PRESSURE_UNIT")
                + " " + prefs.getString("PRECIPITATION_UNIT") + " " + prefs.getString("DATE_FORMAT"));
        WeatherEntity forecast = forecast();
        assertEquals("F", text(home, R.id.tempUnitSub));
        // In Fahrenheit the stored value is only rounded.
        assertEquals(String.valueOf(Math.round(forecast.getCurrently().getTemperature())), text(home, R.id.currentTempSub));
        // Miles per hour times 0.44704 give m/s: 10 mph shows as 4 m/s.
        assertEquals(Math.round(forecast.getCurrently().getWindSpeed() * 0.44704) + " m/s", text(home, R.id.wind_text_sub));
        // Millibars times 0.750061683 give mmHg: 1013 mb shows as 760.
        assertEquals(Math.round(forecast.getCurrently().getPressure() * 0.750061683) + " mmHg", text(home, R.id.tv_pressure_home));
        // With the ongoing notification on, Save starts NotificationService.
        assertEquals(NotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Save also removes the dialog fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        // The drawer's settings entry opens the same dialog; its Save leaves the app open.
        ((NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).selectItem(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btn_save));
        assertFalse(activity.isFinishing());
    }

    /** Opens a unit picker and accepts the row at index. */
    private static void choose(View settings, int picker, int index) {
        // Opens the picker, sets its selection and presses the positive button.
        tap(settings.findViewById(picker));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // setSelectedIndex sets the choice without tapping a list row.
        dialog.setSelectedIndex(index);
        tap(dialog.getActionButton(DialogAction.POSITIVE));
    }
}
