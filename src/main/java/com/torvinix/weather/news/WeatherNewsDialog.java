/*
 * Builds and fills a floating popup with the current conditions and today's range for the first
 * saved address. show inflates the layout, binds the views, builds an underlined settings link and
 * creates a non-cancelable dialog. It then calls refreshContent, which reads the weather back from
 * WeatherCache and writes time, temperatures, wind and precipitation into the views; the dialog is
 * shown only if that step leaves it in place. showAd and adjustBackgroundHeight size the
 * background for an optional banner, and the click handlers close the popup and may open
 * MainActivity. The owner calls unbind once the popup is dismissed.
 */
package com.torvinix.weather.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.gms.ads.AdView;
import com.torvinix.weather.BaseApplication;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.service.LockScreen;
import com.torvinix.weather.weather.customview.TextViewIos;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.AdViewHelper;
import unnamed.HtmlBuilder;
import unnamed.TimeFormatter;
import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;

public class WeatherNewsDialog {

    @BindView(2131296464)
    ImageView ivBackgroundWeatherNews;
    @BindView(2131296455)
    ImageView ivSummary;
    @BindView(2131296541)
    LinearLayout llContentNews;
    @BindView(2131296567)
    LinearLayout llTurnOffFeature;

    @BindView(2131296371)
    CardView containerWeatherNews;
    @BindView(2131296536)
    LinearLayout llAdsWeatherNews;

    @BindView(2131296816)
    TextViewIos tvTemperature;
    @BindView(2131296820)
    TextView tvTypeTemperature;
    @BindView(2131296792)
    TextView tvDate;
    @BindView(2131296799)
    TextView tvHour;
    @BindView(2131296801)
    TextView tvHourType;

    @BindView(2131296807)
    TextView tvMinTemperature;
    @BindView(2131296805)
    TextView tvMaxTemperature;
    @BindView(2131296825)
    TextView tvWind;
    @BindView(2131296866)
    TextView tvRainProbability;
    @BindView(2131296812)
    TextView tvSummary;
    @BindView(2131296828)
    TextView tvAddressName;
    @BindView(2131296849)
    TextView tvLinkToAppSettings;

    /**
     * These sizes are in dp and are turned into pixels with SizeUtils.dp2px. The content is 255
     * dp, or 285 dp while the turn-off hint shows, and the background adds 103 dp for a banner.
     */
    final int backgroundBaseHeight = 160;
    final int adHeightOffset = 103;
    final int headerMinHeight = 180;
    final int contentHeightWithFeature = 285;
    final int contentHeightDefault = 255;
    final int containerWidth = 326;

    private Dialog dialog;
    private Context context;
    private Unbinder unbinder;

    private WeatherEntity weatherEntity;
    private Address address;

    private Currently currentWeather;
    /**
     * Offset in milliseconds passed to TimeFormatter for the date and clock text; it is 0 until
     * refreshContent computes it.
     */
    private int timeZoneOffset = 0;

    /**
     * Reports false both when no dialog was built and after dismissDialog has cleared it;
     * GetDataService uses this to tell whether show succeeded.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Any exception inside is logged and swallowed, so callers learn of a failure only through
     * isShowing.
     */
    public void show(Context context, DialogInterface.OnDismissListener onDismissListener) {
        try {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.layout_weather_news, null);
            // The views must be bound before any of them is touched below, including in
            // refreshContent.
            this.unbinder = ButterKnife.bind(this, view);
            HtmlBuilder htmlBuilder = new HtmlBuilder();
            htmlBuilder.openFontTag().setColor(Color.WHITE).setText(context.getString(R.string.str_turn_off_hint)).closeTag().appendText(" ");

            htmlBuilder.openUnderlineTag().openFontTag().setColor(Color.parseColor("#42A8D0")).setText(context.getString(R.string.app_settings)).closeTag();
            // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                this.tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString()));
            }
            this.dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and outside taps do not close the popup; only the buttons and the
            // double tap on the card do.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            // A system-alert window type lets a Dialog appear from the Service context that
            // GetDataService passes in, since that context has no activity window.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setOnDismissListener(onDismissListener);
            // The window spans the full width, wraps its height and is centered; adjustLayoutSizes
            // fixes the card inside it at 326 dp.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            // The content is filled in before show. If no address exists or its weather cannot be
            // read, refreshContent drops the dialog and nothing is shown.
            this.refreshContent();
            if (dialog == null) {
                return;
            }
            dialog.show();

            // The hint row follows the same WeatherPrefs flag that chose between the 255 and 285
            // dp content heights.
            if (WeatherPrefs.shouldShowTurnOffHint()) {
                llTurnOffFeature.setVisibility(View.VISIBLE);
            } else {
                llTurnOffFeature.setVisibility(View.GONE);
            }
            // The counters are updated only for a popup that reached dialog.show; the early return
            // and any exception skip them.
            WeatherPrefs.incrementTurnOffCount();
            WeatherPrefs.markWeatherNewsShown();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Does nothing if show failed before the views were bound.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * With a banner the background grows by adHeightOffset, to 255 + 103 = 358 dp, or 285 + 103 =
     * 388 dp with the hint. A null adView leaves the layout unchanged.
     */
    public void showAd(AdView adView) {
        if (adView != null) {
            AdViewHelper.addAdView(llAdsWeatherNews, adView);
            adjustBackgroundHeight(adHeightOffset);
        }
    }

    /**
     * adsHeight is in dp and is added before conversion, so passing 0 sets the background back to
     * the plain content height. The background image must sit in a FrameLayout for the cast to
     * work.
     */
    public void adjustBackgroundHeight(int adsHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBackgroundWeatherNews.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px((!WeatherPrefs.shouldShowTurnOffHint() ? contentHeightDefault : contentHeightWithFeature) + adsHeight);
        ivBackgroundWeatherNews.setLayoutParams(layoutParams);
    }

    /**
     * Gives the content block the same 255 or 285 dp height that the background uses and fixes the
     * card width at 326 dp; both parents must be RelativeLayouts for the casts.
     */
    private void adjustLayoutSizes() {
        int contentHeight = !WeatherPrefs.shouldShowTurnOffHint() ? contentHeightDefault : contentHeightWithFeature;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContentNews.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(contentHeight);
        llContentNews.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParamsContainer = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
        layoutParamsContainer.width = SizeUtils.dp2px(containerWidth);

        containerWeatherNews.setLayoutParams(layoutParamsContainer);
    }

    /**
     * Counts taps on the card for this dialog instance and is never reset; GetDataService creates
     * a new instance for each popup.
     */
    int tapCount = 0;

    /**
     * The first tap only counts; the second and every later tap open the app and close the popup.
     */
    @OnClick
    void onClickContainer() {
        tapCount++;
        if (tapCount >= 2) {
            openMainScreen();
            dismissDialog();
        }
    }

    /**
     * The lock screen service is stopped and the popup closed before MainActivity starts with the
     * OPEN_APP_SETTINGS extra; if the app is already active, nothing is launched.
     */
    @OnClick
    void onOpenAppSettings() {
        stopLockScreen();
        dismissDialog();
        if (!BaseApplication.isActive()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
            // NEW_TASK is needed to start an activity from a non-activity context such as the
            // service, and CLEAR_TOP removes activities above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @OnClick
    void onGotIt() {
        dismissDialog();
    }

    /**
     * Has the same result as a double tap on the card: it opens the app and then closes the popup.
     */
    @OnClick
    void onMoreDetails() {
        openMainScreen();
        dismissDialog();
    }

    public void refreshContent() {
        // The card stays hidden until today's data has been read from the cache.
        containerWeatherNews.setVisibility(View.GONE);
        adjustLayoutSizes();
        List<Address> addressList = WeatherCache.getAddressList(context);
        if (addressList != null && !addressList.isEmpty()) {
            // Uses the same first address and cache key as GetDataService, so it shows the entry
            // just saved there.
            address = addressList.get(0);
            weatherEntity = WeatherCache.getInstance().loadWeatherData(context, WeatherCache.getAddressLabel(address));

            currentWeather = weatherEntity.getCurrently();
            // Index 0 of the daily data supplies today's minimum and maximum.
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);
            containerWeatherNews.setVisibility(View.VISIBLE);
            try {
                // The entity's offset is in hours, so 5.5 gives 5.5 × 3,600,000 = 19,800,000 ms. A
                // value that does not parse keeps the previous offset, which is 0 at first.
                timeZoneOffset = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60.0f * 60.0f * 1000);
            } catch (NumberFormatException e) {
            }
            try {
                // The offset is then set to what the zone gives right now: the device zone for the
                // current-location address, otherwise the zone named in the weather data. It is
                // the raw offset plus the DST savings while daylight time applies, for example
                // 3,600,000 + 3,600,000 = 7,200,000 ms.
                if (address.isCurrentAddress) {
                    int defaultOffset = TimeZone.getDefault().getRawOffset();
                    if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                        defaultOffset = defaultOffset + TimeZone.getDefault().getDSTSavings();
                    }
                    if (timeZoneOffset != defaultOffset){
                        timeZoneOffset = defaultOffset;
                    }
                } else {
                    // TimeZone.getTimeZone falls back to GMT for an unknown ID, so an unrecognized
                    // name gives an offset of 0.
                    TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                    int defaultOffset = timeZone.getRawOffset();
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        defaultOffset = defaultOffset + timeZone.getDSTSavings();
                    }
                    if (timeZoneOffset != defaultOffset){
                        timeZoneOffset = defaultOffset;
                    }
                }
                // The same icon code picks the summary image and, through a separate lookup, the
                // background image; a summary containing "Humid" (case-sensitive) swaps in the
                // humidity drawable.
                int weatherItemResource = WeatherUtils.getWeatherIconBackground(currentWeather.getIcon());
                int summaryResource = weatherItemResource;
                if (currentWeather.getSummary().contains("Humid")){
                    summaryResource = R.drawable.ic_toh_popup_humidity;
                }
                int weatherResource = WeatherUtils.getWeatherNotificationIcon(currentWeather.getIcon());
                ivBackgroundWeatherNews.setImageResource(weatherResource);
                ivSummary.setImageResource(summaryResource);
                tvDate.setText(TimeFormatter.formatDate(context, timeZoneOffset));
                tvHour.setText(TimeFormatter.formatTime(timeZoneOffset, "HH:mm"));
                tvHourType.setText("");
                // In 12-hour mode the clock is rewritten as hh:mm, with the AM/PM marker from
                // pattern "a" in its own view; otherwise tvHourType stays empty.
                if (WeatherUtils.is12HourFormat(context)){
                    tvHour.setText(TimeFormatter.formatTime(timeZoneOffset, "hh:mm"));
                    tvHourType.setText(TimeFormatter.formatTime(timeZoneOffset, "a"));
                }

                tvSummary.setText(WeatherUtils.localizeCondition(currentWeather.getSummary(), context));
                tvAddressName.setText(address.getFormatted_address());
                // The stored temperatures are Fahrenheit, so they are only rounded for F and
                // converted first for C; only the current value goes through zeroPad.
                if (WeatherUtils.isFahrenheit(context)) {
                    tvTemperature.setText(Math.round(currentWeather.getTemperature()) + "");
                    tvMinTemperature.setText(Math.round(dataDay.getTemperatureMin()) + "");
                    tvMaxTemperature.setText(Math.round(dataDay.getTemperatureMax()) + "");
                    tvTypeTemperature.setText("F");

                } else {
                    tvTemperature.setText(WeatherUtils.zeroPad(Math.round(WeatherUtils.fahrenheitToCelsius(currentWeather.getTemperature()))));
                    tvMinTemperature.setText(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin())) + "");
                    tvMaxTemperature.setText(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax())) + "");
                    tvTypeTemperature.setText("C");
                }

                String windSpeedUnit = WeatherUtils.formatWindSpeed(context, currentWeather.getWindSpeed());

                String windDirectionUnit = WeatherUtils.getWindDirection(currentWeather.getWindBearing(), context);

                tvWind.setText(windSpeedUnit + ", " + windDirectionUnit);
                // Builds "(type) NN%". A probability of "0.5" becomes 50 through a cast that cuts
                // toward zero, and a null probability counts as "0". A value that does not parse
                // appends " 0" instead, and trim removes only the outer spaces.
                StringBuilder rainPropability = new StringBuilder();
                rainPropability.append("(");
                rainPropability.append(WeatherUtils.getPrecipDescription(context, currentWeather.getPrecipType()));
                rainPropability.append(")");

                try {
                    rainPropability.append(" ");
                    float rain_propability = Float.parseFloat(currentWeather.getPrecipProbability() == null ? "0" : currentWeather.getPrecipProbability());
                    int rainPropabilityPercent = (int) (rain_propability * 100);
                    rainPropability.append(rainPropabilityPercent+"");
                } catch (NumberFormatException e) {
                    rainPropability.append(" 0");
                }
                rainPropability.append("%");
                tvRainProbability.setText(rainPropability.toString().trim());

            } catch (Exception e) {
                dismissDialog();
                e.printStackTrace();
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * Stops LockScreen only when WeatherUtils reports it running; a failure to stop is logged and
     * the flow goes on.
     */
    private void stopLockScreen() {

        if (WeatherUtils.isServiceRunning(context, LockScreen.class)) {
            try {
                context.stopService(new Intent(context, LockScreen.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            // A dialog not yet shown is dropped too. The reference is cleared so that isShowing
            // reports false and a repeated dismiss does nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Stops the lock screen, then opens MainActivity only when BaseApplication reports the app
     * inactive; the callers close the popup afterwards.
     */
    private void openMainScreen() {
        stopLockScreen();
        if (!BaseApplication.isActive()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
