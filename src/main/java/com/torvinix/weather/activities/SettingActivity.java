/*
 * Collects first-run choices in a Settings object while the user flips toggles: temperature unit,
 * time format, lock screen, daily notification and ongoing notification. Pressing Done saves them
 * to shared preferences and opens MainActivity. When the remember flag from an earlier Done is
 * set, onCreate forwards straight to MainActivity and skips the rest of setup. The device's time
 * and date formats preset the controls, and an IP-based location reply can switch to Fahrenheit.
 * For pro users, Done also schedules or cancels repeating alarms and jobs for the notifications.
 */
package com.torvinix.weather.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.models.LocationNetwork;
import com.torvinix.weather.models.Settings;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.service.AlarmService;
import com.torvinix.weather.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import com.evernote.android.job.JobManager;
import unnamed.AdConfig;
import unnamed.DailyNotificationJob;
import unnamed.OngoingNotificationJob;
import unnamed.CountryCodes;
import unnamed.DateFormatOptions;
import com.google.gson.Gson;
import unnamed.LocationDetector;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.ProChecker;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class SettingActivity extends BaseActivity {

    /**
     * Holds the in-memory choices, which are written to storage only in onDoneClick. The toggle
     * listeners and the format and location detection update its fields directly.
     */
    private Settings settings = new Settings();
    /**
     * Assigned only after the remember check passes, so it stays null on the path where
     * skipIfRemembered forwards to MainActivity.
     */
    private ProChecker networkChecker;

    @BindView(R.id.tg_lock_screen_settings)
    ToggleButton tgLockScreenSettings;
    @BindView(R.id.tg_temperature_setting)
    ToggleButton tgTemperatureSetting;
    @BindView(R.id.tg_time_format_setting)
    ToggleButton tgTimeFormatSetting;

    @BindView(R.id.tv_wind_speed_format)
    TextView tvWindSpeedFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // The flag defaults to true, so this runs once on the first launch. It comes before the
        // remember check, so it runs whether or not the screen is skipped.
        if (SPUtils.getInstance().getBoolean("KEY_FIRST_APP_INSTALLED", true)) {
            WeatherPrefs.markWeatherNewsShown();
            SPUtils.getInstance().put("KEY_FIRST_APP_INSTALLED", false);
        }

        // When this returns true the activity has already started MainActivity and finished, so no
        // views or listeners are set up.
        if (skipIfRemembered()) {
            return;
        }

        networkChecker = new ProChecker(this);
        TextView btnDone = findViewById(R.id.tv_done);
        ToggleButton tgDailyNotification = findViewById(R.id.tg_settings_daily_notification);
        ToggleButton tgOngoingNotification = findViewById(R.id.tg_settings_ongoing_notification);

        // Detection runs before the listeners are attached, so setChecked here fires no listener.
        // detectTimeFormat therefore also writes the Settings field itself.
        detectTimeFormat();
        detectDateFormat();
        // Shows the stored wind speed unit, or Kmh when nothing is stored. valueOf throws if the
        // stored text is not a WindSpeed constant name.
        tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(this, WindSpeed.valueOf(SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()))));

        // Each null check returns early, which leaves every listener after it unattached.
        if (tgTemperatureSetting == null) {
            return;
        }
        tgTemperatureSetting.setOnCheckedChangeListener((buttonView, isChecked) -> setTemperatureUnit(buttonView, isChecked));

        if (tgTimeFormatSetting == null) {
            return;
        }
        tgTimeFormatSetting.setOnCheckedChangeListener((buttonView, isChecked) -> setTimeFormat12(buttonView, isChecked));

        tgLockScreenSettings.setOnCheckedChangeListener((buttonView, isChecked) -> setLockScreen(buttonView, isChecked));

        tgDailyNotification.setOnCheckedChangeListener((buttonView, isChecked) -> setDailyNotification(buttonView, isChecked));

        tgOngoingNotification.setOnCheckedChangeListener((buttonView, isChecked) -> setOngoingNotification(buttonView, isChecked));

        //only pro users can change the daily and ongoing notification toggles
        if (networkChecker.isPro()) {
            tgDailyNotification.setClickable(true);
            tgOngoingNotification.setClickable(true);

        } else {
            tgDailyNotification.setClickable(false);
            tgOngoingNotification.setClickable(false);
        }

        tvWindSpeedFormat.setOnClickListener(v -> onWindSpeedFormatClick(v));
        if (btnDone == null) {
            return;
        }
        btnDone.setOnClickListener(v -> onDoneClick(v));
    }

    private void setTemperatureUnit(CompoundButton buttonView, boolean isChecked) {
        settings.isTemperatureF = isChecked;
    }

    private void setTimeFormat12(CompoundButton buttonView, boolean isChecked) {
        settings.isTimeFormat12 = isChecked;
    }

    /**
     * Asks for overlay permission when the toggle is turned on without it, but records the choice
     * at once. onActivityResult unchecks the toggle if the permission is still missing, and that
     * calls this listener again with false.
     */
    private void setLockScreen(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!WeatherUtils.hasOverlayPermission(this)) {
                WeatherUtils.requestOverlayPermission(this);
            }
        }
        settings.isLockScreen = isChecked;
    }

    private void setDailyNotification(CompoundButton buttonView, boolean isChecked) {
        settings.isDailyNotification = isChecked;
    }

    private void setOngoingNotification(CompoundButton buttonView, boolean isChecked) {
        settings.isOngoingNotification = isChecked;
    }

    private void onWindSpeedFormatClick(View v) {
        showWindSpeedPicker();
    }

    /**
     * Starts MainActivity first, then saves everything, schedules notifications, loads ads and
     * finishes. Setting KEY_REMEMBER makes later launches take the skipIfRemembered path. The
     * Settings object is stored whole and also key by key.
     */
    private void onDoneClick(View v) {
        ActivityUtils.startActivity(MainActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        SPUtils.getInstance().put("KEY_FIRT_SETTINGS", true);
        SPUtils.getInstance().put("KEY_REMEMBER", true);
        WeatherPrefs.saveObject(settings, "KEY_SETTINGS", SettingActivity.this);
        SPUtils.getInstance().put("KEY_FORMAT_TIME_12H", settings.isTimeFormat12);
        SPUtils.getInstance().put("KEY_FAHRENHEIT_TEMPERATURE", settings.isTemperatureF);

        SPUtils.getInstance().put("KEY_LOCK_SCREEN", settings.isLockScreen);
        SPUtils.getInstance().put("KEY_DAILY_NOTIFICATION", settings.isDailyNotification);
        SPUtils.getInstance().put("KEY_NOTIFICATION_ONGOING", settings.isOngoingNotification);
        SPUtils.getInstance().put("KEY_CURRENT_LOCATION", true);

        // For non-pro users the notification state is neither scheduled nor canceled; only the
        // upgrade toast is shown.
        if (!networkChecker.isPro()) {
            //means not pro not turn on notification on diabled on screen
            ToastUtils.showShort(R.string.settings_upgrade_to_pro_to_support);
        } else {
            if (settings.isDailyNotification) {
                scheduleDailyNotifications();
            } else {
                cancelDailyNotifications();
            }
        }

        // Each of the two pro checks shows its own toast, so a non-pro user gets the upgrade
        // message twice.
        if (!networkChecker.isPro()) {
            //means not pro not turn on notification on diabled on screen
            ToastUtils.showShort(R.string.settings_upgrade_to_pro_to_support);
        } else {
            if (settings.isOngoingNotification) {
                scheduleOngoingNotification();
            } else {
                cancelOngoingNotification();
            }
        }
        // The ad objects are shared static fields of AdConfig, loaded here before the screen
        // closes.
        AdConfig.nativeAd.load();
        AdConfig.interstitialAd.load();
        AdConfig.bannerAd.load();

        finish();
    }

    /**
     * Formats the current time with the device's time format and treats a space in the result as a
     * 12-hour clock. For example "3:05 PM" has a space and "15:05" does not. It can only switch
     * the setting on, never off, and any exception is logged and ignored.
     */
    public void detectTimeFormat() {
        try {
            String detectedTimeString = DateFormat.getTimeFormat(getApplicationContext()).format(System.currentTimeMillis()).trim();
            if (detectedTimeString.contains(" ")) {
                settings.isTimeFormat12 = true;
                tgTimeFormatSetting.setChecked(true);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Formats today with the system DATE_FORMAT setting, or with the medium date format when that
     * setting is empty. It then compares the result with today formatted by each pattern in
     * DateFormatOptions.PATTERNS. The first matching pattern is stored under DATE_FORMAT; if none
     * match, the stored value is left unchanged.
     */
    public void detectDateFormat() {
        try {
            String format = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
            java.text.DateFormat df = TextUtils.isEmpty(format) ? DateFormat.getMediumDateFormat(getApplicationContext()) : new SimpleDateFormat(format);
            String detectedDateString = df.format(System.currentTimeMillis()).trim();

            for (int i = 0; i < DateFormatOptions.PATTERNS.length; i++) {
                String current = WeatherUtils.formatDate(System.currentTimeMillis(), DateFormatOptions.PATTERNS[i]).trim();
                if (current.equals(detectedDateString)) {
                    SPUtils.getInstance().put("DATE_FORMAT", DateFormatOptions.PATTERNS[i]);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Preselects the stored unit by its index in WindSpeed.values(), falling back to 0 when
     * nothing matches. Unlike the toggles, the chosen unit is saved to preferences at once, not on
     * Done.
     */
    private void showWindSpeedPicker() {
        List<String> windSpeedUnits = WindSpeed.getList(getContext());
        String currentSettingsUnit = SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
        int tempUnitPosition = 0;
        for (int i = 0; i < WindSpeed.values().length; i++) {
            if (currentSettingsUnit.equals(WindSpeed.values()[i].toString())) {
                tempUnitPosition = i;
            }
        }
        new MaterialDialog.Builder(getContext()).title(R.string.settings_wind_speed).items(windSpeedUnits).itemsCallbackSingleChoice(tempUnitPosition, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                // The dialog index is mapped by hand to Mph, Kmh, Ms, Knot, Fts. The order of
                // WindSpeed.getList and the index from values() must agree with this mapping. An
                // index above 4 saves nothing.
                if (which == 0) {
                    SPUtils.getInstance().put("WIND_SPEED_UNIT", WindSpeed.Mph.toString());
                    tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(getContext(), WindSpeed.Mph));
                } else if (which == 1) {
                    SPUtils.getInstance().put("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
                    tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(getContext(), WindSpeed.Kmh));
                } else if (which == 2) {
                    SPUtils.getInstance().put("WIND_SPEED_UNIT", WindSpeed.Ms.toString());
                    tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(getContext(), WindSpeed.Ms));

                } else if (which == 3) {
                    SPUtils.getInstance().put("WIND_SPEED_UNIT", WindSpeed.Knot.toString());
                    tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(getContext(), WindSpeed.Knot));
                } else if (which == 4) {
                    SPUtils.getInstance().put("WIND_SPEED_UNIT", WindSpeed.Fts.toString());
                    tvWindSpeedFormat.setText(WeatherUtils.getWindSpeedUnitLabel(getContext(), WindSpeed.Fts));
                }

                // Returning true lets MaterialDialogs accept the single-choice selection.
                return true;
            }
        }).positiveText(R.string.select).build().show();
    }

    /**
     * Returns true after forwarding to MainActivity and finishing this screen. A
     * KEY_LOCATION_WIDGET extra is passed on together with KEY_HAS_WIDGET set to true. When the
     * flag is not set, all widgets are refreshed and false is returned.
     */
    public boolean skipIfRemembered() {
        boolean isRemembered = SPUtils.getInstance().getBoolean("KEY_REMEMBER");
        if (isRemembered) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")) {
                    intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                    intent.putExtra("KEY_HAS_WIDGET", true);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // Together with FLAG_ACTIVITY_NO_ANIMATION, this removes any transition, so the skip
            // is not visible.
            overridePendingTransition(0, 0);
            finish();
        } else {
            WeatherUtils.updateAllWidgets(getContext());
        }

        return isRemembered;
    }

    @Override
    public void onSuccess(WeatherRequestType type, String messager, String result) {
        super.onSuccess(type, messager, result);
        String countryCode = "";
        if (type.equals(WeatherRequestType.CURRENT_LOCATION_IP) && messager.contains("country_code")) {
            try {
                Gson parser = new Gson();
                countryCode = ((LocationNetwork) parser.fromJson(parser.fromJson(messager, JsonObject.class), new TypeToken<LocationNetwork>() {
                }.getType())).country_code;

                for (String s : CountryCodes.taxFreeCodes) {
                    if (s.equals(countryCode)) {
                        settings.isTemperatureF = true;
                        // Checking the toggle here fires setTemperatureUnit with true, which
                        // matches the field just set.
                        tgTemperatureSetting.setChecked(true);
                        break;
                    }
                }
                for (String s : CountryCodes.countryCodes) {
                    if (s.equals(countryCode)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // a response that cannot be parsed leaves the defaults
            }
        }
    }

    @Override
    public void onResume() {
        // Detection restarts on every resume, including the return from the overlay permission
        // screen.
        super.onResume();

        LocationDetector locationDetector = new LocationDetector(this);
        locationDetector.detectLocation(this);
    }

    /**
     * Sets a wake-up alarm for NotificationService that starts now and repeats every 30 × 60 ×
     * 1000 = 1,800,000 ms. It also schedules OngoingNotificationJob.
     */
    private void scheduleOngoingNotification() {
        Intent intent = new Intent(getContext(), NotificationService.class);
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code 0 and
        // service intent.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        long startTime = calendar.getTimeInMillis();

        long interval = 30 * 60 * 1000; // 30 mins
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        OngoingNotificationJob.scheduleOngoingNotification();
    }

    private void cancelOngoingNotification() {
        Intent intent = new Intent(getContext(), NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // Rebuilds the same service intent with request code 0, so AlarmManager matches it to the
        // alarm set in scheduleOngoingNotification.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    private void scheduleDailyNotifications() {
        // Each hour gets its own request code, so the three alarms stay separate instead of
        // replacing one another.
        scheduleDailyAlarm(111, 6, 0, 0);
        scheduleDailyAlarm(112, 12, 0, 0);
        scheduleDailyAlarm(113, 18, 0, 0);
    }

    /**
     * Starts at today's date at the given hour, minute and second, keeping the milliseconds of the
     * current time. It repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms. The hour travels to
     * AlarmService as the HOUR_OF_DAY extra.
     */
    private void scheduleDailyAlarm(int requestCode, int hour, int minute, int second) {
        long interval = 24 * 60 * 60 * 1000;
        Intent intent = new Intent(getContext(), AlarmService.class);
        intent.putExtra("HOUR_OF_DAY", hour);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(SettingActivity.this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calSet = Calendar.getInstance();

        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, second);

        long startTime = calSet.getTimeInMillis();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pi);
        // Request codes 111 to 113 go with the jobs DailyNotificationJob_1 to _3.
        DailyNotificationJob.scheduleDailyNotification("DailyNotificationJob_" + (requestCode - 110), hour);
    }

    /**
     * Rebuilds the pending intents for request codes 111 to 113 without the hour extra. Intent
     * matching ignores extras, so these still match the scheduled alarms. It then cancels the jobs
     * tagged DailyNotificationJob_1 to _3.
     */
    private void cancelDailyNotifications() {

        Intent intent6AM = new Intent(this, AlarmService.class);
        AlarmManager manager6AM = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender6AM = PendingIntent.getService(this, 111, intent6AM, PendingIntent.FLAG_CANCEL_CURRENT);
        manager6AM.cancel(sender6AM);

        Intent intent12PM = new Intent(this, AlarmService.class);
        AlarmManager manager12PM = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender12PM = PendingIntent.getService(this, 112, intent12PM, PendingIntent.FLAG_CANCEL_CURRENT);
        manager12PM.cancel(sender12PM);

        Intent intent6PM = new Intent(this, AlarmService.class);
        AlarmManager manager6PM = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender6PM = PendingIntent.getService(this, 113, intent6PM, PendingIntent.FLAG_CANCEL_CURRENT);
        manager6PM.cancel(sender6PM);
        for (int i = 1; i <= 3; i++) {
            JobManager.instance().cancelAllForTag("DailyNotificationJob_" + i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1102) {
            if (!WeatherUtils.hasOverlayPermission(this)) {
                tgLockScreenSettings.setChecked(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected synchronized void finishOnce() {
        super.finishOnce();
        finish();
    }
}
