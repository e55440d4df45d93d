/*
 * A periodic job that asks OngoingNotificationService to refresh the ongoing notification while
 * that notification is enabled. AppJobCreator maps its fixed tag back to this class.
 */
package unnamed;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import com.torvinix.weather.service.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

public class OngoingNotificationJob extends Job {
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // When the notification is not ongoing, the service is not started and the run ends as
        // FAILURE.
        if (!WeatherUtils.isNotificationOngoing()) {
            return Job.Result.FAILURE;
        }

        Intent intent = new Intent();
        OngoingNotificationService.startOngoingUpdate(getContext(), intent);

        return Job.Result.SUCCESS;
    }

    public static void scheduleOngoingNotification() {
        // Runs every 15 minutes with a 5-minute flex window, and only while a network connection
        // is available.
        new JobRequest.Builder("job_ongoing_notification_tag")
                .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .build()
                .schedule();
    }
}
