/*
 * A periodic job that calls FrequencyUpdater.prepareUpdate and then performUpdate with the
 * application context, and always reports SUCCESS. AppJobCreator maps its tag back to this class.
 */
package unnamed;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.concurrent.TimeUnit;

public class WeatherFrequencyUpdateJob extends Job {
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        FrequencyUpdater.prepareUpdate(getContext().getApplicationContext());
        FrequencyUpdater.performUpdate(getContext().getApplicationContext());
        return Job.Result.SUCCESS;
    }

    public static void scheduleFrequencyUpdate() {
        // Runs every 15 minutes with a 5-minute flex window while a network connection is
        // available. Any exception from building or scheduling is only printed.
        try {
            new JobRequest.Builder("job_frequency_update_tag")
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .build()
                    .schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
