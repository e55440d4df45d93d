/*
 * Shows a weather overlay map in a WebView for one saved address and lets the user scrub or
 * auto-play a seven-day forecast timeline on a seek bar. onCreate binds the views, reads the
 * address id, creates the presenter and finally asks it to select the saved address; the presenter
 * then drives the screen through the WeatherView callbacks, which load the page, change the
 * overlay or switch addresses. The seek bar uses 7 progress units per day, and both dragging and
 * the progressHandler message chain turn progress into a timestamp that WebMapBridge pushes into
 * the page. isPaused, lastTimestamp and progressBundle are shared by the play button, the seek bar
 * listener and the handler, and onDestroy cancels the pending step message and the stop-loading
 * timeout.
 */
package com.torvinix.weather.activities.radar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xw.repo.BubbleSeekBar;
import com.torvinix.weather.R;
import com.torvinix.weather.activities.radar.subviews.ChartTemperatureSubview;
import com.torvinix.weather.activities.radar.subviews.DropMenuSubView;
import com.torvinix.weather.base.BaseActivity;
import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.radar.RadarType;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import androidx.core.content.ContextCompat;
import unnamed.RadarModelProvider;
import unnamed.RadarTypeProvider;
import unnamed.WebMapBridge;
import unnamed.WeatherPrefs;
import unnamed.WeatherPresenter;
import unnamed.WeatherUtils;
import unnamed.WeatherView;

/**
 * Implements WeatherView so the presenter created in onCreate can set the title, overlay and
 * address arrows.
 */
public class RadarActivity extends BaseActivity implements WeatherView {
    /**
     * Set to this in onCreate; used for the presenter, preferences and screen metrics.
     */
    private Context context;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnReloadMap)
    ImageView btnReloadMap;
    @BindView(R.id.webRadar)
    WebView webRadar;
    @BindView(R.id.ivNextRadar)
    ImageView ivNextRadar;
    @BindView(R.id.ivPreviousRadar)
    ImageView ivPreviousRadar;
    @BindView(R.id.mRlLoadingLayout)
    RelativeLayout mRlLoadingLayout;
    @BindView(R.id.mRlLoadingRadar)
    RadarScanView mRlLoadingRadar;
    @BindView(R.id.frChangePage)
    RelativeLayout frChangePage;
    @BindView(R.id.frTemperatureRadar)
    FrameLayout frTemperatureRadar;
    @BindView(R.id.frDropMenuRadar)
    FrameLayout frDropMenuRadar;
    @BindView(R.id.seekBar)
    BubbleSeekBar seekBar;
    @BindView(R.id.ivPlayForecast)
    ImageView ivPlayForecast;
    /**
     * Keeps its default unless the launching intent carries ADDRESS_ID; passed to the presenter
     * once in onCreate.
     */
    private String addressId = "";
    private WeatherPresenter presenter;
    private String formattedAddress = "";
    /**
     * Compared with the offsets given to updateLayoutMetrics; a difference makes that method
     * reload the map.
     */
    private int savedTopOffset = 0;
    private int savedBottomOffset = 0;
    /**
     * Set in onActivityResult when another screen changed the address list, and reported back to
     * the caller by finishWithResult.
     */
    private boolean addressListChanged = false;
    /**
     * Becomes true at the end of setupWebView; onRadarTypeChanged uses it to choose between
     * switching the overlay in place and a full reload.
     */
    private boolean actionBarReady = false;
    private MenuItem radarMenuItem;
    /**
     * Tracks the drop menu toggle; reset to false when an overlay is picked.
     */
    private boolean dropMenuOpen = false;
    /**
     * Created lazily by whichever of scheduleStopLoading or onPageFinished runs first, and only
     * ever holds stopLoadingTask.
     */
    private Handler handler;
    /**
     * One Bundle reused for every playback message; it is cleared and refilled with the progress
     * and timestamp before each send.
     */
    private Bundle progressBundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        ButterKnife.bind(this);
        context = this;
        // The extras must be read before the presenter is built because it receives addressId, and
        // the WebView and listeners are prepared before selectSavedAddress so its callbacks reach
        // a configured page and seek bar.
        this.readIntentExtras();
        presenter = new WeatherPresenter(context, addressId);
        presenter.attachView(this);
        this.setupWebView();
        this.setupListeners();
        this.presenter.selectSavedAddress();
    }

    private void readIntentExtras() {
        // get the address param
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ADDRESS_ID")) {
            addressId = getIntent().getStringExtra("ADDRESS_ID");
        }

    }

    /**
     * Returns to the paused state and puts the thumb on the current hour of today using float
     * division, so at 18:00 it sits at 126 / 24 = 5.25.
     */
    public void stopPlayback() {
        isPaused = true;
        if (ivPlayForecast != null) {
            ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
        }

        if (seekBar != null) {
            seekBar.setProgress((float) Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7 / (float) 24);
            seekBar.hideBubble();
        }
        // Resets the playback start to now, so the next play steps forward from the present time.
        lastTimestamp = System.currentTimeMillis();
        WebMapBridge.setTimestamp(webRadar, lastTimestamp);
        // Dropping the pending 1111 message ends the handler's self-rescheduling chain.
        progressHandler.removeMessages(1111);
    }

    private void setupListeners() {
        ivPlayForecast.setOnClickListener(view -> {
            // This is integer division, unlike stopPlayback. At 18:00 it gives 126 / 24 = 5, so the
            // thumb lands on a whole unit.
            seekBar.setProgress((float) Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7 / 24);
            // On start, the first message is seeded with the current progress and lastTimestamp;
            // the handler then adds one step to each.
            if (isPaused) {
                isPaused = false;
                ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                seekBar.showBubble();
                Message msg = progressHandler.obtainMessage();
                progressBundle.clear();
                progressBundle.putFloat("current_progress", seekBar.getProgress());
                progressBundle.putLong("timestamp_progress", lastTimestamp);
                msg.setData(progressBundle);
                msg.what = 1111;
                // Sent without delay, so the first step is immediate and each later one follows
                // 2000 ms after the previous.
                progressHandler.sendMessage(msg);
            } else {
                stopPlayback();
            }
        });

        // Labels the seven day columns tv_radar_forecast_1 to tv_radar_forecast_7, found by
        // resource name; column 1 is today and each next one adds one day.
        long dayTime = System.currentTimeMillis();
        int day = 1;

        while (day <= 7) {
            TextView tvForecast = findViewById(getResources().getIdentifier("tv_radar_forecast_" + day, "id",
                    getPackageName()));
            // Formats the weekday as a short name ("EEE") in the device's default time zone.
            String name = new DateTime(dayTime).withZone(DateTimeZone.forID(TimeZone.getDefault().getID())).toString(DateTimeFormat.forPattern("EEE"));
            tvForecast.setText(name);
            day++;
            dayTime += DateUtils.DAY_IN_MILLIS;
        }

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Inverts the 7-units-per-day scale. For progressFloat = 12.5, day = 1 and hour =
                // (int)(5.5 * 24 / 7) = 18, shown as "18:00".
                int numOfDay = (int) (progressFloat / 7);
                int numOfHour = (int) (progressFloat % 7 * 24 / 7);
                seekBar.setBubbleViewText(String.format(Locale.getDefault(), "%02d:00", numOfHour));
                // While playing, the handler already sets the timestamp, so the map follows the
                // thumb here only when paused, which includes dragging.
                if (isPaused && webRadar != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    // Timestamp is today's local midnight plus the day and hour offsets, so day 1
                    // and hour 18 give midnight plus 42 hours.
                    long timestamp = calendar.getTimeInMillis() + (long) 24 * numOfDay * 60 * 60 * 1000 + (long) numOfHour * 60 * 60 * 1000;
                    WebMapBridge.setTimestamp(webRadar, timestamp);
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void onStartTrackingTouch(int progress, float progressFloat) {
                // Touching the bar stops playback and its pending step, so the drag alone drives
                // the map through onProgressChanged.
                isPaused = true;
                ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                progressHandler.removeMessages(1111);
                seekBar.hideBubble();
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

        });
        lastTimestamp = System.currentTimeMillis();
        // Initial thumb at the current hour of today, for example 18 * 7 / 24 = 5 at 18:00.
        seekBar.setProgress((float) Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7 / 24);
    }

    /**
     * Also prepares the toolbar, map size and subtitle before configuring the WebView, then
     * installs a client that manages the loading overlay.
     */
    private void setupWebView() {
        this.setupToolbar();
        this.updateLayoutMetrics(0, 0);
        this.setupLayout();
        getSupportActionBar().setSubtitle(RadarModelProvider.getLayerTitle(context, WeatherPrefs.loadRadarType(context)));
        // From here on, overlay changes are applied to the loaded page instead of reloading it.
        this.actionBarReady = true;
        WebSettings webSetting = webRadar.getSettings();
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        // App cache lives in a private app directory and is capped at 8 MB by the setting above.
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSetting.setAllowFileAccess(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDomStorageEnabled(true);
        // Cached resources are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAppCacheEnabled(true);
        // onPageStarted hides the page and arms a 90-second stop timeout; onPageFinished shows it,
        // cancels the timeout and fades it in before hiding the loading overlay.
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogUtils.e("url: " + url);
                webRadar.setVisibility(View.GONE);
                RadarActivity.this.scheduleStopLoading();
            }

            @Override
            public void onPageFinished(final WebView webView, String url) {
                super.onPageFinished(webView, url);
                try {
                    webRadar.setVisibility(View.VISIBLE);
                    // The handler may not exist yet if a finish arrives without a prior start, so
                    // it is created here as well.
                    if (RadarActivity.this.handler == null) {
                        RadarActivity.this.handler = new Handler();
                    }
                    RadarActivity.this.handler.removeCallbacks(RadarActivity.this.stopLoadingTask);
                } catch (Exception e) {
                }


                // Fades the page from 40 % to full opacity over 400 ms; the loading views are
                // hidden only when the fade ends.
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(webRadar, "alpha", 0.4f, 1.0f);
                long animationTime = 400;
                fadeAnim.setDuration(animationTime);
                fadeAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skips view and presenter work if the activity is already finishing when
                        // the fade ends.
                        if (!isFinishing()) {
                            mRlLoadingLayout.setVisibility(View.GONE);
                            mRlLoadingRadar.setVisibility(View.GONE);
                            mRlLoadingRadar.stopScan();
                            presenter.notifyLocation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                fadeAnim.start();

            }
        });
    }

    //actionbar setup
    private void setupToolbar() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    //recompute the radar map size from the screen size and the given offsets
    private void updateLayoutMetrics(int topOffset, int bottomOffset) {

        //default height: screen height minus the action bar and the status bar
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Available height is the screen height minus a 56 dp bar plus topOffset and the status
        // bar; on a 1920 px screen at density 3 with a 72 px status bar and no offset, that is
        // 1920 - (168 + 72) = 1680 px.
        int defaultAdaptiveHeight = screenHeight - (ConvertUtils.dp2px(56 + topOffset) + WeatherUtils.getStatusBarHeight(context));

        //with a navigation bar, the height is taken from the full screen height instead
        int adaptiveHeight = (WeatherUtils.hasNavigationBar(getResources())) ?
                WeatherUtils.getScreenHeight(context) - (ConvertUtils.dp2px(56 + topOffset + bottomOffset) + WeatherUtils.getStatusBarHeight(context)) :
                defaultAdaptiveHeight;

        // Stored in dp in static fields of RadarModelProvider, shared with every other user of
        // that class.
        RadarModelProvider.maxWidth = ConvertUtils.px2dp(screenWidth);
        RadarModelProvider.maxHeight = ConvertUtils.px2dp(adaptiveHeight);

        // The call from setupWebView passes 0 and 0, which match the stored offsets, so it does
        // not reload.
        if (this.savedTopOffset != topOffset || this.savedBottomOffset != bottomOffset) {
            // reload the map when the offsets differ from the saved ones
            presenter.notifyLocation();
        }
    }

    /**
     * Hides the temperature chart frame and centers the address arrows container vertically.
     */
    private void setupLayout() {
        frTemperatureRadar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frChangePage.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        frChangePage.setLayoutParams(lp);
    }

    /**
     * Reloads the map when the temperature overlay is selected
     */
    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        // Only the temperature overlay is reloaded here. Other overlays are refreshed in
        // onWindSpeedUnitChanged.
        if (WeatherPrefs.loadRadarType(context).equals(RadarModelProvider.RadarLayer.TEMPERATURE.toString())) {
            presenter.notifyLocation();
        }

    }

    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();

        // Wind, pressure, clouds and waves are reloaded; any other stored overlay ignores a wind
        // speed unit change.
        if (WeatherPrefs.loadRadarType(context).equals(RadarModelProvider.RadarLayer.WIND.toString())
                || WeatherPrefs.loadRadarType(context).equals(RadarModelProvider.RadarLayer.PRESSURE.toString())
                || WeatherPrefs.loadRadarType(context).equals(RadarModelProvider.RadarLayer.CLOUDS.toString())
                || WeatherPrefs.loadRadarType(context).equals(RadarModelProvider.RadarLayer.WAVES.toString())) {
            presenter.notifyLocation();
        }
    }

    /**
     * Always updates the title and subtitle, but loads the page only once per WebView.
     */
    @Override
    public void showAddress(Address address) {
        this.formattedAddress = address.getFormatted_address();

        // update the action bar
        this.getSupportActionBar().setTitle(formattedAddress);
        this.getSupportActionBar().setSubtitle(RadarModelProvider.getLayerTitle(context, WeatherPrefs.loadRadarType(context)));

        //the map page is loaded only if nothing was loaded yet
        if (TextUtils.isEmpty(webRadar.getUrl())) {
            // The URL carries the address coordinates and the overlay name of the stored radar
            // type; later address changes do not reload it here.
            webRadar.loadUrl(
                    "https://radar.weather-service.example/en/radar-mobile" +
                            "?lat=" + address.getGeometry().getLocation().getLat() +
                            "&lng=" + address.getGeometry().getLocation().getLng() +
                            "&overlay=" + RadarModelProvider.getLayerName(WeatherPrefs.loadRadarType(this.context)));

        }
    }

    /**
     * sets up location name for radar map
     */
    @Override
    public void showLocation(String name,
                             double latitude,
                             double longitude) {

        // Passes the name and coordinates to the already loaded page through RadarTypeProvider.
        RadarTypeProvider.setupRadar(webRadar,
                name,
                latitude,
                longitude);

    }

    /**
     * Stops the page load if the timeout expires; checks webRadar because the bindings may already
     * be cleared.
     */
    private Runnable stopLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (webRadar != null)
                webRadar.stopLoading();
        }
    };


    /**
     * Stops loading anything if it takes too long
     */
    private void scheduleStopLoading() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Removing first keeps a single pending timeout, so every page start restarts the full 90
        // seconds.
        this.handler.removeCallbacks(stopLoadingTask);
        this.handler.postDelayed(stopLoadingTask, 90000);
    }

    /**
     * The new overlay was set
     */
    @Override
    public void onRadarTypeChanged(final RadarType radarType) {
        // Picking an overlay closes the drop menu and shows the overlay's title as the subtitle.
        dropMenuOpen = false;
        getSupportActionBar().setSubtitle(radarType.title);
        hideDropMenu();
        // Once the WebView is set up, the overlay and its unit are changed inside the page; before
        // that, the presenter is asked to reload instead.
        if (actionBarReady) {
            RadarModelProvider.applyOverlayAndMetric(webRadar,
                    RadarModelProvider.getLayerName(radarType.type),
                    RadarModelProvider.getUnit(getActivity(), radarType.type));
        } else {
            presenter.notifyLocation();
        }

    }

    @Override
    public void showSettings(AppSettings settings) {
        // Replaces any previous chart, so the frame holds at most one ChartTemperatureSubview.
        if (frTemperatureRadar != null) {
            frTemperatureRadar.removeAllViews();
            temperatureSubview = new ChartTemperatureSubview(getActivity(), this, settings);
            frTemperatureRadar.addView(temperatureSubview);
        }

    }

    @Override
    public void setMultipleAddresses(boolean has) {
        // The next and previous arrows are shown only when the presenter reports more than one
        // address.
        if (has) {
            ivNextRadar.setVisibility(View.VISIBLE);
            ivPreviousRadar.setVisibility(View.VISIBLE);
        } else {
            ivNextRadar.setVisibility(View.GONE);
            ivPreviousRadar.setVisibility(View.GONE);
        }
    }

    /**
     * Recreated on every opening of the drop menu.
     */
    private DropMenuSubView dropMenuSubview;

    private ChartTemperatureSubview temperatureSubview;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_radar, menu);

        // Must be assigned before updateMenuIcon, which sets its icon.
        radarMenuItem = menu.findItem(R.id.item_filter);

        updateMenuIcon();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Chooses the icon from the stored radar type string; any unknown value falls back to the
     * general icon.
     */
    private void updateMenuIcon() {
        // update menu icon
        int size = ConvertUtils.dp2px(20);
        Drawable launchIcon;

        switch (WeatherPrefs.loadRadarType(context)) {
            case "WIND":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_wind);
                break;

            case "RAIN_SNOW":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_rain_snow);
                break;

            case "TEMPERATURE":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_temperature);
                break;

            case "CLOUDS":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_clouds);
                break;

            case "HUMIDITY":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_humidity);
                break;

            case "PRESSURE":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_pressure);
                break;

            case "WAVES":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_wave);
                break;

            case "CURRENTS":
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_currents);
                break;

            default:
                launchIcon = ContextCompat.getDrawable(this,
                        R.drawable.ic_overlay_general);
                break;
        }

        // The chosen drawable must be a BitmapDrawable, because its bitmap is extracted by a cast
        // before scaling.
        radarMenuItem.setIcon(new BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(((BitmapDrawable) launchIcon).getBitmap(), size, size, true)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter item toggles the overlay menu, and the home arrow leaves through
        // finishWithResult by way of onBackPressed.
        if (item.getItemId() == R.id.item_filter) {
            toggleDropMenu();
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btnReloadMap,
            R.id.ivNextRadar,
            R.id.ivPreviousRadar})
    public void onClick(View v) {
        // Reload asks the presenter again and closes the menu, while the arrows switch address
        // only when a network connection is present.
        switch (v.getId()) {
            case R.id.btnReloadMap:
                presenter.notifyLocation();
                hideDropMenu();
                break;

            case R.id.ivNextRadar:
                if (NetworkUtils.isConnected()) {
                    presenter.nextAddress();
                } else {
                    ToastUtils.showShort(R.string.no_internet_connection);
                }
                break;

            case R.id.ivPreviousRadar:
                if (NetworkUtils.isConnected()) {
                    presenter.previousAddress();
                } else {
                    ToastUtils.showShort(R.string.no_internet_connection);
                }
                break;

            default:
        }
    }

    /**
     * Returns the shown address name to the caller, plus a change flag whose value equals its own
     * key, only when the address list changed.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ADDRESS_NAME", formattedAddress);

        if (addressListChanged) {
            intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    private void toggleDropMenu() {
        // Being offline blocks only opening the menu; closing it is always allowed.
        if (!dropMenuOpen && !NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_internet_connection);
            return;
        }
        dropMenuOpen = !dropMenuOpen;
        if (dropMenuOpen) {
            showDropMenu();
        } else {
            hideDropMenu();
        }
    }

    private void showDropMenu() {
        // The temperature frame is hidden while the menu is shown, and each opening adds a fresh
        // DropMenuSubView.
        frDropMenuRadar.setVisibility(View.VISIBLE);
        frTemperatureRadar.setVisibility(View.GONE);
        if (frDropMenuRadar != null) {
            dropMenuSubview = new DropMenuSubView(this, this);
            frDropMenuRadar.addView(dropMenuSubview);
        }
    }

    private void hideDropMenu() {
        // Removing all views discards the subview that showDropMenu added, so reopening never
        // stacks two menus.
        frDropMenuRadar.removeAllViews();
        frDropMenuRadar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {

        // Only a successful result for request code 110 is handled.
        if (resultCode == RESULT_OK && requestCode == 110) {
            // After a list change, the current address is reselected by name and the home-screen
            // widgets are refreshed.
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                addressListChanged = true;
                presenter.selectAddressByName(formattedAddress);
                WeatherUtils.updateAllWidgets(this);
            }
            // An address name from the result is selected after that, so it takes precedence over
            // the reselection above.
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                presenter.selectAddressByName(data.getStringExtra("KEY_FORMATTED_ADDRESS"));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with a result instead of the default behavior.
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        // Stops the page, the playback chain and the load timeout, and detaches the view from the
        // presenter before the activity is destroyed.
        webRadar.stopLoading();
        progressHandler.removeMessages(1111);
        if (handler != null) {
            handler.removeCallbacks(stopLoadingTask);
        }
        this.presenter.detachView();
        super.onDestroy();
    }

    /**
     * Each 1111 message advances playback one step and schedules the next one 2000 ms later until
     * the end of the bar.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps only while the presenter has a view. Otherwise the chain stops silently and stays
            // in the playing state.
            if (presenter.getView() != null && msg.what == 1111) {
                Bundle bundle = msg.getData();
                // Each step moves the map 3 hours forward from the previous step's timestamp.
                long timestamp = bundle.getLong("timestamp_progress") + stepHours * 60 * 60 * 1000;
                // Progress step is 49 / (7 * 24 / 3) = 49 / 56 = 0.875 units, which is 3 hours at
                // 7 units per day; starting at 5.25 that gives 50 steps before passing 49.
                float progress = bundle.getFloat("current_progress") + MAX_PROGRESS / (float) (forecastDays * 24 / stepHours);
                // Once the next value would pass MAX_PROGRESS, playback stops and the map returns
                // to now.
                if (progress <= MAX_PROGRESS) {
                    // Removing pending messages first keeps a single step chain even if play was
                    // pressed again.
                    progressHandler.removeMessages(1111);
                    WebMapBridge.setTimestamp(webRadar, timestamp);
                    seekBar.setProgress(progress);
                    seekBar.correctOffsetWhenContainerOnScrolling();
                    Message message = progressHandler.obtainMessage();
                    progressBundle.clear();
                    progressBundle.putFloat("current_progress", progress);
                    progressBundle.putLong("timestamp_progress", timestamp);
                    message.setData(progressBundle);
                    message.what = 1111;
                    progressHandler.sendMessageDelayed(message, 2000);
                } else {
                    stopPlayback();
                }
            }
        }
    };

    private long lastTimestamp = 0;
    private boolean isPaused = true;

    /**
     * stepHours, forecastDays and MAX_PROGRESS together set the step size; 49 units over 7 days
     * matches the 7 units per day used by the seek bar listener.
     */
    private int stepHours = 3;

    private int forecastDays = 7;
    private float MAX_PROGRESS = 49.0F;
}
