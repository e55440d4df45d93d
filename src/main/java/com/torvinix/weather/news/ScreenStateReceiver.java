package com.torvinix.weather.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.WeatherPrefs;

/**
 * Registered at runtime for screen on and off (WeatherPrefs.registerScreenReceiver). When the daily
 * weather news is due it starts GetDataService, which shows the popup and marks it shown.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked on every screen change; once the service marks the news shown, later changes
        // start nothing.
        if (WeatherPrefs.isWeatherNewsDue()) {
            try {
                context.startService(new Intent(context, GetDataService.class));
            } catch (Exception e) {
                // A background start can be refused by the system; the next screen change tries again.
                e.printStackTrace();
            }
        }
    }
}
