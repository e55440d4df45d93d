package unnamed;

import java.util.concurrent.TimeUnit;

public class WeatherFrequencyUpdateJob extends zx {
    @Override
    public zx.b a(zx.a params) {
        FrequencyUpdater.prepareUpdate(i().getApplicationContext());
        FrequencyUpdater.performUpdate(i().getApplicationContext());
        return zx.b.SUCCESS;
    }

    public static void scheduleFrequencyUpdate() {
        try {
            new aag.b("job_frequency_update_tag")
                    .b(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                    .a(aag.d.CONNECTED)
                    .a(true)
                    .a()
                    .D();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
