/*
 * Checks WidgetService's refresh of home-screen widgets under Robolectric, with WidgetHost playing
 * the launcher and the job system: widgets are placed, sent update broadcasts, their queued work
 * is run on a service and their views are read back. The tests cover two widgets with different
 * addresses refreshed together, a failed fetch that is remembered and only retried on a tap of
 * refresh, and a current-location widget that starts LocationService before showing its place.
 */
package com.torvinix.weather.service;

import static com.torvinix.weather.widgets.WidgetHost.click;
import static com.torvinix.weather.widgets.WidgetHost.place;
import static com.torvinix.weather.widgets.WidgetHost.queued;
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

import android.Manifest;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.widgets.WidgetHost;
import com.torvinix.weather.widgets.WidgetProvider_4x2;
import com.torvinix.weather.widgets.WidgetProvider_5x2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.WidgetPrefs;
import weatherserver.WeatherServer;

/**
 * The two WidgetHost shadows keep JobIntentService work that would otherwise be dropped, and apply
 * partial widget updates to the widgets' views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetHost.QueuedWork.class, WidgetHost.PartialUpdates.class})
public class WidgetServiceTest {
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        // A Paris server and reset preferences, failed addresses and queued work for each test;
        // tests that need the server stop it themselves at the end.
        server = TestServer.start("Paris");
        WidgetHost.reset();
    }

    @Test
    public void refreshesQueuedTogetherKeepTheirAddresses() throws Exception {
        saveAddresses("Paris", "Tokyo");
        place(WidgetProvider_5x2.class, 1);
        place(WidgetProvider_4x2.class, 2);
        // Widget 2 is tied to Tokyo; widget 1 is expected to show Paris, the first saved address.
        WidgetPrefs.setWidgetLocation(2, "Tokyo");
        update(WidgetProvider_5x2.class, 1);
        update(WidgetProvider_4x2.class, 2);
        // One service takes both refreshes back to back.
        runQueuedWork();
        // Each row holds the widget id, the cache label and the zone the forecast must carry. With
        // °F set by reset the widget shows the cached temperature rounded, e.g. 58.4 shows "58".
        for (String[] widget : new String[][]{{"1", "Paris", "Europe/Paris"}, {"2", "Tokyo", "Asia/Tokyo"}}) {
            assertEquals(widget[2], weather(widget[1]).getTimezone());
            assertEquals(String.valueOf(Math.round(weather(widget[1]).getCurrently().getTemperature())),
                    text(Integer.parseInt(widget[0]), R.id.widget_temperature));
        }
        server.stop();
    }

    @Test
    public void failedFetchStopsTheSpinnerAndIsNotAskedAgainUntilRefresh() throws Exception {
        // The server is stopped first, so the fetch fails.
        server.stop();
        saveAddresses("Paris");
        place(WidgetProvider_5x2.class, 1);
        update(WidgetProvider_5x2.class, 1);
        runQueuedWork();
        // The failed address is remembered, nothing is left queued and the spinner is hidden.
        assertTrue(WidgetPrefs.failedAddresses.contains("Paris"));
        assertEquals(0, queued());
        assertFalse(shown(1, R.id.refresh_progress));
        // A tap on refresh queues exactly one item again and shows the spinner.
        click(1, R.id.refresh);
        assertEquals(1, queued());
        assertTrue(shown(1, R.id.refresh_progress));
    }

    @Test
    public void currentLocationWithoutPlaceIsLookedUpThenShown() throws Exception {
        SPUtils.getInstance().put("KEY_CURRENT_LOCATION", true);
        // Current location is on and fine location granted, but no place is known yet, so
        // WidgetService must start LocationService first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place(WidgetProvider_5x2.class, 1);
        update(WidgetProvider_5x2.class, 1);
        runQueuedWork();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The place and temperature come from the weather cached under the label CURRENT_ADDRESS.
        assertEquals("Paris,France", text(1, R.id.widget_location));
        assertEquals(String.valueOf(Math.round(weather("CURRENT_ADDRESS").getCurrently().getTemperature())),
                text(1, R.id.widget_temperature));
        server.stop();
    }
}
