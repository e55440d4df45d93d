package unnamed;

import android.content.Intent;

import com.torvinix.weather.service.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

public class OngoingNotificationJob extends zx {
    @Override
    public zx.b a(zx.a params) {
        if (!WeatherUtils.isNotificationOngoing()) {
            return zx.b.FAILURE;
        }

        Intent intent = new Intent();
        OngoingNotificationService.startOngoingUpdate(i(), intent);

        return zx.b.SUCCESS;
    }

    public static void scheduleOngoingNotification() {
        new aag.b("job_ongoing_notification_tag")
                .b(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .a(aag.d.CONNECTED)
                .a(true)
                .a()
                .D();
    }
}
