/*
 * Drives the lock-screen feature end to end under Robolectric: a local weather server serves
 * Mumbai, the forecast is fetched and cached, the drawer toggle starts ServiceLockScreen, and
 * screen-off broadcasts make it start LockScreen, whose overlay window is read back and unlocked
 * by a swipe. The test also checks that audio focus taken on screen-off is abandoned, both on a
 * second screen-off and after unlocking. It then checks that turning the toggle off through its
 * confirm dialog stops ServiceLockScreen and clears the saved lock flag.
 */
package com.torvinix.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.weather.customview.UnlockBar;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.WeatherCache;
import unnamed.WeatherListener;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Robolectric's application; its shadow records the started and stopped services that the
     * helper below and the final checks read.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Pops the shadow's started-service queue until an intent targets the given class, so starts
     * of other classes seen on the way are consumed; fails with an AssertionError naming the class
     * if the queue runs out first.
     */
    private Intent started(Class<?> service) {
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getName() + " not started");
    }

    @Test
    public void lockToggleShowsTheWeatherWhenTheScreenGoesOffUntilUnlocked() throws Exception {
        // Clears the shared preferences store so saved addresses and the lock flag from another
        // test can't carry over.
        SPUtils.getInstance().clear();
        WeatherServer server = TestServer.start("Mumbai");
        Address address = new Address();
        address.setFormatted_address("Mumbai, India");
        address.insertLocation(19.076, 72.8777);
        WeatherPrefs.saveAddressList(context, new ArrayList<>(Collections.singletonList(address)));
        // The lock screen shows an overlay window, read back below from the window manager's
        // shadow, so overlay permission is granted first.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cache key for this address; the listener, the wait and the temperature check all use it.
        String label = WeatherCache.getAddressLabel(address);
        // The weather of the address, fetched and cached as the app's pages do.
        new WeatherRequestManager(WeatherRequestType.WEATHER_REQUEST, new WeatherListener() {
            @Override
            public void onSuccess(WeatherRequestType type, String data, String extra) {
                // Parses the response and caches it under the address label, where the lock screen
                // later reads it.
                WeatherCache.getInstance().saveWeatherData(context, label, WeatherUtils.parseWeatherEntity(data));
            }

            @Override
            public void onError(WeatherRequestType type, int code, String message) {
            }
        }).getWeatherData(19.076, 72.8777, 0L);
        // The request finishes asynchronously, so the cache is polled until the entry appears
        // before the toggle is pressed.
        TestServer.waitFor(() -> WeatherCache.getInstance().loadWeatherData(context, label) != null);
        main.findViewById(R.id.tgLockScreen).performClick();
        // Robolectric only records the start, so the service is built and created from the
        // recorded intent to let it react to the broadcasts below.
        Robolectric.buildService(ServiceLockScreen.class, started(ServiceLockScreen.class)).create();

        // Broadcasts are delivered on the main looper, so it is idled after each send.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Off again before unlocking: the first request's focus is given up, not kept beside the new one.
        ShadowAudioManager audio = shadowOf(context.getSystemService(AudioManager.class));
        // Listener of the focus request made by the first screen-off.
        AudioManager.OnAudioFocusChangeListener first = audio.getLastAudioFocusRequest().listener;
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, audio.getLastAbandonedAudioFocusListener());
        // The screen-offs recorded a start of LockScreen; creating it from that intent adds its
        // overlay view to the window manager.
        ServiceController<LockScreen> screen = Robolectric.buildService(LockScreen.class, started(LockScreen.class)).create();
        ShadowWindowManagerImpl windows = Shadow.extract(screen.get().getSystemService(Context.WINDOW_SERVICE));
        // The most recently added view is taken as the lock screen's window.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        // The cache holds °F and the label shows rounded °C: 86 °F converts to 30 °C and shows
        // "30°".
        double fahrenheit = WeatherCache.getInstance().loadWeatherData(context, label).getCurrently().getTemperature();
        assertEquals("Mumbai, India", ((TextView) window.findViewById(R.id.tvAddressLock)).getText().toString());
        assertEquals(Math.round(WeatherUtils.fahrenheitToCelsius(fahrenheit)) + "°",
                ((TextView) window.findViewById(R.id.tvTemperatureLock)).getText().toString());

        UnlockBar bar = window.findViewById(R.id.unlockBarLock);
        // Measured and laid out by hand at 600 by 60 px so the touch coordinates below fall on a
        // sized bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 60);
        // Press at x 10, drag to x 600 (the bar's full width) and release there, all at y 30,
        // mid-height: a full swipe.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 30, 0));
        }
        // A completed swipe makes LockScreen stop itself.
        assertTrue(shadowOf(screen.get()).isStoppedBySelf());
        // Unlocked: other audio gets the focus back.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
        // Destroying the service must remove its overlay view from the window manager.
        screen.destroy();
        assertFalse(windows.getViews().contains(window));

        // Off: the confirm dialog's "turn off" stops the service that waits for the screen going off.
        main.findViewById(R.id.tgLockScreen).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The next recorded stop must be ServiceLockScreen's.
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertFalse(WeatherPrefs.isScreenLocked());
        server.stop();
    }
}
