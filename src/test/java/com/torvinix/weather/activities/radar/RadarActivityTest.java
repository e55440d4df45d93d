/*
 * Robolectric tests of the radar screen, which shows a map page in a WebView and drives it by
 * loading javascript: URLs. ShadowPageWebView replaces the WebView, collects those scripts in
 * order and keeps the page URL, so tests can read what the screen ran. setUp clears the
 * preferences and saves three addresses: Oslo at (10,20), Lima at (11,21) and Pune at (12,22).
 * open starts the screen on one of them, and idle advances the main looper. The tests cover the
 * entry from the main screen and the result sent back, moving between addresses, the overlay menu,
 * the forecast play loop, and the unit and legend helpers.
 */
package com.torvinix.weather.activities.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.activities.radar.subviews.ChartTemperatureSubview;
import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.location.Address;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import unnamed.RadarModelProvider;
import unnamed.RadarTypeProvider;
import unnamed.WeatherPrefs;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadarActivityTest.ShadowPageWebView.class)
public class RadarActivityTest {
    /**
     * One hour in milliseconds, used for the 3 h play steps.
     */
    private static final long HOUR = 3600000L;
    private Context context;

    /** The host's WebView, except that a javascript: URL runs in the page and keeps its URL, as on a device. */
    @Implements(WebView.class)
    public static class ShadowPageWebView extends ShadowWebView {
        /**
         * Script bodies in the order they ran, without the javascript: prefix.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * The last non-script URL loaded; null until a page is loaded.
         */
        String page;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // The prefix is 11 characters long, so substring(11) keeps only the script.
            if (url.startsWith("javascript:")) {
                scripts.add(url.substring(11));
            } else {
                page = url;
            }
        }

        @Implementation
        protected String getUrl() {
            return page;
        }

        /**
         * fromEnd 1 is the last script and 2 the one before it; asking past the start throws an
         * index error.
         */
        String script(int fromEnd) {
            return scripts.get(scripts.size() - fromEnd);
        }

        /**
         * Takes the epoch milliseconds from the last script; if that script does not set the
         * timestamp, replaceAll leaves it unchanged and parseLong throws.
         */
        long timestamp() {
            return Long.parseLong(script(1).replaceAll("W.store.set\\('timestamp', '(\\d+)'\\)", "$1"));
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Utils is set up before SPUtils is used, and the preferences are cleared so the units
        // start at their defaults.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        List<Address> addresses = new ArrayList<>();
        String[] names = {"Oslo", "Lima", "Pune"};
        for (int i = 0; i < names.length; i++) {
            Address address = new Address();
            address.setFormatted_address(names[i]);
            // Address i gets latitude 10+i and longitude 20+i, so Lima at index 1 is at (11,21).
            address.insertLocation(10 + i, 20 + i);
            addresses.add(address);
        }
        WeatherPrefs.saveAddressList(context, addresses);
    }

    /**
     * Starts the screen with the address label passed as the ADDRESS_ID extra.
     */
    private RadarActivity open(String label) {
        return Robolectric.buildActivity(RadarActivity.class,
                new Intent(context, RadarActivity.class).putExtra("ADDRESS_ID", label)).setup().get();
    }

    /**
     * Runs the main-looper tasks due within ms of simulated time; 0 runs only the tasks due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensTheMapOfTheHomePageAndReturnsTheAddressShownLast() throws Exception {
        // The saved overlay type, which picks the overlay in the URL and the subtitle.
        WeatherPrefs.saveRadarType(context, "WIND");
        WeatherServer server = TestServer.start("Paris");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Here the page index is the address index plus 1: page 2 shows Lima, and page 3 shows
        // Pune, as the last assertion checks.
        pager.setCurrentItem(2, false);
        main.openRadar();
        // The intent openRadar started is used as it is, so its extras come from the main screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
        ShadowPageWebView map = Shadow.extract(radar.webRadar);
        // Lima's coordinates and the wind overlay are carried in the page URL.
        assertEquals("https://radar.weather-service.example/en/radar-mobile?lat=11.0&lng=21.0&overlay=wind", map.page);
        assertEquals("Lima", radar.getSupportActionBar().getTitle());
        assertEquals("Wind", radar.getSupportActionBar().getSubtitle());

        // Once the page is there the map is set to the overlay and moved to the address.
        map.scripts.clear();
        // onPageFinished is called by hand, because the shadow's loadUrl never runs the client's
        // callbacks.
        map.getWebViewClient().onPageFinished(radar.webRadar, map.page);
        idle(1000);
        // The first four scripts set the overlay, the level, the metric (km/h by default) and the
        // view at zoom 10.
        assertEquals(Arrays.asList("W.store.set('overlay', 'wind')", "W.store.set('level', 'surface')",
                "W.overlays.wind.setMetric('km/h')", "W.maps.setView([11.0,21.0]).setZoom(10)"), map.scripts.subList(0, 4));
        assertEquals(View.GONE, radar.mRlLoadingLayout.getVisibility());

        // Next moves from Lima to Pune before the screen is left.
        radar.ivNextRadar.performClick();
        idle(0);
        radar.onBackPressed();
        assertTrue(radar.isFinishing());
        // Back ends the screen with RESULT_OK and the name of the address shown last.
        assertEquals(Activity.RESULT_OK, shadowOf(radar).getResultCode());
        Intent result = shadowOf(radar).getResultIntent();
        assertEquals("Pune", result.getStringExtra("ADDRESS_NAME"));
        // Passing the result back to the main screen turns the pager to Pune's page, 3.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(3, pager.getCurrentItem());
        server.stop();
    }

    @Test
    public void nextPreviousAndReloadMoveTheMapAcrossTheSavedAddresses() {
        // Pune is the last address, so Next wraps round to Oslo, the first.
        RadarActivity radar = open("Pune");
        ShadowPageWebView map = Shadow.extract(radar.webRadar);
        assertEquals(View.VISIBLE, radar.ivNextRadar.getVisibility());
        radar.ivNextRadar.performClick();
        idle(0);
        assertEquals("Oslo", radar.getSupportActionBar().getTitle());
        // The move to the new coordinates is the second-to-last script run.
        assertEquals("W.maps.setView([10.0,20.0]).setZoom(10)", map.script(2));
        radar.ivPreviousRadar.performClick();
        idle(0);
        assertEquals("Pune", radar.getSupportActionBar().getTitle());
        assertEquals("W.maps.setView([12.0,22.0]).setZoom(10)", map.script(2));
        // Cleared so the reload's scripts start at index 0; the view call is the fourth, as in the
        // page-load sequence.
        map.scripts.clear();
        radar.btnReloadMap.performClick();
        idle(0);
        assertEquals("W.maps.setView([12.0,22.0]).setZoom(10)", map.scripts.get(3));
    }

    @Test
    public void overlayChosenFromTheMenuIsRunOnTheMapAndSaved() {
        // Mph is saved before the screen opens, and the wind metric script later uses mph.
        SPUtils.getInstance().put("WIND_SPEED_UNIT", "Mph");
        RadarActivity radar = open("Oslo");
        ShadowPageWebView map = Shadow.extract(radar.webRadar);
        idle(0);
        // Opens the overlay menu through the toolbar's filter item.
        radar.toolbar.getMenu().performIdentifierAction(R.id.item_filter, 0);
        idle(0);
        RecyclerView grid = radar.frDropMenuRadar.findViewById(R.id.rv_drop_menu);
        // Position 0 of the menu grid is the Wind overlay.
        View wind = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wind", ((TextView) wind.findViewById(R.id.tv_type_map_radar)).getText().toString());
        wind.performClick();
        // The choice is saved as WIND, and the last two scripts switch the overlay and its metric.
        assertEquals("WIND", WeatherPrefs.loadRadarType(context));
        assertEquals(Arrays.asList("W.store.set('overlay', 'wind')", "W.overlays.wind.setMetric('mph')"),
                map.scripts.subList(map.scripts.size() - 2, map.scripts.size()));
        assertEquals("Wind", radar.getSupportActionBar().getSubtitle());
        assertEquals(View.GONE, radar.frDropMenuRadar.getVisibility());
    }

    @Test
    public void playStepsTheMapThreeHoursAtATimeUntilPaused() {
        RadarActivity radar = open("Oslo");
        ShadowPageWebView map = Shadow.extract(radar.webRadar);
        radar.ivPlayForecast.performClick();
        idle(0);
        long first = map.timestamp();
        // The first step is 3 h after now, with a minute of slack for the real time that passes.
        assertEquals(3 * HOUR, first - System.currentTimeMillis(), 60000);
        idle(2000);
        // After 2 s of looper time the timestamp is exactly one more step later.
        assertEquals(first + 3 * HOUR, map.timestamp());
        // A second press stops the play and takes the map back to now.
        radar.ivPlayForecast.performClick();
        idle(2000);
        // The map is back at now, within a minute.
        assertEquals(System.currentTimeMillis(), map.timestamp(), 60000);
        // Played to its end (56 steps of 3 h) the timeline stops by itself.
        radar.ivPlayForecast.performClick();
        // 56 steps of 2 s take 112 s, so 120 s covers them; 10 s more adds no script, which shows
        // that play has stopped.
        idle(120000);
        int count = map.scripts.size();
        idle(10000);
        assertEquals(count, map.scripts.size());
    }

    @Test
    public void overlayNamesUnitsAndLegendFollowTheSettings() {
        assertEquals("rain", RadarModelProvider.getLayerName("RAIN_SNOW"));
        // An unknown type falls back to the temp layer.
        assertEquals("temp", RadarModelProvider.getLayerName("UNKNOWN"));
        // Defaults with cleared preferences: Celsius, km/h, mmHg and metres.
        assertEquals("°C", RadarModelProvider.getUnit(context, "TEMPERATURE"));
        assertEquals("km/h", RadarModelProvider.getUnit(context, "WIND"));
        assertEquals("mmHg", RadarModelProvider.getUnit(context, "PRESSURE"));
        assertEquals("m", RadarModelProvider.getUnit(context, "WAVES"));
        SPUtils.getInstance().put("KEY_FAHRENHEIT_TEMPERATURE", true);
        SPUtils.getInstance().put("WIND_SPEED_UNIT", "Mph");
        SPUtils.getInstance().put("PRESSURE_UNIT", "hPa");
        assertEquals("°F", RadarModelProvider.getUnit(context, "TEMPERATURE"));
        assertEquals("mph", RadarModelProvider.getUnit(context, "WIND"));
        assertEquals("hPa", RadarModelProvider.getUnit(context, "PRESSURE"));
        // With these settings clouds are given in inches and waves in feet.
        assertEquals("in", RadarModelProvider.getUnit(context, "CLOUDS"));
        assertEquals("ft", RadarModelProvider.getUnit(context, "WAVES"));

        // Humidity is shown one level up.
        WebView webView = new WebView(context);
        // A plain WebView also goes through the shadow, so setupRadar's scripts can be read.
        RadarTypeProvider.setupRadar(webView, "HUMIDITY", 1, 2);
        ShadowPageWebView map = Shadow.extract(webView);
        assertEquals(Arrays.asList("W.store.set('overlay', 'rh')", "W.store.set('level', '550h')", "W.overlays.wind.setMetric('hPa')"),
                map.scripts.subList(0, 3));

        // The legend's Celsius bands are shown in Fahrenheit.
        RadarActivity radar = open("Oslo");
        // The legend gets AppSettings built with F and Mph directly rather than read from the
        // preferences.
        ChartTemperatureSubview legend = new ChartTemperatureSubview(radar, radar, new AppSettings("F", "Mph"));
        // Measured and laid out so that the RecyclerView creates the holder for its first row.
        legend.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        legend.layout(0, 0, 400, 2000);
        assertEquals("° F", ((TextView) legend.findViewById(R.id.tv_type_temperature_radar)).getText().toString());
        RecyclerView rows = legend.findViewById(R.id.rv_chart_temperature_radar);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        // The first band's edges converted to Fahrenheit: -50 °C is -58 °F and -45 °C is -49 °F.
        assertEquals("-58", ((TextView) first.findViewById(R.id.tv_chart_temperature_left)).getText().toString());
        assertEquals("-49", ((TextView) first.findViewById(R.id.tv_chart_temperature_right)).getText().toString());
    }
}
