/*
 * On any broadcast, starts NotificationService only when the KEY_NOTIFICATION_ONGOING preference
 * is true.
 */
package com.torvinix.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.torvinix.weather.service.NotificationService;

public class AlarmOngoingNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read with no default, an unset key yields false, so the service stays off until the
        // preference is stored.
        if (SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
            ServiceUtils.startService(NotificationService.class);
        }
    }
}
