/*
 * Exercises the app's notification paths under Robolectric against a local weather server serving
 * Mumbai: the ongoing notification driven by a half-hour alarm or by a scheduled job, and the
 * daily notification driven by three daily alarms or jobs. Each test flips a toggle in
 * MainActivity or SettingActivity, runs the resulting service by hand and reads the posted
 * notification's views, text and icon back against the cached forecast. setUp clears preferences
 * and jobs and saves one address; tearDown resets the paid flag, stops the server and restores the
 * default time zone, which setLocalTime moves to fake the local clock.
 */
package com.torvinix.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.torvinix.weather.BaseApplication;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.activities.SettingActivity;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.receiver.ClockReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.ProChecker;
import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Default zone captured when the class loads, before any test moves it, so restoreZone can put
     * it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private Application context;
    private WeatherServer server;
    private NotificationManager notifications;
    private final Address address = new Address();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Preferences and pending library jobs are cleared so toggles and jobs from another test
        // can't carry over.
        SPUtils.getInstance().clear();
        JobManager.instance().cancelAll();
        server = TestServer.start("Mumbai");
        address.setFormatted_address("Mumbai, India");
        address.insertLocation(19.076, 72.8777);
        WeatherPrefs.saveAddressList(context, new ArrayList<>(Collections.singletonList(address)));
        // SettingActivity's Done turns the current location on: it is the same place.
        WeatherPrefs.saveObject(address, "KEY_OBJECT_ADDRESS", context);
        notifications = context.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // Resets the paid flag that most tests set, so the next test starts unpaid.
        ProChecker.setPaidForTest(false);
        server.stop();
        restoreZone();
    }

    /** The app reads System.currentTimeMillis(): the default zone is moved so that it is hour:minute there now. */
    public static void setLocalTime(int hour, int minute) {
        // Offset is the wanted time of day minus the current UTC time of day, in ms. Example: UTC
        // 09:30 and target 12:02 give 722 − 570 = 152 min = 9,120,000 ms, so the zone becomes
        // UTC+2:32. The offset may be negative; both terms are under 86,400,000, so it fits an
        // int.
        int offset = (int) ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % 86400000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "T"));
        // Joda-Time keeps its own default zone, so it is moved as well for code that reads time
        // through it.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offset));
    }

    public static void restoreZone() {
        // Puts back both the java.util and the Joda-Time defaults that setLocalTime changed.
        TimeZone.setDefault(ZONE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(ZONE));
    }

    /** The current location is cached under its own label, except by the daily services, which load it as a plain address. */
    private Currently cachedWeather(Address cached) {
        // Looks the forecast up by the address's cache label and returns its current conditions.
        return WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(cached)).getCurrently();
    }

    private int celsius(Address cached) {
        // The cache holds °F; it is converted and rounded as the notifications show it, e.g. 95 °F
        // gives 35 °C.
        return (int) Math.round(WeatherUtils.fahrenheitToCelsius(cachedWeather(cached).getTemperature()));
    }

    private Notification posted(int id) throws InterruptedException {
        // The notification is posted after an asynchronous fetch, so this polls until the id
        // appears and then returns it.
        TestServer.waitFor(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    private int drawable(String name) {
        // Resolves a drawable id by name, for the per-degree icons named "f" plus the temperature.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent alarmIntent(ScheduledAlarm alarm) {
        // The intent wrapped by the alarm's PendingIntent, read back through its shadow.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private void runJob(String tag) {
        // Takes the first request with the tag and runs it straight through the job library's
        // common proxy, as firing would; if no job has the tag, the iterator throws
        // NoSuchElementException.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        new JobProxy.Common(context, new JobCat("test"), request.getJobId()).executeJobRequest(request, null);
    }

    @Test
    public void drawerOngoingToggleSetsHalfHourAlarmThatPostsTheTemperature() throws Exception {
        // Paid mode lets the toggle schedule; unpaidTogglesScheduleAndPostNothing covers the
        // unpaid case.
        ProChecker.setPaidForTest(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tgOngoingNotification).performClick();

        // The first scheduled alarm must repeat every 30 minutes, 1,800,000 ms.
        ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0);
        assertEquals(30 * 60 * 1000L, alarm.interval);
        // Runs NotificationService with the alarm's own intent, as the alarm firing would.
        Robolectric.buildService(NotificationService.class, alarmIntent(alarm)).create().startCommand(0, 1);
        Notification notification = posted(1122);
        // Inflates the notification's RemoteViews so their text can be read.
        View view = notification.contentView.apply(context, null);
        int celsius = celsius(address);
        assertEquals("Mumbai, India", text(view, R.id.txtAddress));
        assertTrue(text(view, R.id.txtTemp).startsWith(celsius + "°C ("));
        // The small icon is a level list: applying the notification's icon level selects the
        // drawable for the current °C, which must be the one named "f" plus that value.
        LevelListDrawable icon = (LevelListDrawable) context.getDrawable(notification.getSmallIcon().getResId());
        icon.setLevel(notification.iconLevel);
        assertEquals(drawable("f" + celsius), shadowOf(icon.getCurrent()).getCreatedFromResId());

        // The daily notifications open the app too, and leave this one's tap working.
        setLocalTime(12, 2);
        Robolectric.buildService(AlarmService.class).create().get().onHandleIntent(new Intent().putExtra("HOUR_OF_DAY", 12));
        setLocalTime(18, 2);
        Robolectric.buildService(DailyNotificationService.class).create().get().onHandleWork(new Intent().putExtra("HOUR_OF_DAY", 18));
        // The daily notification, id 1100, opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(posted(1100).contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting it must not cancel the ongoing notification's tap intent.
        assertFalse(shadowOf(notification.contentIntent).isCanceled());
    }

    @Test
    public void ongoingRefreshWhileTheHalfHourRefreshIsOutLetsBothFinish() throws Exception {
        // Ongoing is switched on directly in the preferences; the services are then run by hand,
        // not through a toggle.
        SPUtils.getInstance().put("KEY_NOTIFICATION_ONGOING", true);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The refresh button's service asks for the same forecast: its request, posted first, cancels the one still out.
        Robolectric.buildService(OngoingNotificationService.class).create().get().refreshWeather();
        // Released by the first event of any kind the request queue reports once the half-hour
        // refresh starts.
        CountDownLatch out = new CountDownLatch(1);
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> out.countDown());
        service.onStartCommand(new Intent(), 0, 1);
        // The await's result is ignored: with no event the test still goes on after 10 s.
        out.await(10, TimeUnit.SECONDS);
        TestServer.waitFor(() -> WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(address)) != null);
        // The cancelled request's timeout ends the half-hour refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void settingsOngoingToggleSchedulesTheJobAndTheRefreshButtonRunsItAgain() throws Exception {
        ProChecker.setPaidForTest(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tg_settings_ongoing_notification).performClick();
        settings.findViewById(R.id.tv_done).performClick();

        // Running the library job is what schedules OngoingNotificationService as platform job
        // 121, checked next.
        runJob("job_ongoing_notification_tag");
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        assertEquals(OngoingNotificationService.class.getName(), scheduler.getPendingJob(121).getService().getClassName());
        OngoingNotificationService service = Robolectric.buildService(OngoingNotificationService.class).create().get();
        // The work runs on its own thread, off the main thread, and the test polls until that
        // thread has ended.
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        TestServer.waitFor(() -> !work.isAlive());
        Notification notification = shadowOf(notifications).getNotification(1122);
        View view = notification.contentView.apply(context, null);
        // The address is read back from WeatherCache's list, the first entry being the one setUp
        // saved.
        int celsius = celsius(WeatherCache.getAddressList(context).get(0));
        assertEquals("Mumbai, India", text(view, R.id.widget_address));
        assertTrue(text(view, R.id.txtTemp).startsWith(celsius + "°C ("));
        // Here the small icon id is the per-degree drawable itself, not a level list.
        assertEquals(drawable("f" + celsius), notification.getSmallIcon().getResId());

        // Cleared so the pending job checked below can only come from the refresh broadcast.
        scheduler.cancelAll();
        // The refresh button's broadcast; Robolectric hands explicit broadcasts only to receivers with a matching filter.
        PendingIntent refresh = PendingIntent.getBroadcast(context, PendingIntent.FLAG_UPDATE_CURRENT,
                new Intent(context, ClockReceiver.class).setAction("REFRESH_ONGOING_NOTIFICATION"), PendingIntent.FLAG_NO_CREATE);
        new ClockReceiver().onReceive(context, shadowOf(refresh).getSavedIntent());
        // Handling the refresh broadcast must schedule job 121 again.
        assertNotNull(scheduler.getPendingJob(121));
    }

    @Test
    public void settingsDailyToggleSetsThreeAlarmsThatPostTheWeatherAtTheirHour() throws Exception {
        ProChecker.setPaidForTest(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tg_settings_daily_notification).performClick();
        settings.findViewById(R.id.tv_done).performClick();

        Set<Integer> hours = new HashSet<>();
        Intent noon = null;
        // Each alarm's trigger time, in the current zone, must fall in the hour carried by its
        // HOUR_OF_DAY extra and repeat every 86,400,000 ms (a day).
        for (ScheduledAlarm alarm : shadowOf(settings.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // -1 marks an alarm without the extra, which can never equal a real hour.
            int hour = alarmIntent(alarm).getIntExtra("HOUR_OF_DAY", -1);
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
            hours.add(hour);
            // Keeps the noon alarm's intent so it can be fired below.
            noon = hour == 12 ? alarmIntent(alarm) : noon;
        }
        // The alarms together cover hours 6, 12 and 18 and no other.
        assertEquals(new HashSet<>(java.util.Arrays.asList(6, 12, 18)), hours);

        // 12:02 is early enough in the hour for the noon alarm to post.
        setLocalTime(12, 2);
        Robolectric.buildService(AlarmService.class, noon).create().startCommand(0, 1);
        Notification notification = posted(1100);
        assertEquals("Mumbai, India", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith(celsius(address) + "°C ("));
        // The expected icon is computed from the cached summary and icon codes through the same
        // WeatherUtils call.
        assertEquals(WeatherUtils.getConditionIcon(cachedWeather(address).getSummary(), cachedWeather(address).getIcon(), true),
                notification.getSmallIcon().getResId());
    }

    @Test
    public void drawerDailyToggleSchedulesTheDailyJobsThatPostTheWeather() throws Exception {
        ProChecker.setPaidForTest(true);
        // °F mode: the daily text shows the forecast temperature rounded, with no conversion, e.g.
        // 91.6 gives "92°F (".
        SPUtils.getInstance().put("KEY_FAHRENHEIT_TEMPERATURE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tgDailyNotification).performClick();

        assertEquals(3, shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        // Jobs tagged _1 and _3 only have to exist; _2 is run below.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_1").isEmpty());
        assertFalse(JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_3").isEmpty());
        runJob("DailyNotificationJob_2");
        // Running DailyNotificationJob_2 must schedule platform job 131.
        assertNotNull(context.getSystemService(JobScheduler.class).getPendingJob(131));
        // At 12:10 DailyNotificationService still posts for the noon run.
        setLocalTime(12, 10);
        Robolectric.buildService(DailyNotificationService.class).create().get()
                .onHandleWork(new Intent().putExtra("HOUR_OF_DAY", 12));
        Notification notification = posted(1100);
        assertEquals("Mumbai, India", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith(Math.round(cachedWeather(address).getTemperature()) + "°F ("));

        // Toggling again must cancel all three alarms and the tagged jobs.
        main.findViewById(R.id.tgDailyNotification).performClick();
        assertTrue(shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_1").isEmpty());
    }

    @Test
    public void dailyNotificationComesInTheFirstMinutesOfItsHourOncePerDay() throws Exception {
        SPUtils.getInstance().put("KEY_CURRENT_LOCATION", false);
        AlarmService alarm = Robolectric.buildService(AlarmService.class).create().get();
        DailyNotificationService daily = Robolectric.buildService(DailyNotificationService.class).create().get();
        Intent noon = new Intent().putExtra("HOUR_OF_DAY", 12);
        // At 12:07 AlarmService declines the noon run, so the daily flag below stays unset.
        setLocalTime(12, 7);
        alarm.onHandleIntent(noon);
        // The flag key is still empty: nothing recorded a notification for today.
        assertEquals("", SPUtils.getInstance().getString("com.torvinix.weather.pro.DAILY_NOTIFICATION_FLAG", ""));
        // At 12:03 the noon run is accepted and posts.
        setLocalTime(12, 3);
        alarm.onHandleIntent(noon);
        posted(1100);

        // The weather is cached now, so a run that passed the rules would post at once.
        notifications.cancelAll();
        // Same hour again through both services: neither may post a second time.
        alarm.onHandleIntent(noon);
        daily.onHandleWork(noon);
        // At 18:20 the 18 o'clock run is declined.
        setLocalTime(18, 20);
        daily.onHandleWork(new Intent().putExtra("HOUR_OF_DAY", 18));
        // None of the three runs after the cancel posted.
        assertEquals(0, shadowOf(notifications).size());
        setLocalTime(18, 12);
        // At 18:12 the 18 o'clock run posts even though noon's did, so the once-a-day rule applies
        // per hour.
        daily.onHandleWork(new Intent().putExtra("HOUR_OF_DAY", 18));
        assertNotNull(shadowOf(notifications).getNotification(1100));
    }

    @Test
    public void unpaidTogglesScheduleAndPostNothing() throws Exception {
        // Without the paid flag, both screens' daily and ongoing toggles are tried.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tg_settings_daily_notification).performClick();
        settings.findViewById(R.id.tg_settings_ongoing_notification).performClick();
        settings.findViewById(R.id.tv_done).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tgDailyNotification).performClick();
        main.findViewById(R.id.tgOngoingNotification).performClick();
        // Idled so any work posted to the main thread has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(settings.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("job_ongoing_notification_tag").isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_1").isEmpty());
        // No toggle may have started any service.
        assertNull(shadowOf(context).getNextStartedService());
        assertEquals(0, shadowOf(notifications).size());
    }
}
