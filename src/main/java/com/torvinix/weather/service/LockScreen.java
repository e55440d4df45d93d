package com.torvinix.weather.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.receiver.LockScreenReceiver;
import com.torvinix.weather.weather.customview.UnlockBar;

import java.util.List;

import unnamed.WeatherCache;
import unnamed.WeatherUtils;

/**
 * Lock-screen weather: a full-screen overlay window with the time, the cached weather of the
 * first address and an UnlockBar. Sliding the bar to the end removes the window and stops the
 * service. Started by LockScreenReceiver (in the foreground from Android O on).
 */
public class LockScreen extends Service implements UnlockBar.UnlockListener {
    private WindowManager windowManager;
    private View lockView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, as a service started with startForegroundService must enter the foreground
        // promptly.
        startForeground(1124, ServiceLockScreen.buildNotification(this));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // No parent: the overlay window itself is the container.
        lockView = LayoutInflater.from(this).inflate(R.layout.layout_lock_screen, null);
        // Fills the views before the window is shown.
        showWeather();
        ((UnlockBar) lockView.findViewById(R.id.unlockBarLock)).setOnUnlockListener(this);
        // From Android O on only TYPE_APPLICATION_OVERLAY is allowed for such windows; older
        // versions use TYPE_SYSTEM_ERROR.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Full screen and shown over the keyguard; without FLAG_NOT_FOCUSABLE the window takes
        // touches and keys.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(lockView, params);
        } catch (Exception e) {
            // Without the overlay permission the window is refused and there is nothing to show.
            e.printStackTrace();
            // Cleared so onDestroy does not remove a window that was never added.
            lockView = null;
            stopSelf();
        }
    }

    private void showWeather() {
        // 12-hour shows e.g. "07:05 PM", 24-hour "19:05".
        boolean format12h = WeatherUtils.is12HourFormat(this);
        ((TextView) lockView.findViewById(R.id.tvTimeLock)).setText(WeatherUtils.formatDate(System.currentTimeMillis(), format12h ? "hh:mm a" : "HH:mm"));
        ((TextView) lockView.findViewById(R.id.tvDateLock)).setText(WeatherUtils.formatDate(System.currentTimeMillis(), "EEE, " + WeatherUtils.getDateFormatPattern(this)));
        List<Address> addresses = WeatherCache.getAddressList(this);
        // Without an address only the time and date are shown.
        if (addresses.isEmpty()) {
            return;
        }
        // Always the first address, whichever page the app shows.
        Address address = addresses.get(0);
        ((TextView) lockView.findViewById(R.id.tvAddressLock)).setText(address.getFormatted_address());
        WeatherEntity entity = WeatherCache.getInstance().loadWeatherData(this, WeatherCache.getAddressLabel(address));
        // Without cached weather the address is shown alone.
        if (entity == null || entity.getCurrently() == null) {
            return;
        }
        // Cached temperatures are in Fahrenheit.
        double temperature = entity.getCurrently().getTemperature();
        // 68 °F gives 20 °C; Math.round then turns 20.6 into 21.
        if (!WeatherUtils.isFahrenheit(this)) {
            temperature = WeatherUtils.fahrenheitToCelsius(temperature);
        }
        ((TextView) lockView.findViewById(R.id.tvTemperatureLock)).setText(Math.round(temperature) + "°");
        ((TextView) lockView.findViewById(R.id.tvSummaryLock)).setText(WeatherUtils.localizeSummary(entity.getCurrently().getSummary(), this));
        ((ImageView) lockView.findViewById(R.id.ivIconLock)).setImageResource(WeatherUtils.getWeatherIconRes(entity.getCurrently().getIcon()));
        ((ImageView) lockView.findViewById(R.id.ivBackgroundLock)).setImageResource(WeatherUtils.getWeatherNotificationIcon(entity.getCurrently().getIcon()));
    }

    @Override
    public void onUnlocked() {
        LockScreenReceiver.abandonAudioFocus(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Null when addView failed or the window was already removed.
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
        }
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
