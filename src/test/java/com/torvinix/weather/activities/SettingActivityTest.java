/*
 * Robolectric test of the first-run flow. The launcher opens SettingActivity, Done saves the
 * current-location flag and starts MainActivity, and a later launch goes straight to the main
 * screen. A local WeatherServer set up for Paris answers the main screen's requests and is stopped
 * after each test.
 */
package com.torvinix.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.WindSpeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so that the main screen's requests get an answer.
        server = TestServer.start("Paris");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherDoneOpensTheMainScreenWithThePageOfThisPlace() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must point at the settings screen, which makes it the app's
        // entry point.
        assertEquals(SettingActivity.class.getName(), launch.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        // SELECT in the wind speed picker, unchanged, keeps the km/h that the screen shows.
        settings.findViewById(R.id.tv_wind_speed_format).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(WindSpeed.Kmh.toString(), SPUtils.getInstance().getString("WIND_SPEED_UNIT"));
        // Done finishes the settings screen and stores KEY_CURRENT_LOCATION as true.
        settings.findViewById(R.id.tv_done).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION"));

        // The intent the settings screen started is built into a real MainActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView title = main.findViewById(R.id.tvTitle);
        // The title is filled only after a network answer, so the test waits for it.
        TestServer.waitFor(() -> "Paris,France".equals(title.getText().toString()));
        // The IP location of the stand-in names the current-location page, the only one.
        assertEquals("Paris,France", title.getText().toString());
        // The pager holds 3 pages for this single place.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

        // Once Done was pressed, the launcher goes straight on to the main screen.
        Robolectric.buildActivity(SettingActivity.class, launch).setup();
        // The same launch intent is reused, and the started activity is read from the
        // application's queue of started activities.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
