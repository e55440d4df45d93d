package com.torvinix.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.torvinix.weather.R;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.receiver.LockScreenReceiver;

/**
 * Foreground service that keeps the lock-screen feature alive: screen-off can only be received by
 * a receiver registered at runtime, so LockScreenReceiver is registered here for as long as the
 * service runs (BaseApplication.startLockService starts it, the drawer stops it).
 */
public class ServiceLockScreen extends Service {
    private LockScreenReceiver lockScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification is posted first, so the service is already in the foreground
        // if registering the receiver below throws.
        startForeground(1123, buildNotification(this));
        lockScreenReceiver = new LockScreenReceiver();
        registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the process is killed, the system recreates the service and onCreate
        // registers the receiver again. The intent may then be null, but it is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops the receiver that onCreate registered. A receiver left registered when the service
        // is destroyed is leaked.
        unregisterReceiver(lockScreenReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * The notification both lock-screen services run under; a tap opens the app.
     */
    public static Notification buildNotification(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP closes
        // activities above a SettingActivity already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE states the PendingIntent's mutability, which Android 12 and later
        // require.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.appicon)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        // From Android O on, a notification needs a channel; creating an existing channel again is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts the notification without sound. The channel id must match the
            // one given to setChannelId.
            NotificationChannel channel = new NotificationChannel("weather_lock_screen",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId("weather_lock_screen");
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
