/*
 * Checks the application's start-up, which Robolectric runs before the test. An update job tagged
 * job_frequency_update_tag must be scheduled every 15 minutes, and a ScreenStateReceiver listening
 * for screen-on must be registered.
 */
package com.torvinix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.torvinix.weather.news.ScreenStateReceiver;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void startSchedulesTheUpdateJobAndRegistersTheScreenReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At least one request must carry the tag, and each one must repeat every 900,000 ms.
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("job_frequency_update_tag");
        assertFalse(jobs.isEmpty());
        for (JobRequest job : jobs) {
            assertEquals(TimeUnit.MINUTES.toMillis(15), job.getIntervalMs());
        }
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // One wrapper matching both the receiver type and the screen-on action is enough,
            // since the loop ORs over every registered receiver.
            registered |= wrapper.broadcastReceiver instanceof ScreenStateReceiver && wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON);
        }
        assertTrue(registered);
    }
}
