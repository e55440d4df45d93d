/*
 * Schedules and runs the daily notification work. Each of the three tags is scheduled at its own
 * hour. When one fires, the job passes that hour to DailyNotificationService as an intent extra.
 */
package unnamed;

import android.content.Intent;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;

import com.torvinix.weather.service.DailyNotificationService;

import java.util.concurrent.TimeUnit;

public class DailyNotificationJob extends DailyJob {
    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        Intent intent = new Intent(getContext(), DailyNotificationService.class);
        // The default of 6 means a tag outside the three known ones is treated like the first.
        int hourOfTheDay = 6;
        switch (params.getTag()) {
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
        DailyNotificationService.enqueueWork(getContext(), intent);
        return DailyJobResult.SUCCESS;
    }

    public static void scheduleDailyNotification(String tag, int hourOfDay) {
        JobRequest.Builder builder = new JobRequest.Builder(tag)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true);
        // The window runs from hourOfDay hours after midnight to five minutes later. For hourOfDay
        // 12 that is 43,200,000 to 43,500,000 ms, so the job runs between 12:00 and 12:05.
        DailyJob.schedule(builder, TimeUnit.HOURS.toMillis(hourOfDay), TimeUnit.HOURS.toMillis(hourOfDay) + TimeUnit.MINUTES.toMillis(5));
    }
}
