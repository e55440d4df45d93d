/*
 * Runs the app's periodic update job once by hand against a local weather server and checks what
 * it leaves behind. Before the run a 5x2 widget shows Paris, Paris's forecast is made stale and
 * Tokyo is marked as failed. After it the failed list is empty, both forecasts exist, Paris's is
 * newer than the stale mark, and the widget shows Paris's temperature.
 */
package unnamed;

import static com.torvinix.weather.widgets.WidgetHost.makeStale;
import static com.torvinix.weather.widgets.WidgetHost.place;
import static com.torvinix.weather.widgets.WidgetHost.runQueuedWork;
import static com.torvinix.weather.widgets.WidgetHost.saveAddresses;
import static com.torvinix.weather.widgets.WidgetHost.text;
import static com.torvinix.weather.widgets.WidgetHost.update;
import static com.torvinix.weather.widgets.WidgetHost.weather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.widgets.WidgetHost;
import com.torvinix.weather.widgets.WidgetProvider_5x2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.QueuedWork.class)
public class WeatherFrequencyUpdateJobTest {

    @Test
    public void periodicJobRefreshesSavedAddressesThenTheWidgets() throws Exception {
        WeatherServer server = TestServer.start("Paris");
        WidgetHost.reset();
        saveAddresses("Paris", "Tokyo");
        place(WidgetProvider_5x2.class, 1);
        update(WidgetProvider_5x2.class, 1);
        // Paris's first fetch must finish before makeStale can age it.
        runQueuedWork();
        long stale = makeStale("Paris");
        // The job is expected to clear this list.
        WidgetPrefs.failedAddresses.add("Tokyo");

        // The job the app scheduled at its start, run as the job service runs it.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("job_frequency_update_tag").iterator().next();
        // JobProxy.Common runs the request as the job service would, without waiting for the
        // scheduler; iterator().next() above throws if no request carries the tag.
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"),
                request.getJobId()).executeJobRequest(request, null));
        assertTrue(WidgetPrefs.failedAddresses.isEmpty());
        // Work queued during the job runs only when drained here, before the forecasts and the
        // widget are read.
        runQueuedWork();
        assertTrue(weather("Paris").getUpdatedTime() > stale);
        assertTrue(weather("Tokyo") != null);
        assertEquals(String.valueOf(Math.round(weather("Paris").getCurrently().getTemperature())), text(1, R.id.widget_temperature));
        server.stop();
    }
}
