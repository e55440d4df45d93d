/*
 * Drives the app's home-screen widget providers through WidgetHost helpers under Robolectric,
 * against a local weather server that setUp starts and tearDown stops. The family tests give
 * checkFamily parallel arrays: the providers, and at the same index that provider's placeholder
 * layout and view ids, with the widget id always equal to index plus one. checkFamily places and
 * updates each widget, saves addresses, drains queued fetches, and clicks arrows and refresh,
 * checking every widget through assertShow after each step. Other tests cover layout choice by
 * height, the rows of the hourly and daily lists, and the tap that opens the app on a widget's
 * address.
 */
package com.torvinix.weather.widgets.base;

import static com.torvinix.weather.widgets.WidgetHost.click;
import static com.torvinix.weather.widgets.WidgetHost.layout;
import static com.torvinix.weather.widgets.WidgetHost.makeStale;
import static com.torvinix.weather.widgets.WidgetHost.place;
import static com.torvinix.weather.widgets.WidgetHost.runQueuedWork;
import static com.torvinix.weather.widgets.WidgetHost.saveAddresses;
import static com.torvinix.weather.widgets.WidgetHost.shown;
import static com.torvinix.weather.widgets.WidgetHost.text;
import static com.torvinix.weather.widgets.WidgetHost.update;
import static com.torvinix.weather.widgets.WidgetHost.weather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.widgets.WidgetHost;
import com.torvinix.weather.widgets.WidgetProvider_4x1;
import com.torvinix.weather.widgets.WidgetProvider_4x2;
import com.torvinix.weather.widgets.WidgetProvider_4x3;
import com.torvinix.weather.widgets.WidgetProvider_5x1;
import com.torvinix.weather.widgets.WidgetProvider_5x2;
import com.torvinix.weather.widgets.WidgetProvider_5x3;
import com.torvinix.weather.widgets.hourly.WidgetDailyService;
import com.torvinix.weather.widgets.hourly.WidgetHourlyService;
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

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetHost.QueuedWork.class, WidgetHost.PartialUpdates.class})
public class BaseAppWidgetTest {
    // Read once when the class loads, before any test moves the default, so tearDown can restore
    // the zone the run started with.
    private static final TimeZone ZONE = TimeZone.getDefault();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start("Paris");
        WidgetHost.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        // Both the JDK and the Joda-Time defaults are put back, because classicWidgets changes
        // both.
        TimeZone.setDefault(ZONE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(ZONE));
    }

    /** Per provider: placeholder layout; views temperature, summary, refresh, spinner, previous, next. */
    private static final int[] CLASSIC_5x1 = {R.layout.appwidget_provider_5x1_none, R.id.widget_text_weather_current_temp,
            R.id.widget_text_current_condition, R.id.widget_btn_refresh, R.id.widget_btn_refresh_loading,
            R.id.widget_btn_previous, R.id.widget_btn_next};
    // checkFamily reads every row by position: 0 placeholder layout, 1 temperature, 2 summary, 3
    // refresh, 4 spinner, 5 previous, 6 next.
    private static final int[] CLASSIC_5x2 = {R.layout.widget_4x3_empty, R.id.widget_temperature, R.id.widget_condition_string,
            R.id.refresh, R.id.refresh_progress, R.id.widget_arrow_previous, R.id.widget_arrow_next};
    // Only five entries: with no arrow ids, checkFamily clicks no arrows for these widgets and
    // assertShow expects them to stay on the first address.
    private static final int[] TRANSPARENT = {R.layout.widget_transparent_error, R.id.widget_info_temp, R.id.widget_info_desc,
            R.id.widget_refresh_btn1, R.id.widget_refresh_btn2};

    // Tokyo is UTC+9; Etc/GMT+12 is UTC−12, 21 hours behind it, and Etc/GMT-14 is UTC+14, 5 hours
    // ahead. At Tokyo 10:00 the device reads 13:00 on the day before; at Tokyo 22:00 it reads
    // 03:00 on the day after, so the two weekdays always differ.
    @Test
    public void classicWidgets() throws Exception {
        // The device's date is not Tokyo's, whose weekday the 5x1 widget shows at the end.
        TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).getHour() < 21 ? "Etc/GMT+12" : "Etc/GMT-14"));
        // Joda-Time keeps its own default zone, so it is moved to the same zone for code that
        // formats through it.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Ids follow array order, so id 2 is the 5x1 widget, which ends on Tokyo after the arrow
        // clicks in checkFamily.
        checkFamily(new Class[]{WidgetProvider_4x1.class, WidgetProvider_5x1.class, WidgetProvider_4x2.class,
                WidgetProvider_5x2.class, WidgetProvider_4x3.class, WidgetProvider_5x3.class}, new int[][]{CLASSIC_5x1,
                CLASSIC_5x1, CLASSIC_5x2, CLASSIC_5x2, {R.layout.appwidget_provider_none, R.id.widget_text_weather_current_temp,
                R.id.widget_text_current_condition, R.id.widget_btn_refresh, R.id.widget_btn_refresh_loading,
                R.id.widget_btn_previous, R.id.widget_btn_next}, {R.layout.widget_5x3_empty, R.id.widget_temperature,
                R.id.widget_condition_string, R.id.refresh, R.id.refresh_progress, R.id.widget_arrow_previous, R.id.widget_arrow_next}});
        // Passing shows the weekday comes from the address's zone rather than the device's. Only
        // the prefix is compared, because the rest of the text follows the chosen date pattern.
        assertTrue(text(2, R.id.widget_text_current_date).startsWith(
                ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).format(DateTimeFormatter.ofPattern("EEE"))));
    }

    @Test
    public void hourlyWidgets() throws Exception {
        // Both hourly widgets have arrow ids, so each one steps through the addresses as the
        // classic ones do.
        checkFamily(new Class[]{WidgetProvider_4x4.class, WidgetProvider_5x4.class}, new int[][]{
                {R.layout.appwidget_placeholder_layout, R.id.widgetTemp, R.id.weatherCurrentDesc, R.id.action_refresh,
                        R.id.action_updating, R.id.action_previous, R.id.action_next},
                {R.layout.widget_5x4_place_holder, R.id.widget_5x4_normal_txvCurrentTemperature, R.id.widget_5x4_normal_txvSummary,
                        R.id.btnRefresh, R.id.imvRefreshLoading, R.id.widget_5x4_normal_btnPrevious, R.id.widget_5x4_normal_btnNext}});
    }

    @Test
    public void transparentWidgets() throws Exception {
        // None of the eight rows lists arrow ids, so in this family every widget stays on the
        // first address.
        checkFamily(new Class[]{WidgetTransparentProvider_4x1.class, WidgetTransparentProvider_4x2.class,
                WidgetTransparentProvider_4x3.class, WidgetTransparentProvider_4x4.class, WidgetTransparentProvider_5x1.class,
                WidgetTransparentProvider_5x2.class, WidgetTransparentProvider_5x3.class, WidgetTransparentProvider_5x4.class},
                new int[][]{{R.layout.widget_transparent_4x1_place_holder, R.id.widget_transparent_4x1_normal_txvCurrentTemperature,
                        R.id.widget_transparent_4x1_normal_txvSummary, R.id.btnRefresh, R.id.imvRefreshLoading},
                        TRANSPARENT, TRANSPARENT, TRANSPARENT, TRANSPARENT, TRANSPARENT, TRANSPARENT,
                        {R.layout.app_widget_transparent_default_error, R.id.tv_cur_temp, R.id.tv_current_condition,
                                R.id.iv_refresh, R.id.iv_refresh_progress}});
    }

    @Test
    public void heightPicksTheLayoutTier() {
        saveAddresses("Paris");
        // The first column of each tier names one of these two ids: 1 for the 5x1 widget, 2 for
        // the 4x4 one.
        place(WidgetProvider_5x1.class, 1);
        place(WidgetProvider_4x4.class, 2);
        // Each tier is {widget id, max height in dp, expected layout}. 416 and 417 sit on either
        // side of the 4x4's switch from compact to expanded, so moving that threshold by one fails
        // here.
        int[][] tiers = {{1, 80, R.layout.appwidget_provider_5x1_small}, {1, 89, R.layout.appwidget_provider_5x1_large_2rows},
                {1, 100, R.layout.appwidget_provider_5x1_normal}, {1, 125, R.layout.appwidget_provider_5x1_large},
                {2, 416, R.layout.appwidget_layout_compact_4x4}, {2, 417, R.layout.appwidget_layout_expanded_4x4},
                {2, 468, R.layout.appwidget_layout_4x4}, {2, 560, R.layout.appwidget_layout_large_4x4}};
        for (int[] tier : tiers) {
            Bundle options = new Bundle();
            // The width stays at 300 so that only the height picks the tier.
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, tier[1]);
            Class<? extends BaseAppWidget> provider = tier[0] == 1 ? WidgetProvider_5x1.class : WidgetProvider_4x4.class;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                    .setClass(RuntimeEnvironment.getApplication(), provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, tier[0]).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
            // Its redraw of all widgets goes through a localized context, whose widget manager
            // Robolectric keeps apart, so the update is sent here.
            update(provider, tier[0]);
            // The message names the height, which shows which tier failed.
            assertEquals("height " + tier[1], tier[2], layout(tier[0]));
        }
    }

    @Test
    public void listRowsShowTheForecastAndTurnPagesOnTap() throws Exception {
        saveAddresses("Paris");
        place(WidgetProvider_5x4.class, 1);
        update(WidgetProvider_5x4.class, 1);
        // The fetch must finish before the factories read the forecast.
        runQueuedWork();
        // The host asks the services bindRemoteAdapters names for the rows of this widget.
        Intent adapter = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        // Both services get the same widget id, so each factory builds rows for widget 1.
        RemoteViewsService.RemoteViewsFactory hours = Robolectric.setupService(WidgetHourlyService.class).onGetViewFactory(adapter);
        RemoteViewsService.RemoteViewsFactory days = Robolectric.setupService(WidgetDailyService.class).onGetViewFactory(adapter);
        // The rows are loaded here; getViewAt is read only after this call.
        hours.onDataSetChanged();
        days.onDataSetChanged();
        WeatherEntity weather = weather("Paris");
        DataDay today = weather.getDaily().getData().get(0);
        // Daily rows show the rounded max and min; for example 21.6 and 12.4 give "22° / 12°".
        assertEquals(Math.round(today.getTemperatureMax()) + "° / " + Math.round(today.getTemperatureMin()) + "°", row(days, 0));
        assertEquals(Math.round(weather.getHourly().getData().get(0).getTemperature()) + "°", row(hours, 0));
        // A tap on a row sends the list's template: the next page of hours.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), WidgetProvider_5x4.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1).putExtra("com.torvinix.weather.proWIDGET_ACTION", BaseAppWidget.HOURLY_NEXT));
        // The broadcast is delivered on the main looper, so idling runs the provider before the
        // list is reloaded.
        shadowOf(Looper.getMainLooper()).idle();
        hours.onDataSetChanged();
        // Row 0 now holds hourly entry 5, so one page moves five hours on.
        assertEquals(Math.round(weather.getHourly().getData().get(5).getTemperature()) + "°", row(hours, 0));
    }

    // Inflates the factory's RemoteViews at this position into a real view tree with no parent and
    // reads its temperature label; fails if the row has no tvTempItem TextView.
    private static String row(RemoteViewsService.RemoteViewsFactory rows, int position) {
        return ((TextView) rows.getViewAt(position).apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tvTempItem))
                .getText().toString();
    }

    @Test
    public void tapOpensTheAppOnTheWidgetsAddress() {
        saveAddresses("Paris", "Tokyo");
        SPUtils.getInstance().put("KEY_REMEMBER", true);
        place(WidgetProvider_4x3.class, 1);
        update(WidgetProvider_4x3.class, 1);
        // Next moves this widget from Paris to Tokyo, address index 1, before the menu is tapped.
        click(1, R.id.widget_btn_next);
        click(1, R.id.widget_btn_menu);
        // The menu tap starts SettingActivity; MainActivity is reached only through it.
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), tap.getComponent().getClassName());
        // Set up with the tap's intent, SettingActivity starts MainActivity, which is read back
        // next.
        Robolectric.buildActivity(SettingActivity.class, tap).setup();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Page 0 is a loop page, so Tokyo, the second address, is page 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * The family's widgets side by side: placeholder without addresses; an update fetches the
     * first address and shows its forecast; previous / next (where present) step through the
     * addresses with wrap-around; refresh fetches stale data again, the forecast kept meanwhile.
     */
    private void checkFamily(Class<? extends BaseAppWidget>[] providers, int[][] views) throws Exception {
        for (int i = 0; i < providers.length; i++) {
            // Before any address is saved, an update must leave the placeholder layout.
            place(providers[i], i + 1);
            update(providers[i], i + 1);
            assertEquals(providers[i].getSimpleName(), views[i][0], layout(i + 1));
        }
        saveAddresses("Paris", "Tokyo", "Sydney");
        for (int i = 0; i < providers.length; i++) {
            update(providers[i], i + 1);
            // With addresses saved, an update starts a fetch and shows the spinner until the
            // queued work runs.
            assertTrue(providers[i].getSimpleName(), shown(i + 1, views[i][4]));
        }
        // Runs the queued fetches; afterwards every widget shows Paris, the first address.
        runQueuedWork();
        assertShow(providers, views, "Paris", "Paris");
        for (int i = 0; i < providers.length; i++) {
            if (views[i].length > 5) {
                // Previous wraps from index 0 to the last address: Paris to Sydney.
                click(i + 1, views[i][5]);
            }
        }
        runQueuedWork();
        assertShow(providers, views, "Sydney", "Paris");
        for (int i = 0; i < providers.length; i++) {
            if (views[i].length > 5) {
                // Two nexts: Sydney wraps to Paris, then Paris moves to Tokyo.
                click(i + 1, views[i][6]);
                click(i + 1, views[i][6]);
            }
        }
        runQueuedWork();
        assertShow(providers, views, "Tokyo", "Paris");

        // views[0] decides for the whole family, so a family must be all with arrows or all
        // without. Widgets with arrows now show Tokyo, the others Paris.
        String label = views[0].length > 5 ? "Tokyo" : "Paris";
        // makeStale returns a time; after the refresh, the forecast's updated time must be later
        // than it.
        long stale = makeStale(label);
        for (int i = 0; i < providers.length; i++) {
            click(i + 1, views[i][3]);
            // The host draws the widget anew from the views it holds (as on a rotation): the
            // spinner's update left the forecast in them.
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).reconstructWidgetViewAsIfPhoneWasRotated(i + 1);
            // The spinner is on, yet the temperature is still the one from the stale forecast.
            assertTrue(providers[i].getSimpleName(), shown(i + 1, views[i][4]));
            assertEquals(providers[i].getSimpleName(), String.valueOf(Math.round(weather(label).getCurrently().getTemperature())),
                    text(i + 1, views[i][1]));
        }
        runQueuedWork();
        // A later updated time shows the refresh fetched the forecast again instead of reusing it.
        assertTrue(weather(label).getUpdatedTime() > stale);
        assertShow(providers, views, "Tokyo", "Paris");
    }

    /** Each widget shows the forecast of its address: moved for those with previous / next, else first. */
    private static void assertShow(Class<? extends BaseAppWidget>[] providers, int[][] views, String moved, String first) {
        for (int i = 0; i < providers.length; i++) {
            String label = views[i].length > 5 ? moved : first;
            WeatherEntity weather = weather(label);
            String widget = providers[i].getSimpleName() + " " + label;
            // The temperature is rounded to a whole number; for example 12.5 shows as "13".
            assertEquals(widget, String.valueOf(Math.round(weather.getCurrently().getTemperature())), text(i + 1, views[i][1]));
            assertEquals(widget, WeatherUtils.localizeCondition(weather.getCurrently().getSummary(), RuntimeEnvironment.getApplication()),
                    text(i + 1, views[i][2]));
            // The spinner must be hidden once the fetch has ended.
            assertFalse(widget, shown(i + 1, views[i][4]));
        }
    }
}
