/*
 * Maps a job tag to a fresh job instance for the job library, which calls create whenever a
 * scheduled request with that tag is due to run. The three daily tags share one job class.
 */
package unnamed;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AppJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_ongoing_notification_tag": {
                return new OngoingNotificationJob();
            }
            case "job_frequency_update_tag": {
                return new WeatherFrequencyUpdateJob();
            }
            case "DailyNotificationJob_1":
            case "DailyNotificationJob_2":
            case "DailyNotificationJob_3": {
                return new DailyNotificationJob();
            }
            // An unknown tag returns null, which tells the library that this creator handles no
            // such job.
            default: {
                return null;
            }
        }
    }
}
