/*
 * Robolectric tests of the main screen's forecast pages, run against a local weather server
 * started for Paris before each test and stopped after it. Setup clears shared preferences, saves
 * Tokyo and Sydney as the addresses, builds MainActivity and waits until the resumed page has
 * drawn its line chart, so each test begins on a loaded Tokyo page. Helpers find the resumed
 * HomeFragment, read its views, and read or rewrite the forecast WeatherCache holds under an
 * address name. The freshness tests move the cached update time back and then check whether a
 * refresh or an address update replaced it.
 */
package com.torvinix.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.activities.MyLocationActivity;
import com.torvinix.weather.activities.radar.RadarActivity;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.widgets.WidgetHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so the forecast requests made while
        // MainActivity is set up have somewhere to go.
        server = TestServer.start("Paris");
        Utils.init(app);
        SPUtils.getInstance().clear();
        WidgetHost.saveAddresses("Tokyo", "Sydney");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // chartValues returns null until a resumed page has a chart with data, so this polls until
        // the first page has loaded its forecast.
        TestServer.waitFor(() -> chartValues() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first HomeFragment that is resumed, or null when none is. The isResumed check
     * skips other HomeFragment instances held by the fragment manager, so this returns the page
     * the test treats as shown.
     */
    private HomeFragment page() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && fragment.isResumed()) {
                return (HomeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Reads the text of a TextView in the resumed page; it needs page() to be non-null, which
     * setUp's wait makes sure of.
     */
    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    /**
     * Each step is null-checked so the helper can be polled before the page, the chart or its data
     * exist. It returns the points of the first data set.
     */
    private List<Entry> chartValues() {
        LineChart chart = page() == null ? null : page().getView().findViewById(R.id.line_chart);
        return chart == null || chart.getData() == null ? null : ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
    }

    private static WeatherEntity cached(String name) {
        return WeatherCache.getInstance().loadWeatherData(RuntimeEnvironment.getApplication(), name);
    }

    /** Makes the cached forecast of the first page the given number of minutes older. */
    private long age(int minutes) {
        WeatherEntity forecast = cached("Tokyo");
        // The product is computed as a long (60000L), so large minute counts cannot overflow an
        // int. For example, age(14) subtracts 840000 ms. Calls add up: age(14) and then age(2)
        // leave the forecast 16 minutes older than when it was loaded.
        forecast.setUpdatedTime(forecast.getUpdatedTime() - minutes * 60000L);
        WeatherCache.getInstance().saveWeatherData(app, "Tokyo", forecast);
        // The new update time is returned so a test can tell later whether a fetch replaced the
        // forecast.
        return forecast.getUpdatedTime();
    }

    private static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void pageShowsTheStandInsForecastForItsAddress() {
        WeatherEntity forecast = cached("Tokyo");
        assertEquals("Tokyo", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Asia/Tokyo", forecast.getTimezone());
        // The cached temperature is treated as Fahrenheit; converted to Celsius and rounded, it
        // must equal the whole number shown, with "C" as the unit.
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(forecast.getCurrently().getTemperature())), Integer.parseInt(text(R.id.currentTempSub)));
        assertEquals("C", text(R.id.tempUnitSub));
        assertEquals(WeatherUtils.localizeCondition(forecast.getCurrently().getSummary(), app), text(R.id.summaryTextSub));
        View view = page().getView();
        // 48 hourly rows, 8 daily rows, 8 daily chart rows and 48 chart points are expected from
        // the Tokyo forecast.
        assertEquals(48, count(view.findViewById(R.id.recycler_view_hour)));
        assertEquals(8, count(view.findViewById(R.id.recycler_view_day)));
        assertEquals(8, count(view.findViewById(R.id.rv_chart_daily)));
        assertEquals(48, chartValues().size());
        // The first chart point must equal the first hourly temperature in rounded Celsius, with
        // zero tolerance.
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(forecast.getHourly().getData().get(0).getTemperature())), chartValues().get(0).getY(), 0);
    }

    @Test
    public void secondAddressIsTheNextPageAndTheTitleAndBackgroundFollow() throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        TextView title = main.findViewById(R.id.tvTitle);
        // Four pager items are expected for the two saved addresses. In this test, index 1 shows
        // Tokyo and index 2 shows Sydney.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Waits for both conditions: Sydney's forecast is fetched into the cache, and the title
        // has switched.
        TestServer.waitFor(() -> cached("Sydney") != null && "Sydney".equals(title.getText().toString()));
        assertEquals("Australia/Sydney", cached("Sydney").getTimezone());
        int background = WeatherUtils.getWeatherNotificationIcon(cached("Sydney").getCurrently().getIcon());
        // The background's drawable must have been created from the icon resource that
        // WeatherUtils picks for Sydney's current icon.
        assertEquals(background, shadowOf(((ImageView) main.findViewById(R.id.ivBackGroundHome)).getDrawable()).getCreatedFromResId());
        // Past the last address the pager comes round to the first.
        pager.setCurrentItem(3);
        TestServer.waitFor(() -> pager.getCurrentItem() == 1 && "Tokyo".equals(title.getText().toString()));
        assertEquals("Tokyo", title.getText().toString());
    }

    @Test
    public void refreshReusesAForecastUnder15MinutesOldAndAsksTheServerAfter() throws Exception {
        // 14 minutes is under the 15-minute limit in the test's name, so the refresh is expected
        // to reuse the cached forecast.
        long loaded = age(14);
        SwipeRefreshLayout swipe = page().getView().findViewById(R.id.swipe_refresh_layout);
        page().onRefresh();
        // The condition never holds, so this wait cannot end on success. It leaves time for any
        // fetch to land before the unchanged update time is checked.
        TestServer.waitFor(() -> false);
        assertEquals(loaded, cached("Tokyo").getUpdatedTime());
        assertFalse(swipe.isRefreshing());

        // This makes the forecast 16 minutes old in total, past the limit, so the refresh must
        // fetch from the server.
        long stale = age(2);
        page().onRefresh();
        // A newer update time than the one set is the sign that the server was asked.
        TestServer.waitFor(() -> cached("Tokyo").getUpdatedTime() > stale);
        assertTrue(cached("Tokyo").getUpdatedTime() > stale);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void shownPageRefetchesOnlyAForecastOver30MinutesOld() throws Exception {
        // 29 minutes is under the 30-minute limit, so updating the shown page with its own first
        // address must keep the cached forecast.
        long loaded = age(29);
        page().updateAddress(WeatherPrefs.loadAddressList(app).get(0), false);
        TestServer.waitFor(() -> false);
        assertEquals(loaded, cached("Tokyo").getUpdatedTime());

        // This makes the forecast 31 minutes old in total, so the same updateAddress call must
        // refetch.
        long stale = age(2);
        page().updateAddress(WeatherPrefs.loadAddressList(app).get(0), false);
        TestServer.waitFor(() -> cached("Tokyo").getUpdatedTime() > stale);
        assertTrue(cached("Tokyo").getUpdatedTime() > stale);
    }

    @Test
    public void pageLinksReachTheirHandlers() {
        View view = page().getView();
        // Each "more" link must put its list fragment into R.id.container. The back stack is
        // popped before the next click so each check starts from the page.
        view.findViewById(R.id.ll_more_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherListDayFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        view.findViewById(R.id.ll_more_hour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WeatherListHourFragment);
        main.getSupportFragmentManager().popBackStackImmediate();

        view.findViewById(R.id.iv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu icon shows a dialog; dismissing it means the next check sees the dialog opened
        // by the detail link.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        view.findViewById(R.id.tv_detail_weather_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        view.findViewById(R.id.tv_detail_change_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the next check sees only what
        // the slide menu starts.
        assertEquals(MyLocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.ll_slide_menu).performClick();
        // The debounced clicks are let through again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RadarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
