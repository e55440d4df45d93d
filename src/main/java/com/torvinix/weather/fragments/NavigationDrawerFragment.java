/*
 * Runs the navigation drawer panel. It mirrors four switches (lock screen, daily notification,
 * ongoing notification and weather news) from stored preferences. It turns their changes into
 * stored flags, services, alarms and jobs, and it handles the drawer's menu rows, including a
 * language picker seeded by a detected country code. onResume, refreshSettings and the broadcast
 * and bus handlers set toggles from code, and the suppressListeners flag keeps the lock handler
 * from acting on those changes. setUpDrawer fills the static drawer fields and must run before
 * onClick or onOptionsItemSelected uses them. onCreate must run before onCreateView, which reads
 * hostActivity and notificationHelper.
 */
package com.torvinix.weather.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.BaseApplication;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.models.Event;
import com.torvinix.weather.models.Settings;
import com.torvinix.weather.service.AlarmService;
import com.torvinix.weather.service.NotificationService;
import com.torvinix.weather.service.ServiceLockScreen;
import com.torvinix.weather.weather.customview.DialogUnitSettings;
import com.torvinix.weather.widgets.widget_guide.AppWidgetsGuideActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.BaseWeatherFragment;
import com.evernote.android.job.JobManager;
import unnamed.DailyNotificationJob;
import unnamed.OngoingNotificationJob;
import com.afollestad.materialdialogs.DialogAction;
import androidx.appcompat.app.ActionBarDrawerToggle;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FeatureFlags;
import androidx.fragment.app.FragmentTransaction;
import unnamed.HttpFetcher;
import unnamed.LocaleHelper;
import unnamed.LockListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.NotificationManagerCompat;
import unnamed.ProChecker;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Predicate;
import androidx.fragment.app.Fragment;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;

public class NavigationDrawerFragment extends BaseWeatherFragment implements View.OnClickListener, LockListener {
    @BindView(R.id.rlGetFullVersion)
    View rlGetFullVersion;
    /**
     * Set around setChecked calls made from code. Only onLockScreenChanged reads it, and it clears
     * the flag when it finds it set, so that handler swallows exactly one change.
     */
    private boolean suppressListeners;
    @BindView(R.id.tgDailyNotification)
    ToggleButton tgDailyNotification;
    @BindView(R.id.tgDailyWeatherNews)
    ToggleButton tgDailyWeatherNews;
    @BindView(R.id.tgLockScreen)
    ToggleButton tgLockScreen;
    @BindView(R.id.tgOngoingNotification)
    ToggleButton tgOngoingNotification;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Implemented by the host activity, which onAttach checks. selectItem forwards the chosen
     * position: onClick passes 0 from the settings row and 1 from the weather text row.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * These are static, so every instance shares them and they outlive this one. setUpDrawer
     * assigns them, and onClick and selectItem close drawerView through drawerLayout.
     */
    public static DrawerLayout drawerLayout;
    private static ActionBarDrawerToggle drawerToggle;
    public static View drawerView;
    /**
     * Starts from the stored learned flag and becomes true on the first open, so the preference is
     * written only once.
     */
    private boolean drawerOpened;
    private LockListener listener;
    private MainActivity hostActivity;
    private NavigationDrawerCallbacks callbacks;
    /**
     * Its isPro() gates the daily and ongoing notification toggles.
     */
    private ProChecker notificationHelper;
    private BroadcastReceiver unlockReceiver;
    /**
     * Defaults to 1 in the constructor and is saved across recreation under
     * selected_navigation_drawer_position.
     */
    private int currentPosition;

    public void setListener(LockListener lockListener) {
        this.listener = lockListener;
    }

    public NavigationDrawerFragment() {
        // Resyncs the lock and daily toggles from storage when the unlock broadcast arrives.
        // Setting the flag first keeps the lock handler from opening its confirm dialog or
        // restarting the service.
        this.unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is cleared again after the resync, since no change event clears it when
                // the lock toggle's state does not change.
                NavigationDrawerFragment.this.suppressListeners = true;
                NavigationDrawerFragment.this.tgLockScreen.setChecked(SPUtils.getInstance().getBoolean("KEY_LOCK_SCREEN"));
                NavigationDrawerFragment.this.tgDailyNotification.setChecked(SPUtils.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
                NavigationDrawerFragment.this.suppressListeners = false;
            }
        };
        this.currentPosition = 1;
        this.suppressListeners = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all four toggles from storage each time the fragment resumes. Only the lock
        // handler honours the flag, so a changed daily or ongoing value here still reaches its
        // handler.
        this.suppressListeners = true;
        this.tgDailyNotification.setChecked(SPUtils.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
        this.tgOngoingNotification.setChecked(SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));
        this.tgLockScreen.setChecked(SPUtils.getInstance().getBoolean("KEY_LOCK_SCREEN"));
        this.tgDailyWeatherNews.setChecked(WeatherPrefs.isWeatherNewsEnabled());
        this.suppressListeners = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built here, before onCreateView, because refreshSettings calls isPro() on it.
        this.notificationHelper = new ProChecker(getContext());
        this.drawerOpened = WeatherPrefs.isNavigationDrawerLearned();
        if (bundle != null) {
            // Without saved state, the constructor's default of 1 stays.
            this.currentPosition = bundle.getInt("selected_navigation_drawer_position");
        }
        // The cast throws ClassCastException for any host other than MainActivity.
        this.hostActivity = (MainActivity) getActivity();
        // Registered against the host activity and unregistered in onDestroy; both must use the
        // same activity reference, so hostActivity must stay the one captured here.
        this.hostActivity.registerReceiver(this.unlockReceiver, new IntentFilter("com.torvinix.weather.pro.weather.unlock"));
        setHasOptionsMenu(true);
        // Delivers Event posts to onMessageEvent until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        this.hostActivity.unregisterReceiver(this.unlockReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // The toggle stays null until onCreateView binds the view, but events can arrive from
        // onCreate on. Setting it to the stored value re-enters onWeatherNewsChanged, which does
        // nothing because the stored flag already agrees.
        if (event == Event.WEATHER_NEWS_STATUS_CHANGED && this.tgDailyWeatherNews != null) {
            this.tgDailyWeatherNews.setChecked(WeatherPrefs.isWeatherNewsEnabled());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected_navigation_drawer_position", this.currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131492929, viewGroup, false);
        // Binding must happen before refreshSettings, which touches the bound toggles.
        ButterKnife.bind(this, inflate);
        setHasOptionsMenu(true);
        refreshSettings();
        // Lets the host call onLockSettingChanged on this fragment.
        this.hostActivity.setLockListener(this);
        return inflate;
    }

    public void refreshSettings() {
        this.tvVersion.setText(this.getResources().getString(2131623968) + " 2.3");
        Settings settings = (Settings) WeatherPrefs.loadObject("KEY_SETTINGS", new TypeToken<Settings>() {}.getType(), getContext());
        // Falls back to a default Settings when nothing is stored under KEY_SETTINGS.
        if (settings == null) {
            settings = new Settings();
        }
        // KEY_REMEMBER picks the source: the separate preference keys when true, the Settings
        // object otherwise.
        boolean remember = SPUtils.getInstance().getBoolean("KEY_REMEMBER");
        // Pro status decides whether the daily toggle is clickable. Whichever branch follows
        // overwrites the ongoing state set here.
        if (this.notificationHelper.isPro()) {
            this.tgDailyNotification.setClickable(true);
            this.tgOngoingNotification.setChecked(true);

        } else {
            this.tgDailyNotification.setClickable(false);
            this.tgOngoingNotification.setChecked(false);
        }
        // On the first call no listener is attached yet, so these setChecked calls run no handler.
        // On later calls, the listeners from the previous call fire.
        if (remember) {
            this.tgDailyNotification.setChecked(SPUtils.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
            this.tgOngoingNotification.setChecked(SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));
            this.tgLockScreen.setChecked(SPUtils.getInstance().getBoolean("KEY_LOCK_SCREEN"));
        } else {
            this.tgDailyNotification.setChecked(settings.isDailyNotification);
            this.tgOngoingNotification.setChecked(settings.isOngoingNotification);
            this.tgLockScreen.setChecked(settings.isLockScreen);
        }

        // Listeners are attached only after the initial states are set, and each attach replaces
        // the earlier listener.
        tgLockScreen.setOnCheckedChangeListener((buttonView, isChecked) -> onLockScreenChanged(buttonView, isChecked));
        tgDailyNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onDailyNotificationChanged(buttonView, isChecked));
        tgOngoingNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onOngoingNotificationChanged(buttonView, isChecked));
        tgDailyWeatherNews.setOnCheckedChangeListener((buttonView, isChecked) -> onWeatherNewsChanged(buttonView, isChecked));
        hideGetFullVersion();
    }

    private void onLockScreenChanged(CompoundButton compoundButton, boolean isChecked) {
        // A set flag is consumed: it is cleared and this change is ignored, which answers one
        // setChecked made under it.
        if (this.suppressListeners) {
            this.suppressListeners = false;
        } else if (!isChecked) {
            showLockScreenConfirm();
        } else if (WeatherUtils.hasOverlayPermission(getActivity())) {
            SPUtils.getInstance().put("KEY_LOCK_SCREEN", true);
            this.listener.onLockSettingChanged(true, "LOCK_SETTINGS");
            startLockScreen();
        } else {
            WeatherUtils.requestOverlayPermission(getActivity());
        }
    }

    private void onDailyNotificationChanged(CompoundButton compoundButton, boolean isChecked) {
        // A non-pro user only gets a toast. The toggle keeps its new state, but nothing is
        // scheduled or stored.
        if (!this.notificationHelper.isPro()) {
            ToastUtils.showShort(2131624273);
        } else if (isChecked) {
            scheduleDailyNotifications();
            SPUtils.getInstance().put("KEY_DAILY_NOTIFICATION", true);
        } else {
            cancelDailyNotifications();
            SPUtils.getInstance().put("KEY_DAILY_NOTIFICATION", false);
        }
    }

    private void onOngoingNotificationChanged(CompoundButton compoundButton, boolean isChecked) {
        // Same pro gate as the daily toggle.
        if (!this.notificationHelper.isPro()) {
            ToastUtils.showShort(2131624273);
        } else if (isChecked) {
            startOngoingNotification();
            SPUtils.getInstance().put("KEY_NOTIFICATION_ONGOING", true);
        } else {
            stopOngoingNotification();
            SPUtils.getInstance().put("KEY_NOTIFICATION_ONGOING", false);
        }
    }

    private void onWeatherNewsChanged(CompoundButton compoundButton, boolean isChecked) {
        // Turning on acts only when the stored flag is off, so the re-check made by
        // showWeatherNewsPrompt does nothing here.
        if (isChecked) {
            if (!WeatherPrefs.isWeatherNewsEnabled()) {
                WeatherPrefs.setWeatherNewsEnabled(true);
                ((MainActivity) getContext()).showOverlayPermissionDialog(false);
            }
        } else if (WeatherPrefs.isWeatherNewsEnabled()) {
            // When the host has set openSettingsRequested, the switch-off takes effect at once and
            // the flag is reset. The setChecked(false) re-enters this method but finds the stored
            // flag already false.
            if (((MainActivity) getContext()).openSettingsRequested) {
                WeatherPrefs.setWeatherNewsEnabled(false);
                this.tgDailyWeatherNews.setChecked(false);
                ((MainActivity) getContext()).openSettingsRequested = false;
                return;
            }
            // Otherwise the prompt decides.
            showWeatherNewsPrompt();
        }
    }

    public void showWeatherNewsPrompt() {
        // Puts the toggle back on while the dialog is open; re-entry is a no-op because the stored
        // flag is still true. Only the neutral button stores false and unchecks it. The positive
        // button leaves the feature on.
        tgDailyWeatherNews.setChecked(true);
        new MaterialDialog.Builder(getContext()).title(2131624087).content(2131624085).neutralText(2131624314).onNeutral((dialog, which) -> {
            WeatherPrefs.setWeatherNewsEnabled(false);
            this.tgDailyWeatherNews.setChecked(false);
        }).positiveText(2131624286).show();
    }

    public void hideGetFullVersion() {
        // Hides the upgrade row only when FeatureFlags.FLAG_ENABLED is true; otherwise the row
        // keeps its layout visibility.
        if (FeatureFlags.FLAG_ENABLED) {
            this.rlGetFullVersion.setVisibility(View.GONE);
        }
    }

    private void startLockScreen() {
        ToastUtils.showShort(2131624208);
        BaseApplication.startLockService(getContext());
    }

    private void showLockScreenConfirm() {
        // "Turn off" disables the lock screen, "Cancel" keeps it. Because the dialog is not
        // cancelable, one of its buttons must be used to close it.
        new MaterialDialog.Builder(getContext()).content(2131624295).positiveText(2131624314).onPositive((dialog, which) -> {
            disableLockScreen(dialog, which);
        }).negativeText(2131624286).onNegative((dialog, which) -> {
            onLockScreenCancelled(dialog, which);
        }).cancelable(false).show();
    }

    private void disableLockScreen(MaterialDialog dialog, DialogAction dialogButton) {
        getActivity().stopService(new Intent(getActivity(), ServiceLockScreen.class));
        SPUtils.getInstance().put("KEY_LOCK_SCREEN", false);
        listener.onLockSettingChanged(false, "LOCK_SETTINGS");
    }

    private void onLockScreenCancelled(MaterialDialog md, DialogAction dialogButton) {
        // The flag is set before re-checking so onLockScreenChanged consumes it instead of running
        // the enable path. The user had unchecked the toggle, so this setChecked does fire the
        // handler.
        suppressListeners = true;
        tgLockScreen.setChecked(true);
    }

    private void showUnitSettings() {
        // Any fragment tagged dialog is removed in the same transaction that adds the new one, so
        // only one such dialog exists. show() commits the transaction.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment dialog = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");

        if (dialog != null) {
            transaction.remove(dialog);
        }

        transaction.addToBackStack(null);

        // The show runs 500 ms later on the handler of the calling thread, and the transaction is
        // committed only then.
        new Handler().postDelayed(() -> showUnitSettingsDialog(transaction), 500L);
    }

    private static void showUnitSettingsDialog(FragmentTransaction tx) {
        DialogUnitSettings.newInstance().show(tx, "dialog");
    }

    @OnClick({R.id.tvDrawerWeatherText, R.id.tvDrawerSettings, R.id.rlRate,
            R.id.rlShareTheApp, R.id.rlFeedback, R.id.rlRadar,
            R.id.rlReportBug, R.id.rlLanguage, R.id.rlLicences,
            R.id.rlUnitSettings, R.id.rlWidgetGuide})
    @Override
    public void onClick(View view) {
        // Every handled row closes the drawer first. drawerLayout and drawerView must already be
        // set by setUpDrawer.
        drawerLayout.closeDrawer(drawerView);

        switch (view.getId()) {
            case R.id.rlShareTheApp:
                WeatherUtils.shareApp(getContext());
                break;
            case R.id.tvDrawerWeatherText:
                selectItem(1, true);
                break;
            case R.id.rlUnitSettings:
                showUnitSettings();
                break;
            case R.id.rlRate:
                WeatherUtils.openRateDialog(getContext());
                break;
            case R.id.rlWidgetGuide:
                ActivityUtils.startActivity(AppWidgetsGuideActivity.class);
                break;
            case R.id.tvDrawerSettings:
                // Locks the drawer closed before switching to position 0; no code here unlocks it
                // again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                selectItem(0, true);
                break;
            case R.id.rlRadar:
                // The radar opens only when the context is a MainActivity.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
            case R.id.rlFeedback:
                ActionHelper.sendFeedback(getActivity());
                break;
            case R.id.rlReportBug:
                ActionHelper.reportBug(getContext());
                break;
            case R.id.rlLicences:
                ActionHelper.showLicences(getContext());
                break;
            case R.id.rlLanguage:
                // The SIM lookup is subscribed first, and the IP lookup runs only if the SIM
                // source completes without a non-empty code. Empty strings are dropped, and
                // first() takes the first code left or US if none remains. The work runs on the io
                // scheduler and the result is handled on the main thread. Any error also opens the
                // dialog with US.
                Observable.concat(getCountryCodeFromSim(), getCountryCodeByIp())
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean test(String s) throws Exception {
                                return !TextUtils.isEmpty(s);
                            }
                        }).first("US").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onCountryCode(s);
                    }

                    public void onCountryCode(String s) throws Exception {
                        showLanguageDialog(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLookupFailed(throwable);
                    }

                    public void onLookupFailed(Throwable throwable) throws Exception {
                        showLanguageDialog("US");
                    }
                });
                break;
        }
    }

    private void showLanguageDialog(String countryCode) {
        // Holds language codes, either bare or with a region after a dash.
        String[] stringArray = getContext().getResources().getStringArray(2130903041);
        List<String> languages = new ArrayList<>();
        // The automatic entry's label is the default, kept when the saved language matches no
        // code.
        String currentLanguage = getContext().getString(2131624068);
        String detectedLanguageCode = WeatherUtils.findLanguageCode(getContext(), countryCode);
        boolean detectedLanguageSupported = false;
        for (String code : stringArray) {

            Locale locale;
            // A code like pt-BR becomes Locale(pt, BR); a code without a dash becomes a
            // language-only locale.
            String[] split = code.split("-");
            if (split.length > 1) {
                locale = new Locale(split[0], split[1]);
            } else {
                locale = new Locale(code);
            }


            // The saved language's native display name becomes the label to preselect.
            if (code.equalsIgnoreCase(LocaleHelper.getLanguage(getContext()))) {
                currentLanguage = locale.getDisplayName(locale);
            }

            // English is left out here and inserted at a fixed slot later, so it appears only
            // once.
            if (!code.equalsIgnoreCase("en")) {

                if (code.equalsIgnoreCase(detectedLanguageCode)) {
                    detectedLanguageSupported = true;
                }
                languages.add(WeatherUtils.toTitleCase(locale.getDisplayName(locale)));
            }
        }
        // Example with codes en, de and fr, and fr detected. Sorting gives [Deutsch, Français].
        // Then the detected name, English and the automatic label are each inserted at 0, giving
        // [auto, English, Français, Deutsch, Français]. The detected language keeps its sorted
        // entry as well.
        Collections.sort(languages);
        // True only when the detected code was found among the non-English codes and is not en.
        if (!(!detectedLanguageSupported || detectedLanguageCode.equalsIgnoreCase("en"))) {
            languages.add(0, WeatherUtils.toTitleCase(new Locale(detectedLanguageCode).getDisplayName(new Locale(detectedLanguageCode))));
        }
        languages.add(0, WeatherUtils.toTitleCase(new Locale("en").getDisplayName(new Locale("en"))));
       languages.add(0, WeatherUtils.toTitleCase(getContext().getString(2131624068)));
        int selected = 0;
        int index;
        // Finds the row matching the current language label, which falls back to the automatic
        // entry's text. Without a match the initial selection stays at 0, the automatic entry.
        for (index = 0; index < languages.size(); index++) {
            if (languages.get(index).equalsIgnoreCase(currentLanguage)) {
                selected = index;
                break;
            }
        }
        LocaleHelper.getLanguage(getContext());
        int initialSelection = selected;
        // Returning true lets the radio selection change. The choice is applied only by the
        // positive button.
        new MaterialDialog.Builder(getContext()).title(2131624142).items(languages).itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                return true;
            }
        }).positiveText(2131623936).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction dialogButton) {
                // Confirming the preselected row does nothing. Row 0 stores auto.
                if (dialog.getSelectedIndex() != initialSelection) {
                    if (dialog.getSelectedIndex() == 0) {
                        LocaleHelper.setLanguage(getContext(), "auto");
                        restartActivityDelayed();
                        return;
                    }
                    // Other rows map back by comparing their label with each code's native display
                    // name, ignoring case, so title-casing does not block a match. English maps to
                    // en, and the detected entry maps to its own code. If no code matches, nothing
                    // is stored and no restart happens.
                    String label = languages.get(dialog.getSelectedIndex());
                    for (String code : stringArray) {
                        Locale locale;
                        String[] split = code.split("-");
                        if (split.length > 1) {
                            locale = new Locale(split[0], split[1]);

                        } else {
                            locale = new Locale(code);
                        }
                        if (label.equalsIgnoreCase(locale.getDisplayName(locale))) {
                            LocaleHelper.setLanguage(getContext(), code);
                            restartActivityDelayed();
                            break;
                        }
                    }

                }
            }
        }).show();
    }

    private void restartActivityDelayed() {
        // The user cannot dismiss this progress dialog; the delayed runnable closes it after 3000
        // ms.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(getContext()).content(2131624212).cancelable(false).canceledOnTouchOutside(false).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The ongoing notification service is restarted if its toggle is checked, and all
                // widgets are updated before the activity is relaunched.
                if (NavigationDrawerFragment.this.tgOngoingNotification.isChecked()) {
                    ServiceUtils.startService(NotificationService.class);
                }
                WeatherUtils.updateAllWidgets(getContext());
                Intent intent = new Intent(getContext(), MainActivity.class);
                // The task is cleared and rebuilt in the new locale.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(intent);
            }
        }, 3000);
    }

    public Observable<String> getCountryCodeByIp() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // A cached code is emitted as stored, without lowercasing. A fresh fetch is
                    // cached as received and emitted in lowercase.
                    String cachedCode = SPUtils.getInstance().getString("KEY_COUNTRY_CODE_BY_IP", "");
                    if (!cachedCode.isEmpty()) {
                        emitter.onNext(cachedCode);
                    } else {
                        try {
                            // This blocking fetch runs on the io scheduler chosen in onClick, off
                            // the main thread.
                            String code = new HttpFetcher().fetchUrl("http://gsp1.apple.com/pep/gcc");
                            if (!(code == null || code.isEmpty())) {
                                SPUtils.getInstance().put("KEY_COUNTRY_CODE_BY_IP", code);
                            }
                            emitter.onNext(code.toLowerCase());
                        } catch (Exception e) {
                            // lookup failed: complete without a value
                        }
                    }
                } catch (Exception e) {
                    // Any outer failure emits an empty string, which the filter in onClick drops.
                    emitter.onNext("");
                }
                emitter.onComplete();
            }
        });
    }

    private Observable<String> getCountryCodeFromSim() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    String simCountryIso = telephonyManager.getSimCountryIso();
                    // The network country is used only when the SIM country is not a two-letter
                    // code, and never on a CDMA phone, where the network value may be
                    // unreliable.
                    if (simCountryIso == null || simCountryIso.length() != 2) {
                        String networkCountryIso;
                        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && (networkCountryIso = telephonyManager.getNetworkCountryIso()) != null && networkCountryIso.length() == 2) {
                            emitter.onNext(networkCountryIso.toLowerCase(Locale.US));
                        }
                        emitter.onComplete();
                    }
                    
                    // A two-letter SIM code is lowercased with Locale.US, so GB becomes gb
                    // whatever the device locale.
                    emitter.onNext(simCountryIso.toLowerCase(Locale.US));
                    emitter.onComplete();
                } catch (Exception e) {
                    // On an exception an empty string is emitted, which the filter in onClick
                    // discards.
                    emitter.onNext("");
                }
            }
        });
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawer, Toolbar toolbar) {
        // drawerView is found in the activity by fragmentId and later passed to closeDrawer.
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = drawer;
        // The two resource ids are the toggle's accessibility descriptions for opening and
        // closing.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, 2131624222, 2131624221) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // isAdded guards getActivity(), which returns null once the fragment is detached.
                if (NavigationDrawerFragment.this.isAdded()) {
                    NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (NavigationDrawerFragment.this.isAdded()) {
                    // The learned preference is written on the first open only.
                    if (!NavigationDrawerFragment.this.drawerOpened) {
                        NavigationDrawerFragment.this.drawerOpened = true;
                        WeatherPrefs.setNavigationDrawerLearned(true);
                    }
                    NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
                }
            }
        };
        // Posted to the drawer's queue so the sync runs after the current layout pass. The drawer
        // indicator is disabled before the toggle syncs its state.
        drawerLayout.post(() -> syncDrawerState());
    }

    private static void syncDrawerState() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a clearer message when the host does not implement the callbacks.
            this.callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem skips the callback while detached.
        this.callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle gets first claim on menu items and consumes any it handles.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Records the position that is saved across recreation. The drawer is closed only when
     * closeDrawer is true, and the callback is skipped while the fragment is detached.
     */
    public void selectItem(int position, boolean closeDrawer) {
        this.currentPosition = position;
        if (drawerLayout != null && closeDrawer) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (this.callbacks != null) {
            this.callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onLockSettingChanged(boolean enabled, String source) {
        // Mirrors a lock change reported by the host. If enabled differs from the toggle, the
        // handler fires and consumes the flag. If it is equal, no change event happens, and the
        // reset below keeps the flag from lingering.
        this.suppressListeners = true;
        this.tgLockScreen.setChecked(enabled);
        this.suppressListeners = false;
    }

    private void startOngoingNotification() {
        ((AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getService(getActivity(), 0, new Intent(getActivity(), NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        ServiceUtils.startService(NotificationService.class);
        OngoingNotificationJob.scheduleOngoingNotification();
    }

    private void stopOngoingNotification() {
        ((AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(getActivity(), 0, new Intent(getActivity(), NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        // Removes the notification posted under id 1122.
        NotificationManagerCompat.from(getContext()).cancel(1122);
    }

    private void scheduleDailyNotifications() {
        // Schedules from an earlier enable are removed first, so enabling again does not stack
        // alarms.
        cancelDailyNotifications();
        // Three daily slots, at 6:00, 12:00 and 18:00. Each has its own request code, so their
        // PendingIntents stay distinct.
        scheduleAlarm(111, 6, 0, 0);
        scheduleAlarm(112, 12, 0, 0);
        scheduleAlarm(113, 18, 0, 0);
    }

    private void scheduleAlarm(int requestCode, int hourOfDay, int minute, int second) {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        intent.putExtra("HOUR_OF_DAY", hourOfDay);
        PendingIntent service = PendingIntent.getService(getActivity(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // The trigger is today at the given hour. A time already past, such as 06:00 when called
        // at 14:00, makes AlarmManager deliver it right away and then every 24 hours from that
        // base.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
        // Request codes 111 to 113 go with the jobs DailyNotificationJob_1 to _3.
        DailyNotificationJob.scheduleDailyNotification("DailyNotificationJob_" + (requestCode - 110), hourOfDay);
    }

    private void cancelDailyNotifications() {
        Intent intent = new Intent(getActivity(), AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // Request codes and job tags mirror scheduleAlarm. PendingIntent matching ignores extras,
        // so this intent without HOUR_OF_DAY still identifies each alarm.
        alarmManager.cancel(PendingIntent.getService(getActivity(), 111, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 112, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        alarmManager.cancel(PendingIntent.getService(getActivity(), 113, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        for (int j = 1; j <= 3; j++) {
            JobManager.instance().cancelAllForTag("DailyNotificationJob_" + j);
        }
    }
}
