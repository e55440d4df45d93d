/*
 * Robolectric test of the daily weather news popup. It is driven by screen-on broadcasts with a
 * set local time and one saved address whose forecast comes from a local server started for
 * Mumbai. A screen-on starts GetDataService only inside the allowed hours and only once per day.
 * The service loads the forecast, shows a dialog with the address and the day's temperatures, and
 * stops itself when a button closes it. Helpers send the broadcast, click dialog buttons and read
 * dialog text; the test then covers unregistering the screen receiver and a place removed while
 * its forecast is being fetched.
 */
package com.torvinix.weather.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.BaseApplication;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.service.NotificationJobsTest;
import com.torvinix.weather.widgets.WidgetHost;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherNewsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs NotificationJobsTest.restoreZone after the test, pairing the setLocalTime calls the
        // test makes.
        NotificationJobsTest.restoreZone();
    }

    /**
     * Sends a screen-on broadcast, runs the main looper, and returns the next started service, or
     * null when none was started.
     */
    private Intent screenOn() {
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedService();
    }

    /** Shows the popup, clicks the button and returns the activity it started. */
    private Intent click(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Returns null when the button started no activity. The assertion above requires every
        // button to close the popup.
        return shadowOf(context).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void newsShowsTheDaysForecastOnceADayFromFiveAndItsButtonsOpenTheApp() throws Exception {
        // Preferences are cleared here, since this class has no setUp.
        SPUtils.getInstance().clear();
        WeatherServer server = TestServer.start("Mumbai");
        Address address = new Address();
        address.setFormatted_address("Mumbai, India");
        address.insertLocation(19.076, 72.8777);
        WeatherPrefs.saveAddressList(context, new ArrayList<>(Collections.singletonList(address)));
        // The popup comes over other apps: no screen of this one is on.
        BaseApplication.deactivate();
        // 4:50 is before five, so a screen-on must start nothing.
        NotificationJobsTest.setLocalTime(4, 50);
        assertNull(screenOn());
        NotificationJobsTest.setLocalTime(9, 0);
        // At 9:00, the screen-on must start GetDataService; the service is then created from that
        // very intent.
        Intent start = screenOn();
        assertEquals(GetDataService.class.getName(), start.getComponent().getClassName());
        ServiceController<GetDataService> service = Robolectric.buildService(GetDataService.class, start).create();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The expected values come from the cached forecast stored under the address label; the
        // first daily entry is today.
        DataDay today = WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(address)).getDaily().getData().get(0);
        assertEquals("Mumbai, India", text(R.id.widget_address));
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())) + "", text(R.id.tvMaxTemperature));
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())) + "", text(R.id.tvMinTemperature));
        // A second screen-on on the same day starts nothing.
        assertNull(screenOn());
        assertEquals(MainActivity.class.getName(), click(R.id.btnMoreDetails).getComponent().getClassName());
        // "More details" opens MainActivity, and the service that showed the popup must have
        // stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The weather is cached now, so the popup shows at once.
        Robolectric.buildService(GetDataService.class).create();
        assertTrue(click(R.id.tvLinkToAppSettings).hasExtra("OPEN_APP_SETTINGS"));
        Robolectric.buildService(GetDataService.class).create();
        // "Got it" only closes the popup and starts no activity.
        assertNull(click(R.id.btnGotIt));

        // The app start's receiver goes with unregisterScreenReceiver.
        SPUtils.getInstance().put("com.utilityFLAG_SHOW_WEATHER_NEWS", "");
        WeatherPrefs.unregisterScreenReceiver(context);
        // After unregistering the receiver, a screen-on broadcast starts no service.
        assertNull(screenOn());

        // The place is deleted while the popup's forecast is out: no empty popup, and the service ends.
        WidgetHost.makeStale(WeatherCache.getAddressLabel(address));
        // The address list is emptied only after this service is created, so the place disappears
        // while its fetch is under way.
        ServiceController<GetDataService> deleted = Robolectric.buildService(GetDataService.class).create();
        WeatherPrefs.saveAddressList(context, new ArrayList<>());
        TestServer.waitFor(() -> shadowOf(deleted.get()).isStoppedBySelf());
        // The test waits for the service to stop itself, then checks that no popup is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(deleted.get()).isStoppedBySelf());
        server.stop();
    }
}
