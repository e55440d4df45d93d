/*
 * Handles clock and refresh broadcasts: each one refreshes all widgets on a new thread, a time
 * tick does so again while the screen is on, and REFRESH_ONGOING_NOTIFICATION restarts the ongoing
 * notification update.
 */
package com.torvinix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.torvinix.weather.service.OngoingNotificationService;

import unnamed.WeatherUtils;

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.d("ON_TICK");
        // Widget updates run on a fresh thread because onReceive runs on the main thread; each
        // call starts its own unpooled thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherUtils.updateAllWidgets(context);
            }
        }).start();
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            if (WeatherUtils.isScreenOn(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WeatherUtils.updateAllWidgets(context);
                    }
                }).start();
            }

        } else if (TextUtils.equals(intent.getAction(), "REFRESH_ONGOING_NOTIFICATION")) {
            // An empty Intent is passed, so the update receives no extras.
            OngoingNotificationService.startOngoingUpdate(context, new Intent());
        }
    }
}
