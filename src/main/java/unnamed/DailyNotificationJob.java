package unnamed;

import android.content.Intent;

import com.torvinix.weather.service.DailyNotificationService;

import java.util.concurrent.TimeUnit;

public class DailyNotificationJob extends zv {
    @Override
    public zv.a b(zx.a params) {
        Intent intent = new Intent(i(), DailyNotificationService.class);
        int hourOfTheDay = 6;
        switch (params.b()) {
            case "DailyNotificationJob_1": {
                hourOfTheDay = 6;
            }
            break;
            case "DailyNotificationJob_2": {
                hourOfTheDay = 12;
            }
            break;
            case "DailyNotificationJob_3": {
                hourOfTheDay = 18;
            }
        }
        intent.putExtra("HOUR_OF_DAY", hourOfTheDay);
        DailyNotificationService.enqueueWork(i(), intent);
        return zv.a.SUCCESS;
    }

    public static void scheduleDailyNotification(String tag, int hourOfDay) {
        aag.b builder = new aag.b(tag)
                .a(aag.d.CONNECTED)
                .a(true);
        zv.a(builder, TimeUnit.HOURS.toMillis(hourOfDay), TimeUnit.HOURS.toMillis(hourOfDay) + TimeUnit.MINUTES.toMillis(5));
    }
}
