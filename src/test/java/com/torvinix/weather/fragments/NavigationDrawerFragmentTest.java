/*
 * Robolectric tests of MainActivity's navigation drawer: each test builds the activity, taps
 * drawer views and checks the intents, dialogs, preferences, services and alarms they produce.
 * Preferences are cleared before and after each test. Teardown also drops the paid flag and
 * restores the default locale captured when the test object was made, since tests change both. The
 * rate-prompt test depends on preference state lasting across repeated activity starts within one
 * test. The language tests set the country through a local server's IP answer or through the SIM
 * country.
 */
package com.torvinix.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.ratelib.RateDialogActivity;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.TestServer;
import com.torvinix.weather.activities.radar.RadarActivity;
import com.torvinix.weather.service.AlarmService;
import com.torvinix.weather.service.NotificationService;
import com.torvinix.weather.service.ServiceLockScreen;
import com.torvinix.weather.weather.customview.DialogUnitSettings;
import com.torvinix.weather.widgets.widget_guide.AppWidgetsGuideActivity;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdConfig;
import unnamed.LocaleHelper;
import unnamed.ProChecker;
import unnamed.WeatherPrefs;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {
    /**
     * Captured when the test object is constructed, before any test changes the locale, so
     * teardown can put it back.
     */
    private final Locale systemLocale = Locale.getDefault();

    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        ProChecker.setPaidForTest(false);
        SPUtils.getInstance().clear();
        Locale.setDefault(systemLocale);
    }

    /**
     * Builds and sets up MainActivity, then empties its queue of started activities so that a
     * later getNextStartedActivity returns only what a drawer tap starts.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's own screens (my locations while no address is saved) are not the drawer's
        }
        return activity;
    }

    /** Taps a drawer view and runs what the tap posted (the drawer waits 500 ms before the unit settings). */
    private static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Advances the main looper by 500 ms, which runs tasks posted with delays up to that time,
        // the unit settings among them. The method returns null when the tap started no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuItemsReachTheirResults() {
        MainActivity activity = start();
        Intent share = tap(activity, R.id.rlShareTheApp);
        // The share item's intent carries the ACTION_SEND intent in EXTRA_INTENT, the way a
        // chooser intent does, so the action is read from the inner intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(RateDialogActivity.class.getName(), tap(activity, R.id.rlRate).getComponent().getClassName());
        // Feedback must open a mailto: URI addressed to AdConfig.supportEmail.
        assertEquals("mailto:" + AdConfig.supportEmail, tap(activity, R.id.rlFeedback).getDataString());
        assertEquals(Intent.ACTION_SENDTO, tap(activity, R.id.rlReportBug).getAction());
        assertEquals(RadarActivity.class.getName(), tap(activity, R.id.rlRadar).getComponent().getClassName());
        assertEquals(AppWidgetsGuideActivity.class.getName(), tap(activity, R.id.rlWidgetGuide).getComponent().getClassName());
        // Licences starts no activity; it is checked by the alert dialog it shows.
        tap(activity, R.id.rlLicences);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(activity, R.id.rlUnitSettings);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogUnitSettings);
        activity.getSupportFragmentManager().popBackStackImmediate();
        tap(activity, R.id.tvDrawerSettings);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DialogUnitSettings);
        // The weather item closes the detail pages shown over the pager.
        activity.showFragment(new Fragment(), true);
        tap(activity, R.id.tvDrawerWeatherText);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void ratePromptOpensOnTheFourthStartOfTheMainScreenOnly() {
        // Preferences are not cleared between iterations, so whatever counts starts carries from
        // one build to the next. Each start drains every started activity and looks for
        // RateDialogActivity; only start 4 may show it, and starts 1, 2, 3 and 5 must not.
        for (int start = 1; start <= 5; start++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            boolean prompted = false;
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Implicit intents have no component, so that case is guarded before the class
                // name is compared.
                prompted |= next.getComponent() != null && next.getComponent().getClassName().equals(RateDialogActivity.class.getName());
            }
            assertEquals("start " + start, start == 4, prompted);
        }
    }

    @Test
    public void lockScreenAndWeatherNewsTogglesAreStoredAndReapplied() {
        // Overlay drawing is granted before the start; with it, the lock-screen toggle is expected
        // to store its key and start ServiceLockScreen.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = start();
        // With preferences cleared, the daily weather news toggle starts out checked.
        assertTrue(((ToggleButton) activity.findViewById(R.id.tgDailyWeatherNews)).isChecked());
        tap(activity, R.id.tgLockScreen);
        assertTrue(SPUtils.getInstance().getBoolean("KEY_LOCK_SCREEN"));
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Turning the news off asks first; only "turn off" turns it off.
        tap(activity, R.id.tgDailyWeatherNews);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(WeatherPrefs.isWeatherNewsEnabled());
        // A fresh activity must read both stored toggles back into the drawer.
        activity = start();
        assertTrue(((ToggleButton) activity.findViewById(R.id.tgLockScreen)).isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tgDailyWeatherNews)).isChecked());
    }

    @Test
    public void notificationTogglesStayBehindPro() {
        MainActivity activity = start();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // Without the paid flag, the daily toggle is not clickable. Tapping the ongoing toggle
        // shows a toast, schedules no alarm and leaves its key false.
        assertFalse(activity.findViewById(R.id.tgDailyNotification).isClickable());
        tap(activity, R.id.tgOngoingNotification);
        assertTrue(ShadowToast.showedCustomToast(activity.getString(2131624273), android.R.id.message));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));

        // The paid flag is set before a fresh start, so the new drawer is built as pro.
        ProChecker.setPaidForTest(true);
        activity = start();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        tap(activity, R.id.tgDailyNotification);
        tap(activity, R.id.tgOngoingNotification);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // With both toggles on, four alarms are expected, three of them aimed at AlarmService. The
        // ongoing notification also starts NotificationService.
        assertEquals(4, scheduled.size());
        assertEquals(3, scheduled.stream().filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AlarmService.class.getName())).count());
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(SPUtils.getInstance().getBoolean("KEY_DAILY_NOTIFICATION") && SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));
    }

    @Test
    public void languageFromTheIpCountryIsChosenAndRestartsInIt() throws Exception {
        // The local server is started for Paris, and the country the drawer stores from the IP
        // lookup is then expected to be FR.
        WeatherServer server = TestServer.start("Paris");
        MainActivity activity = start();
        activity.findViewById(R.id.rlLanguage).performClick();
        // The language dialog appears only after the lookup finishes, so this polls for it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        server.stop();
        assertEquals("FR", SPUtils.getInstance().getString("KEY_COUNTRY_CODE_BY_IP"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Automatic, English, then the country's language before the others.
        assertEquals("Français", dialog.getItems().get(2).toString());
        // Choosing index 2 and confirming must store "fr" at once through LocaleHelper.
        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("fr", LocaleHelper.getLanguage(activity));
        // The restart is posted with a delay; 3 seconds of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // An activity built from the restart intent must come up with French as its first
        // configuration locale.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void simCountryWithoutItsOwnLanguageStillOffersTheList() throws Exception {
        MainActivity activity = start();
        // The SIM country is set after the start and before the language tap, so the tap reads
        // Sweden.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("se");
        activity.findViewById(R.id.rlLanguage).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Automatic and English, then the 14 other languages: none is put first for Sweden.
        assertEquals(16, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
    }
}
