/*
 * Shows the weather for one saved address: it takes a cached WeatherEntity or asks
 * WeatherRequestManager for a new one, then spreads that entity over the current-conditions
 * header, the detail grid, the hourly and daily lists, a daily range chart and an hourly
 * temperature line chart. updateAddress is the entry point when the address changes, and
 * loadWeatherData decides between cache and network. onSuccess and onError receive the request
 * result, and updateUi writes every view from the entity. updateUi keeps the entity, its lists,
 * today's forecast and the UTC offset in fields, which the unit, format and click callbacks reuse
 * without a new request. onCreateView must run first, since it binds the views and creates the
 * request manager.
 */
package com.torvinix.weather.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.torvinix.weather.MainActivity;
import com.torvinix.weather.R;
import com.torvinix.weather.adapters.AdapterChartDaily;
import com.torvinix.weather.adapters.AdapterWeatherDaily;
import com.torvinix.weather.adapters.AdapterWeatherHourly;
import com.torvinix.weather.models.BarChartItem;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.SunRiseSetEnum;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.models.weather.Currently;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.DataHour;
import com.torvinix.weather.models.weather.WeatherEntity;
import com.torvinix.weather.weather.customview.CircularSeekBar;
import com.triggertrap.seekarc.SeekArc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import unnamed.BaseWeatherFragment;
import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.AdapterItemListener;
import unnamed.DegreeValueFormatter;
import unnamed.HomeClickListener;
import unnamed.PagerItemListener;
import unnamed.TimeFormatter;
import unnamed.WeatherCache;
import unnamed.WeatherInfoDialog;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;

/**
 * Acts as the swipe-refresh handler and the listener for adapter, home and pager clicks;
 * onSuccess, onError and onErrorResponse override BaseWeatherFragment and each one also calls the
 * base version.
 */
public class HomeFragment extends BaseWeatherFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterItemListener, HomeClickListener, PagerItemListener {
    /**
     * The address whose weather is shown. onCreateView replaces it with the "Address" argument and
     * updateAddress replaces it again; its geometry supplies the latitude and longitude for every
     * request.
     */
    private Address address = new Address();
    private ArrayList<DataDay> dailyList = new ArrayList<>();
    private ArrayList<DataHour> hourlyList = new ArrayList<>();
    /**
     * When true, updateUi also saves each entity it draws under the preference key
     * KEY_ADD_DATABASE_WEATHER; only updateAddress sets it.
     */
    private boolean shouldStore;
    /**
     * First day of the daily forecast, set by updateUi; the min and max temperature texts and the
     * current-weather dialog read it.
     */
    private DataDay today = new DataDay();
    /**
     * Offset from UTC in milliseconds for the shown place. It is used for every time and date text
     * here and passed to the hourly adapter and the list fragments; updateUi derives it from the
     * time zone, daylight saving included.
     */
    private int utcOffsetMillis = 0;
    /**
     * Time zone id taken from the entity; it stays null until updateUi runs, so
     * onTimeFormatChanged uses it as the sign that data is on screen.
     */
    private String timeZoneId;
    /**
     * The entity now on screen, null until the first updateUi. While it is null, loadWeatherData
     * lets a fresh cache entry repaint the screen; once it is set, that path leaves the screen
     * alone.
     */
    private WeatherEntity weatherEntity;
    private AdapterWeatherHourly hourlyAdapter;
    private AdapterWeatherDaily dailyAdapter;

    @BindView(R.id.scrollWeather)
    ScrollView scrollWeather;

    @BindView(R.id.recyclerViewDay)
    RecyclerView recyclerViewDay;

    @BindView(R.id.recyclerViewHour)
    RecyclerView recyclerViewHour;

    @BindView(R.id.rvChartDaily)
    RecyclerView rvChartDaily;

    @BindView(R.id.ivFakeRadarMap)
    ImageView ivFakeRadarMap;

    @BindView(R.id.llMoreDay)
    TextView llMoreDay;

    @BindView(R.id.llMoreHour)
    TextView llMoreHour;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page shown in place of the weather when the address is flagged as an ad view; updateAddress
     * and showAdLayout swap it with swipeRefreshLayout.
     */
    @BindView(R.id.scroll_page_ads)
    ScrollView scrollPageAds;

    @BindView(R.id.llNativeHome)
    LinearLayout llNativeHome;

    @BindView(R.id.llAdBannerBottom)
    LinearLayout llAdBannerBottom;

    @BindView(R.id.lineChart)
    LineChart mLineChart;

    @BindView(R.id.frGroupRadar)
    View frGroupRadar;

    @BindView(R.id.tvDetailWeatherDetail)
    TextView tvDetailWeatherDetail;


    @BindView(R.id.llDetailCurrently)
    LinearLayout llDetailCurrently;

    @BindView(R.id.ivMoonPhasesHome)
    ImageView ivMoonPhasesHome;

    @BindView(R.id.ivWeatherHome)
    ImageView ivWeatherHome;

    @BindView(R.id.tvChanceOfRainHome)
    TextView tvChanceOfRainHome;

    @BindView(R.id.tvCloudCoverHome)
    TextView tvCloudCoverHome;

    @BindView(R.id.tvDewPointHome)
    TextView tvDewPointHome;

    @BindView(R.id.tvHumidityHome)
    TextView tvHumidityHome;

    @BindView(R.id.tvMoonPhasesHome)
    TextView tvMoonPhasesHome;

    @BindView(R.id.tvPrecipitationHome)
    TextView tvPrecipitationHome;

    @BindView(R.id.tvPressureHome)
    TextView tvPressureHome;

    @BindView(R.id.tvSunriseHome)
    TextView tvSunriseHome;

    @BindView(R.id.tvSunsetHome)
    TextView tvSunsetHome;

    @BindView(R.id.tvUVIndexHome)
    TextView tvUVIndexHome;

    @BindView(R.id.tvWind)
    TextView tvWind;

    @BindView(R.id.tvWindchillHome)
    TextView tvWindchillHome;

    /**
     * Header views that setupViews looks up by id from one of two layouts. Which ids are used
     * depends on isDemoMode, so these fields point into whichever layout is visible.
     */
    private View rootView;
    private TextView currentTimeText;
    private TextView currentClock;
    private TextView currentTemp;
    private TextView tempUnit;
    private TextView tempMaxText;
    private TextView tempMinText;
    private TextView summaryText;
    private TextView humidityText;
    private TextView rainChanceText;
    private TextView windText;
    private TextView sunriseTimeText;
    private TextView sunsetTime;
    private LinearLayout sunsetLayout;
    private LinearLayout sunriseLayout;
    private TextView sunriseAmPm;
    private TextView sunsetAmPm;
    private SeekArc sunSeekArc;
    private ImageView sunriseArc;
    private ImageView sunsetArc;
    private TextView currentAmPm;


    /**
     * Circular sun-position bar bound to the llChart id; updateSunArc moves it together with
     * sunSeekArc.
     */
    @BindView(R.id.llChart)
    CircularSeekBar mCircularSeekBar;
    /**
     * Sunrise and sunset of the first forecast day, formatted by updateSunTimes in 12- or 24-hour
     * form.
     */
    private String sunriseText;
    private String sunsetText;
    /**
     * Current conditions of the shown entity; starts as an empty Currently and is replaced in
     * updateUi, and the unit callbacks read it.
     */
    private Currently currently = new Currently();
    private ImageView weatherIconMain;

    /**
     * Dialog created on the first tap of the menu icon or the detail link and reused for later
     * taps.
     */
    private WeatherInfoDialog sharePanel;

    /**
     * Packs the address and the loading flag under "Address" and "Load". onCreateView reads the
     * address back, so the fragment has to be built through this method for that read to find its
     * arguments.
     */
    public static HomeFragment newInstance(Address address, boolean isLoading) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Load", isLoading);
        bundle.putSerializable("Address", address);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are inflated and bound before setupViews, because setupViews reads both the bound
        // fields and rootView.
        rootView = inflater.inflate(R.layout.fragment_weather_home, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();

        // The lock label shows while three or fewer addresses are saved and hides from four on;
        // updateAddress repeats the same check.
        if (WeatherPrefs.loadAddressList(getContext()).size() <= 3) {
            mainActivity.getLockTextView().setVisibility(View.VISIBLE);
        } else {
            mainActivity.getLockTextView().setVisibility(View.GONE);
        }
        // Replaces the default empty Address with the one passed to newInstance; getArguments must
        // not be null here.
        address = (Address) getArguments().getSerializable("Address");
        // loadWeatherData sends its requests through this manager, so it must exist before any
        // load starts.
        requestManager = new WeatherRequestManager(this);

        return rootView;
    }
    /**
     * Created in onCreateView; onSuccess and onError clear its fetching flag when a weather
     * request ends.
     */
    private WeatherRequestManager requestManager;

    /**
     * Switches the fragment to a new address. It updates the title and lock label, then shows
     * either the ad page or the weather page, and for the weather page draws any cached entity and
     * starts a load when the cache is missing or old. Nothing happens when addressFull is null or
     * when mainActivity is null.
     */
    public void updateAddress(Address addressFull, boolean shouldStore) {
        if (addressFull != null) {
            address = addressFull;
            this.shouldStore = shouldStore;
            boolean showAd = address.isAdView();
            if (mainActivity != null) {
                if (WeatherPrefs.loadAddressList(getContext()).size() <= 3) {
                    mainActivity.getLockTextView().setVisibility(View.VISIBLE);
                } else {
                    mainActivity.getLockTextView().setVisibility(View.GONE);
                }

                // A current-location address with no name gets the localized current-address
                // label, so its title is not blank.
                if ((address.getFormatted_address() == null || address.getFormatted_address().isEmpty()) && address.isCurrentAddress) {
                    address.setFormatted_address(getString(R.string.current_address));
                }
                mainActivity.showTitle(address.getFormatted_address());
                // Ad pages return here, before any weather is loaded or drawn.
                if (showAd) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    scrollPageAds.setVisibility(View.VISIBLE);
                    scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
                    return;
                }
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                scrollPageAds.setVisibility(View.GONE);
                // Each address change starts the weather page scrolled to the top.
                scrollWeather.fullScroll(ScrollView.FOCUS_UP);

                // Show current weather info
                if (address == null || address.getGeometry() == null)
                    return;

                // Load weather data from DB
                String addressLabel = WeatherCache.getAddressLabel(address);
                // The cache is keyed by the label WeatherCache builds from the address, the same
                // key onSuccess saves under.
                WeatherEntity entity = WeatherCache.getInstance().loadWeatherData(getContext(), addressLabel);
                if (entity != null) // View weather info
                {
                    // The background is set from the cached icon right away, before any network
                    // result.
                    mainActivity.setBackgroundImageRes(WeatherUtils.getWeatherNotificationIcon(entity.getCurrently().getIcon()));

                    // NOTE: Update data if > 30 mins =1800000 milliseconds
                    long updated = System.currentTimeMillis() - entity.getUpdatedTime();
                    // An old entry starts a load but is still drawn just below, so it stays
                    // visible until onSuccess repaints. loadWeatherData applies its own 15-minute
                    // limit, so an entry aged between 15 and 30 minutes is drawn here and is not
                    // reloaded.
                    if (updated > 30 * 60 * 1000) {
                        loadWeatherData();
                    }

                    updateUi(entity);
                } else // update weather info
                {
                    // With no cache entry the screen keeps what it shows until a result arrives.
                    loadWeatherData();
                }
            }
        }
    }

    /**
     * Only ad-flagged addresses switch to the ad page and load the native ad into it; the bottom
     * banner is loaded in every case.
     */
    public void showAdLayout() {
        if (address.isAdView()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            scrollPageAds.setVisibility(View.VISIBLE);
            {
                AdViewHelper.loadAd(llNativeHome, AdConfig.NATIVE_HOME);
            }
            scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
        }
        AdViewHelper.loadAd(llAdBannerBottom, AdConfig.BANNER_BOTTOM);
    }

    /**
     * Chooses between cache and network. A cache entry younger than 15 minutes is used without a
     * request; otherwise a request goes out when the device is online, and offline the background
     * is reset and a toast shown. It returns early without a context or coordinates, and an
     * exception inside the try is caught and dropped.
     */
    private void loadWeatherData() {
        if (getContext() == null) {
            return;
        }
        if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null)
            return;

        // Get location info (LatLng)
        double lng = address.getGeometry().getLocation().getLng();
        double lat = address.getGeometry().getLocation().getLat();
        LogUtils.e("\nlatitude, longitude: " + lat + "," + lng);

        // Get cached weather data from DB then check for outdated data
        String addressLabel;
        try {
            addressLabel = WeatherCache.getAddressLabel(address);
            WeatherEntity data = WeatherCache.getInstance().loadWeatherData(getContext(), addressLabel);
            if (data != null) {
                long updateMills = System.currentTimeMillis() - data.getUpdatedTime();
                // Example: an entry saved 10 minutes ago is reused here, while one saved 20
                // minutes ago falls through to the network branch.
                if (updateMills < DateUtils.MINUTE_IN_MILLIS * 15) // 15 minute
                {
                    LogUtils.e("\nUse data in DB - Data updated: " + WeatherUtils.formatDate(data.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                    // Only update the UI from the cache when nothing is shown yet
                    if (weatherEntity == null) {
                        updateUi(data);
                    }
                    // The spinner and the location control are released here because no onSuccess
                    // follows on this path.
                    swipeRefreshLayout.setRefreshing(false);
                    mainActivity.setLocationClickable(true);
                    return;
                }
            }

            if (NetworkUtils.isConnected()) {
                WeatherUtils.showProgress(getContext(), getContext().getString(R.string.loading));
                // onSuccess and onError dismiss this progress dialog and stop the refresh spinner
                // when the result comes back.
                requestManager.getWeatherData(lat, lng, 0L);
            } else {
                // Offline, the default background replaces any weather background and the spinner
                // stops, because no request is made.
                mainActivity.setBackgroundImageRes(R.drawable.ic_background);
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showShort(R.string.no_internet);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Called by the pull gesture. loadWeatherData still checks the cache, so a pull within 15
     * minutes of the last save only stops the spinner and sends no request.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadWeatherData();
        mainActivity.setLocationClickable(true);
    }

    /**
     * Prepares the bound views each time the view is created. It underlines the "more" links,
     * hides the detail row and wires the refresh listener; when mainActivity is set it also binds
     * the header views of the matching layout and shows only that layout. It must run after
     * ButterKnife.bind, since it reads bound fields and rootView.
     */
    public void setupViews() {

        // The radar preview is an animation drawable; it is started after weather loads and
        // stopped in onDestroyView().
        ivFakeRadarMap.setBackgroundResource(R.drawable.anim_radar);
        // The underline flag is OR-ed into the existing paint flags so the other flags are kept.
        llMoreDay.setPaintFlags(llMoreDay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        llMoreHour.setPaintFlags(llMoreHour.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The detail row stays hidden until updateDetailVisibility finds the summary cut off.
        llDetailCurrently.setVisibility(View.GONE);


        tvDetailWeatherDetail.setPaintFlags(tvDetailWeatherDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        if (mainActivity != null) {
            // Demo mode binds the full header, including the humidity, rain-chance and sun-arc
            // views. The other branch binds only the basic fields and leaves the rest null, so
            // each use of those extra views elsewhere in this class sits behind the same
            // isDemoMode check.
            if (WeatherUtils.isDemoMode()) {
                currentAmPm = rootView.findViewById(R.id.currentAmPm);
                currentTimeText = rootView.findViewById(R.id.currentTimeText);
                currentClock = rootView.findViewById(R.id.currentClock);
                currentTemp = rootView.findViewById(R.id.currentTemp);
                tempUnit = rootView.findViewById(R.id.tempUnit);
                tempMaxText = rootView.findViewById(R.id.tempMaxText);
                tempMinText = rootView.findViewById(R.id.tempMinText);
                windText = rootView.findViewById(R.id.wind_text);
                summaryText = rootView.findViewById(R.id.summaryText);
                weatherIconMain = rootView.findViewById(R.id.weatherIconMain);
                humidityText = rootView.findViewById(R.id.humidityText);
                rainChanceText = rootView.findViewById(R.id.rainChanceText);
                sunriseTimeText = rootView.findViewById(R.id.sunrise_time_text_cpanel);
                sunsetTime = rootView.findViewById(R.id.sunset_time_text_cpanel);
                sunriseAmPm = rootView.findViewById(R.id.sunrise_am_pm_text);
                sunsetAmPm = rootView.findViewById(R.id.sunset_am_pm_text);
                sunSeekArc = rootView.findViewById(R.id.arc);
                sunriseArc = rootView.findViewById(R.id.sunrise_arc);
                sunsetArc = rootView.findViewById(R.id.sunset_arc);
                sunriseLayout = rootView.findViewById(R.id.ll_sunrise);
                sunsetLayout = rootView.findViewById(R.id.ll_sunset);
            } else {
                currentAmPm = rootView.findViewById(R.id.currentClockSub);
                currentTimeText = rootView.findViewById(R.id.currentTimeTextSub);
                currentClock = rootView.findViewById(R.id.currentClockSubTemp);
                currentTemp = rootView.findViewById(R.id.currentTempSub);
                tempUnit = rootView.findViewById(R.id.tempUnitSub);
                tempMaxText = rootView.findViewById(R.id.tempMaxTextSub);
                tempMinText = rootView.findViewById(R.id.tempMinTextSub);
                windText = rootView.findViewById(R.id.wind_text_sub);
                summaryText = rootView.findViewById(R.id.summaryTextSub);
                weatherIconMain = rootView.findViewById(R.id.weatherIconMainSub);
            }

            View demoLayoutOne = rootView.findViewById(R.id.llDemoLayoutOne);
            View demoLayoutTwo = rootView.findViewById(R.id.llDemoLayoutTwo);

            // Exactly one of the two header layouts is shown, and it matches the set of ids bound
            // above.
            if (WeatherUtils.isDemoMode()) {
                demoLayoutTwo.setVisibility(View.VISIBLE);
                demoLayoutOne.setVisibility(View.GONE);
            } else {
                demoLayoutOne.setVisibility(View.VISIBLE);
                demoLayoutTwo.setVisibility(View.GONE);
            }


            scrollWeather.fullScroll(ScrollView.FOCUS_UP);
            scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
            // Swipe-to-refresh is enabled only while the scroll view is at its very top, so
            // dragging down inside scrolled content scrolls it instead of starting a refresh.
            scrollWeather.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (scrollWeather.getScrollY() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Gives the line chart 16dp side margins for the 12-hour format and 7dp for 24-hour;
     * setupLineChart calls it before each draw, so a format change applies on the next chart
     * setup.
     */
    public void updateChartMargins() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLineChart.getLayoutParams();

        if (isTimeFormat12h()) {
            params.leftMargin = SizeUtils.dp2px(16);
            params.rightMargin = SizeUtils.dp2px(16);
        } else {
            params.leftMargin = SizeUtils.dp2px(7);
            params.rightMargin = SizeUtils.dp2px(7);
        }

        mLineChart.setLayoutParams(params);
    }

    /**
     * Handles a finished request. For weather requests it parses the body, stamps it with the
     * address name and the current time, draws it, caches it under the address label, refreshes
     * widgets and starts the radar animation. A body that does not parse leaves the screen as it
     * was, and the base class is called for every request type.
     */
    @Override
    public void onSuccess(WeatherRequestType requestType, String result, String data) {
        Log.e(getClass().getSimpleName(), "onSuccess: " + address.getFormatted_address());
        WeatherUtils.dismissProgress();
        swipeRefreshLayout.setRefreshing(false);
        if (requestType.equals(WeatherRequestType.WEATHER_REQUEST)) {
            requestManager.setFetching(false);
            WeatherEntity weatherEntity = WeatherUtils.parseWeatherEntity(result);
            if (weatherEntity != null) {
                weatherEntity.setAddressFormatted(address.getFormatted_address());
                // This stamp is what the 15- and 30-minute freshness checks in loadWeatherData and
                // updateAddress measure against.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                updateUi(weatherEntity);
                if (address != null) {
                    // The entity is drawn first and saved second, under the same label that
                    // updateAddress and loadWeatherData read.
                    WeatherCache.getInstance().saveWeatherData(activity, WeatherCache.getAddressLabel(address), weatherEntity);
                }
                WeatherUtils.updateAllWidgets(getContext());
            }
            swipeRefreshLayout.setRefreshing(false);
            mainActivity.setLocationClickable(true);
            if (ivFakeRadarMap != null) {
                try {
                    // The cast fails if the background is not an AnimationDrawable; the exception
                    // is only printed.
                    AnimationDrawable animation = (AnimationDrawable) ivFakeRadarMap.getBackground();
                    animation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        super.onSuccess(requestType, result, data);
    }

    /**
     * Draws an entity onto every part of the screen and keeps its pieces in fields for later
     * callbacks; a null entity is ignored. Order matters: the offset is settled before any time
     * text, and hourlyList, dailyList and today are set before the temperature texts and the
     * adapters use them.
     */
    private void updateUi(WeatherEntity entity) {
        if (entity != null) {
            LogUtils.d("updateUI");
            weatherEntity = entity;
            try {
                // The API offset is in hours, e.g. "5.5" gives 5.5 × 60 × 60 × 1000 = 19,800,000
                // ms. A value that does not parse keeps the previous offset, and both branches
                // below then set the field to the offset computed from the time zone.
                utcOffsetMillis = (int) (Float.parseFloat(entity.getOffset()) * 60.0F * 60.0F * 1000.0F);
            } catch (NumberFormatException e) {

            }
            // Only addresses passed to updateAddress with shouldStore true are written to
            // preferences.
            if (shouldStore) {
                // Store the weather data
                WeatherPrefs.saveObject(entity, "KEY_ADD_DATABASE_WEATHER", getContext());
            }
            int timezoneOffset;
            // For the device's own location the device time zone decides the offset; otherwise the
            // entity's time zone id does. Both branches add the DST saving when daylight time is
            // in effect now, e.g. a raw offset of 3,600,000 plus a 3,600,000 saving gives
            // 7,200,000 ms.
            if (address.isCurrentAddress) {
                timezoneOffset = TimeZone.getDefault().getRawOffset();

                boolean inDaylightTime = TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime());
                if (inDaylightTime) {
                    LogUtils.d("\n--------\ninDaylightTime\n----------");
                    timezoneOffset += TimeZone.getDefault().getDSTSavings();
                }
                if (utcOffsetMillis != timezoneOffset) {
                    utcOffsetMillis = timezoneOffset;
                }
            } else {
                // TimeZone.getTimeZone returns GMT for an id it does not know, which gives an
                // offset of 0.
                TimeZone timezone = TimeZone.getTimeZone(entity.getTimezone());
                timezoneOffset = timezone.getRawOffset();
                boolean inDaylightTime = timezone.inDaylightTime(Calendar.getInstance().getTime());
                if (inDaylightTime) {
                    LogUtils.d("\n--------\ninDaylightTime - TimeZone: " + entity.getTimezone() + "\n--------");
                    timezoneOffset += timezone.getDSTSavings();
                }
                if (utcOffsetMillis != timezoneOffset) {
                    utcOffsetMillis = timezoneOffset;
                }
            }
            scrollWeather.fullScroll(ScrollView.FOCUS_UP);
            scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
            currently = entity.getCurrently();
            timeZoneId = entity.getTimezone();

            int iconRes = WeatherUtils.getWeatherIconBackground(currently.getIcon());
            // A summary containing "Humid" (case-sensitive) swaps in the humidity icon, which is
            // used for both the small icon and the main icon below.
            if (currently.getSummary().contains("Humid")) {
                iconRes = R.drawable.ic_humidity;
            }

            currentTimeText.setText(TimeFormatter.formatDate(getContext(), utcOffsetMillis));
            // The API time is in seconds and is multiplied by 1000 for millisecond formatting.
            // refreshClock further down overwrites this clock with the current time.
            currentClock.setText(TimeFormatter.formatTime(currently.getTime() * 1000L, utcOffsetMillis, "HH:mm"));

            summaryText.setText(WeatherUtils.localizeCondition(currently.getSummary(), getContext()));

            // Requires at least one day in the daily data, since today is taken from index 0.
            hourlyList = entity.getHourly().getData();
            dailyList = entity.getDaily().getData();
            today = dailyList.get(0);

            updateSunTimes(entity);

            // Also redraws the AM/PM label and, in demo mode, the sun arc.
            refreshClock();
            if (isFahrenheit()) {
                // Temperatures arrive in Fahrenheit and are only rounded here; the Celsius branch
                // converts first and then rounds.
                currentTemp.setText("" + Math.round(currently.getTemperature()));
                tempMinText.setText("" + Math.round(today.getTemperatureMin()));
                tempMaxText.setText("" + Math.round(today.getTemperatureMax()));
                tempUnit.setText("F");

            } else {
                // Celsius values from 1 to 9 get a leading zero, e.g. 5 shows as "05"; 0, values
                // of 10 and up, and negatives such as -3 are shown as they are.
                boolean small = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10;
                boolean big = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0;
                if (small & big) {
                    currentTemp.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                } else {
                    currentTemp.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
                }

                tempMinText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
                tempMaxText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
                tempUnit.setText("C");
            }
            ivWeatherHome.setImageResource(iconRes);
            // Cloud cover is a fraction, so 0.42 becomes "42%".
            tvCloudCoverHome.setText(Math.round(currently.getCloudCover() * 100.0) + "%");

            StringBuilder humidityStringBuilder = new StringBuilder();
            // Built once here so the demo-mode humidity view can reuse the same text below.
            humidityStringBuilder.append(Math.round(currently.getHumidity() * 100.0)).append("%");


            tvHumidityHome.setText(humidityStringBuilder.toString());


            // The moon phase string is parsed with Double.parseDouble; a non-numeric value throws,
            // and the rest of updateUi does not run.
            tvMoonPhasesHome.setText(WeatherUtils.getMoonPhaseDescription(Double.parseDouble(entity.getDaily().getData().get(0).getMoonPhase()), getContext()));
            ivMoonPhasesHome.setImageResource(WeatherUtils.getMoonPhaseIconRes(Double.parseDouble(entity.getDaily().getData().get(0).getMoonPhase())));

            // The number is truncated while the label uses the full value, e.g. 6.8 shows as 6
            // with the label for 6.8.
            int uvIndex = (int) currently.getUvIndex();
            String label = WeatherUtils.getUvIndexLabel(getContext(), currently.getUvIndex());
            tvUVIndexHome.setText(uvIndex + " (" + label + ")");

            // Builds text such as "(<type>) 50%": the precipitation type description in brackets,
            // then the probability times 100. A null probability counts as "0" and an unparseable
            // one as 0, e.g. "0.5" gives 50 and "abc" gives 0.
            StringBuilder chanceOfRainBuilder = new StringBuilder();
            chanceOfRainBuilder.append("(");
            chanceOfRainBuilder.append(WeatherUtils.getPrecipDescription(getContext(), currently.getPrecipType()));
            chanceOfRainBuilder.append(")");
            try
            {
                chanceOfRainBuilder.append(" ").append((int) (Float.parseFloat(currently.getPrecipProbability() == null ? "0" : currently.getPrecipProbability()) * 100));
            } catch (NumberFormatException e) {
                chanceOfRainBuilder.append(" ").append(0);
            }
            chanceOfRainBuilder.append("%");
            tvChanceOfRainHome.setText(chanceOfRainBuilder.toString().trim());

            windText.setText(chanceOfRainBuilder.toString().trim());

            // Prints up to six fraction digits with no trailing zeros, e.g. 0.0125 shows as
            // "0.0125" and 2.0 as "2".
            DecimalFormat decimalFormat = new DecimalFormat("#0.######");

            // These two views are bound only in demo mode, so they are written only under the same
            // check.
            if (WeatherUtils.isDemoMode()) {
                rainChanceText.setText(chanceOfRainBuilder.toString().trim());

                humidityText.setText(humidityStringBuilder.toString());
            }

            // Dew point and apparent temperature follow the same unit rule as the main
            // temperature, without the leading-zero padding.
            if (isFahrenheit()) {
                tvDewPointHome.setText("" + Math.round(currently.getDewPoint()));
                tvWindchillHome.setText("" + Math.round(currently.getApparentTemperature()));
            } else {
                tvDewPointHome.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())));
                tvWindchillHome.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())));
            }


            // Writes windText from the currently field set above, in the chosen wind-speed unit.
            updateWindSpeed();

            // tvWind shows the direction derived from the wind bearing, not the speed.
            tvWind.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getContext()));

            // Precipitation intensity is taken as inches. The mm setting, which is also the
            // default when nothing is stored, converts it; any other setting prints the raw value
            // with the inch label.
            if (SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                tvPrecipitationHome.setText(decimalFormat.format(WeatherUtils.inToMm(currently.getPrecipIntensity())) + " " + getContext().getString(R.string.mm));
            } else {
                tvPrecipitationHome.setText(decimalFormat.format(currently.getPrecipIntensity()) + " " + getContext().getString(R.string.in));
            }

            // Raw pressure is taken as hPa. mmHg and inHg are converted and rounded, while hPa and
            // any other stored value, including the mbar default, print the rounded raw number
            // with their own unit label.
            if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                tvPressureHome.setText(Math.round(WeatherUtils.hpaToMmHg(currently.getPressure())) + " " + getContext().getString(R.string.mmHg));
            } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                tvPressureHome.setText(Math.round(WeatherUtils.hpaToInHg(currently.getPressure())) + " " + getContext().getString(R.string.inHg));
            } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                tvPressureHome.setText(Math.round(currently.getPressure()) + " " + getContext().getString(R.string.hPa));
            } else {
                tvPressureHome.setText(Math.round(currently.getPressure()) + " " + getContext().getString(R.string.millibars));
            }

            // Both lists are rebuilt from the new data; setupHourlyAdapter also starts the hourly
            // line chart and setupDailyAdapter also builds the daily range chart.
            setupHourlyAdapter();
            setupDailyAdapter();

            weatherIconMain.setImageResource(iconRes);
            mainActivity.setBackgroundImageRes(WeatherUtils.getWeatherNotificationIcon(currently.getIcon()));

            scrollWeather.getViewTreeObserver().addOnScrollChangedListener(() -> updateRefreshEnabled());

            if (ivFakeRadarMap != null) {
                try {
                    AnimationDrawable animation = (AnimationDrawable) ivFakeRadarMap.getBackground();
                    animation.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Posted so the ellipsis check runs after this call returns, once the new summary text
            // has been laid out.
            summaryText.post(() -> updateDetailVisibility());
            scheduleDetailCheck();
        }
    }


    /**
     * Same rule as the listener in setupViews: refresh is allowed only at scroll position 0.
     */
    private void updateRefreshEnabled() {
        if (scrollWeather.getScrollY() == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * The detail row shows only when the summary text is cut off, so the full text can be reached
     * from there.
     */
    private void updateDetailVisibility() {
        boolean isEllipsized = WeatherUtils.isEllipsized(summaryText);

        if (isEllipsized) {
            llDetailCurrently.setVisibility(View.VISIBLE);
        } else {
            llDetailCurrently.setVisibility(View.GONE);
        }
    }

    /**
     * Formats sunrise and sunset of the first forecast day (in seconds, hence × 1000) with the
     * current offset. In demo mode it also fills the arc labels: in 12-hour form the time and
     * AM/PM go into separate views, and in 24-hour form the AM/PM views are hidden. The detail
     * grid always gets the combined text.
     */
    private void updateSunTimes(WeatherEntity entity) {
        if (isTimeFormat12h()) {
            sunriseText = TimeFormatter.formatTime(entity.getDaily().getData().get(0).getSunriseTime() * 1000L, utcOffsetMillis, "hh:mm a");
            sunsetText = TimeFormatter.formatTime(entity.getDaily().getData().get(0).getSunsetTime() * 1000L, utcOffsetMillis, "hh:mm a");

            if (WeatherUtils.isDemoMode()) {
                sunriseAmPm.setVisibility(View.VISIBLE);
                sunsetAmPm.setVisibility(View.VISIBLE);
                long sunriseMillis = entity.getDaily().getData().get(0).getSunriseTime() * 1000L;
                long sunsetMillis = entity.getDaily().getData().get(0).getSunsetTime() * 1000L;

                sunriseTimeText.setText(TimeFormatter.formatTime(sunriseMillis, utcOffsetMillis, "hh:mm"));
                sunsetTime.setText(TimeFormatter.formatTime(sunsetMillis, utcOffsetMillis, "hh:mm"));
                sunriseAmPm.setText(TimeFormatter.formatTime(sunriseMillis, utcOffsetMillis, "a"));
                sunsetAmPm.setText(TimeFormatter.formatTime(sunsetMillis, utcOffsetMillis, "a"));
            }
        } else {
            sunriseText = TimeFormatter.formatTime(entity.getDaily().getData().get(0).getSunriseTime() * 1000L, utcOffsetMillis, "HH:mm");
            sunsetText = TimeFormatter.formatTime(entity.getDaily().getData().get(0).getSunsetTime() * 1000L, utcOffsetMillis, "HH:mm");

            if (WeatherUtils.isDemoMode()) {
                sunriseTimeText.setText(sunriseText);
                sunsetTime.setText(sunsetText);

                sunriseAmPm.setVisibility(View.GONE);
                sunsetAmPm.setVisibility(View.GONE);
            }
        }

        tvSunriseHome.setText(sunriseText);
        tvSunsetHome.setText(sunsetText);
    }

    /**
     * Shows the detail link and queues checkDetailVisibility through a Handler bound to the
     * calling thread's looper, so the check runs after the current pass.
     */
    private void scheduleDetailCheck() {
        tvDetailWeatherDetail.setVisibility(View.VISIBLE);

        new Handler().post(() -> checkDetailVisibility());
    }

    /**
     * Checks all eleven cells of the detail grid and sets the detail link visible when any of them
     * is ellipsized.
     */
    private void checkDetailVisibility() {
        if (WeatherUtils.isEllipsized(tvHumidityHome) ||
                WeatherUtils.isEllipsized(tvChanceOfRainHome) ||
                WeatherUtils.isEllipsized(tvMoonPhasesHome) ||
                WeatherUtils.isEllipsized(tvPrecipitationHome) ||
                WeatherUtils.isEllipsized(tvWindchillHome) ||
                WeatherUtils.isEllipsized(tvSunriseHome) ||
                WeatherUtils.isEllipsized(tvDewPointHome) ||
                WeatherUtils.isEllipsized(tvCloudCoverHome) ||
                WeatherUtils.isEllipsized(tvUVIndexHome) ||
                WeatherUtils.isEllipsized(tvPressureHome) ||
                WeatherUtils.isEllipsized(tvSunsetHome)
        ) {
            tvDetailWeatherDetail.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The source speed is in mph. km/h is the default when no unit is stored; m/s, knots and ft/s
     * are converted, and any other stored value shows the raw mph. All results are rounded to
     * whole numbers. Nothing happens while currently is null.
     */
    private void updateWindSpeed() {
        if (currently != null) {
            StringBuilder wind = new StringBuilder();
            if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToKmh(currently.getWindSpeed()))))
                        .append(" ").append(getContext().getString(R.string.kmph));
            } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToMs(currently.getWindSpeed())))).append(" ")
                        .append(getContext().getString(R.string.ms));
            } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToKnots(currently.getWindSpeed()))))
                        .append(" ").append(getContext().getString(R.string.knot));
            } else if (SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                wind.append(String.valueOf(Math.round(WeatherUtils.mphToFts(currently.getWindSpeed())))).append(" ")
                        .append(getContext().getString(R.string.fts));
            } else {
                wind.append(String.valueOf(Math.round(currently.getWindSpeed()))).append(" ")
                        .append(getContext().getString(R.string.mph));
            }

            windText.setText(wind.toString());
        }
    }

    /**
     * Builds one bar item per forecast day from its rounded max and min in the chosen unit, then
     * gives every item the same scale. Example with Celsius maxima 20, 25, 18 and minima 12, 14,
     * 10: the ranges are 8, 11 and 8, maxTemp is 25, minTemp is 18, progressMax is |25 − 18| + 2 =
     * 9, and every item gets min 18 and max 25.
     */
    public void updateDailyChart() {
        WeatherEntity entity = weatherEntity;
        if (entity != null && entity.getDaily() != null && !weatherEntity.getDaily().getData().isEmpty()) {
            ArrayList<BarChartItem> chartItemList = new ArrayList<>();
            int maxTemp = 0;
            int minTemp = 0;
            int index = 0;
            int maxRange = 0;
            for (DataDay day : weatherEntity.getDaily().getData()) {
                double temperatureMax = day.getTemperatureMax();
                double temperatureMin = day.getTemperatureMin();
                // The conversion happens before rounding, so the rounding is done in the unit that
                // is shown.
                if (!isFahrenheit()) {
                    temperatureMax = WeatherUtils.fahrenheitToCelsius(temperatureMax);
                    temperatureMin = WeatherUtils.fahrenheitToCelsius(temperatureMin);
                }
                double roundedMax = Math.round(temperatureMax);
                double roundedMin = Math.round(temperatureMin);
                // The first day seeds both bounds, so the comparisons below never start from 0.
                if (index == 0) {
                    maxTemp = (int) roundedMax;
                    minTemp = maxTemp;
                }
                int range = (int) Math.abs(roundedMax - roundedMin);
                if (maxRange < range) {
                    maxRange = range;
                }
                if (maxTemp < roundedMax) {
                    maxTemp = (int) roundedMax;
                }
                // The lower bound follows the daily maxima
                if (minTemp > roundedMax) {
                    minTemp = (int) roundedMax;
                }
                chartItemList.add(new BarChartItem(range, (int) roundedMin, (int) roundedMax));
                index++;
            }
            // The + 2 keeps progressMax above zero even when all maxima are equal, e.g. 20, 20 and
            // 20 give 2.
            int progressMax = Math.abs(maxTemp - minTemp) + 2;
            for (int i = 0; i < chartItemList.size(); i++) {
                chartItemList.get(i).progressMax = progressMax;
                chartItemList.get(i).min = minTemp;
                chartItemList.get(i).max = maxTemp;
            }
            // The finished list replaces the chart adapter.
            setDailyChartItems(chartItemList);
        }
    }

    /**
     * The temperature list is built on the scheduler returned by Schedulers.io() and the chart is drawn on
     * the one returned by AndroidSchedulers.mainThread().
     */
    public void loadHourlyChart() {

        // emitHourlyTemps runs on an IO thread, and onNext, and with it the chart setup, runs on
        // the main thread.
        createHourlyTempObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createChartObserver());

    }

    /**
     * Replaces the chart adapter each time it is called. On API 24 and up the list gets a minimum
     * width of 56dp per day in dailyList, e.g. 8 days give 448dp.
     */
    public void setDailyChartItems(ArrayList<BarChartItem> chartItemList) {
        AdapterChartDaily chartAdapter = new AdapterChartDaily(chartItemList);
        rvChartDaily.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvChartDaily.setItemAnimator(new DefaultItemAnimator());
        rvChartDaily.setAdapter(chartAdapter);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        rvChartDaily.setMinimumWidth(dailyList.size() * SizeUtils.dp2px(56));
    }

    /**
     * Sorts a copy so the caller's list keeps its order, which the line chart uses as x positions.
     * The axis spans the lowest value minus 5 to the highest plus 2, e.g. [12, 18, 15] gives 7 to
     * 20; an empty list leaves the axis unchanged.
     */
    private void setAxisRange(ArrayList<Integer> tempList, YAxis axisLeft) {
        ArrayList<Integer> sortedTemps = new ArrayList<>(tempList);
        Collections.sort(sortedTemps);

        if (!sortedTemps.isEmpty()) {
            float min = (float) (sortedTemps.get(0) - 5);
            float max = (float) (sortedTemps.get(sortedTemps.size() - 1) + 2);

            axisLeft.setAxisMaximum(max);
            axisLeft.setAxisMinimum(min);
        }
    }

    /**
     * Does nothing without a chart or with an empty list, which is what emitHourlyTemps emits
     * before any entity exists. Otherwise it sets the margins, turns off all touch, zoom and drag,
     * fills the data, and hides the legend and the x axis.
     */
    public void setupLineChart(ArrayList<Integer> tempList) {
        if (mLineChart == null || tempList.isEmpty()) {
            return;
        }
        updateChartMargins();

        mLineChart.getDescription().setEnabled(false);

        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setTouchEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDragDecelerationEnabled(false);

        // set data
        updateLineChartData(tempList);

        mLineChart.getLegend().setEnabled(false);

        // XAxis
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(0);
        mLineChart.getXAxis().setEnabled(false);
    }

    /**
     * Each value becomes an entry whose x is its index in the list. When the chart already has a
     * data set, its values are replaced and the chart notified, so the styling from the first call
     * stays; otherwise a filled red line with degree value labels is created.
     */
    public void updateLineChartData(ArrayList<Integer> temperatureList) {
        // YAxis
        YAxis axisLeft = mLineChart.getAxisLeft();
        setAxisRange(temperatureList, axisLeft);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);
        // Data set

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < temperatureList.size(); i++) {
            Entry entry = new Entry(i, temperatureList.get(i), null);
            entries.add(entry);
        }

        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entries, "");

            dataSet.setDrawCircles(false);
            dataSet.setDrawFilled(true);

            dataSet.setColor(Color.parseColor("#e6424d"));
            dataSet.setLineWidth(2f);

            dataSet.setValueTextSize(14f);
            dataSet.setValueTextColor(Color.WHITE);
            dataSet.setValueFormatter(new DegreeValueFormatter());

            // The fade drawable fill is used from API 18; older versions get a plain white fill.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                dataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_red));
            } else {
                dataSet.setFillColor(Color.WHITE);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(false);

            mLineChart.setData(data);
        }
        mLineChart.invalidate();
    }

    /**
     * Wraps emitHourlyTemps; nothing runs until subscription, and subscribeOn in loadHourlyChart
     * moves that work to an IO thread.
     */
    public Observable<ArrayList<Integer>> createHourlyTempObservable() {
        return Observable.create(this::emitHourlyTemps);
    }

    /**
     * Reads weatherEntity on the subscribing thread and emits one list of rounded hourly
     * temperatures in the chosen unit, then completes. With no entity or no hours it emits an
     * empty list, and it emits nothing once the subscriber has disposed.
     */
    private void emitHourlyTemps(ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
        ArrayList<Integer> temps = new ArrayList<>();

        if (weatherEntity != null && !weatherEntity.getHourly().getData().isEmpty()) {
            for (DataHour hourly : weatherEntity.getHourly().getData()) {
                int temperature = (int) Math.round(hourly.getTemperature());

                if (!isFahrenheit()) {
                    temperature = (int) Math.round(WeatherUtils.fahrenheitToCelsius(hourly.getTemperature()));
                }

                temps.add(temperature);
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onNext(temps);
            emitter.onComplete();
        }
    }

    /**
     * Only onNext does any work: it hands the list to setupLineChart.
     */
    public Observer<ArrayList<Integer>> createChartObserver() {
        return new Observer<ArrayList<Integer>>() {
            @Override
            public void onNext(ArrayList<Integer> temps) {
                handleTemps(temps);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void handleTemps(ArrayList<Integer> temperatures) {
                setupLineChart(temperatures);
            }
        };
    }

    /**
     * Rebuilds the hourly list with the current offset, unit and time format, and starts the
     * hourly chart. On API 24 and up it sets a minimum width per hour of 70dp in 12-hour form or
     * 50dp in 24-hour form, e.g. 48 hours give 3360dp or 2400dp. Exceptions are logged and not
     * thrown.
     */
    public void setupHourlyAdapter() {
        try {
            // Hourly Adapter
            hourlyAdapter = new AdapterWeatherHourly(getContext(), hourlyList, utcOffsetMillis, isFahrenheit(), isTimeFormat12h(), this, this);
            recyclerViewHour.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewHour.setItemAnimator(new DefaultItemAnimator());
            recyclerViewHour.setAdapter(hourlyAdapter);
            loadHourlyChart();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (isTimeFormat12h()) {
                recyclerViewHour.setMinimumWidth(hourlyList.size() * SizeUtils.dp2px(70));
            } else {
                recyclerViewHour.setMinimumWidth(hourlyList.size() * SizeUtils.dp2px(50));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Rebuilds the daily list with the time zone id and redraws the daily range chart; on API 24
     * and up it sets a minimum width of 56dp per day. Exceptions are logged and not thrown.
     */
    public void setupDailyAdapter() {
        try {
            dailyAdapter = new AdapterWeatherDaily(getContext(), dailyList, timeZoneId, this);
            recyclerViewDay.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewDay.setItemAnimator(new DefaultItemAnimator());
            recyclerViewDay.setAdapter(dailyAdapter);
            updateDailyChart();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            recyclerViewDay.setMinimumWidth(dailyList.size() * SizeUtils.dp2px(56));
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Rewrites every temperature text from the stored currently and today without a request, using
     * the same leading-zero rule as updateUi, then rebuilds both lists and both charts so their
     * items use the new unit.
     */
    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        if (isFahrenheit()) {
            tvWindchillHome.setText(Math.round(currently.getApparentTemperature()) + "");
            currentTemp.setText("" + Math.round(currently.getTemperature()));
            tempMinText.setText("" + Math.round(today.getTemperatureMin()));
            tempMaxText.setText("" + Math.round(today.getTemperatureMax()));
            tempUnit.setText("F");
            tvDewPointHome.setText(Math.round(currently.getDewPoint()) + "");
        } else {
            tvDewPointHome.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getDewPoint())) + "");
            tvWindchillHome.setText(Math.round(WeatherUtils.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
            tempMinText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMin())));
            tempMaxText.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(today.getTemperatureMax())));
            tempUnit.setText("C");

            boolean small = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) < 10;
            boolean big = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())) > 0;
            if (small & big) {
                currentTemp.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                currentTemp.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature())));
            }
        }
        setupHourlyAdapter();
        setupDailyAdapter();
    }

    /**
     * Only the wind-speed text depends on this unit, so only updateWindSpeed runs.
     */
    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();
        updateWindSpeed();
    }

    /**
     * Runs only once data has been drawn; it redoes the sun times, the clock and the hourly list,
     * which are the parts that use the time format.
     */
    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        if (timeZoneId != null) {
            updateSunTimes(weatherEntity);
            refreshClock();
            setupHourlyAdapter();
        }
    }

    /**
     * Only the date line uses the date format; the stored offset keeps it in the place's time
     * zone.
     */
    @Override
    public void onDateFormatChanged() {
        super.onDateFormatChanged();
        currentTimeText.setText(TimeFormatter.formatDate(getContext(), utcOffsetMillis));
    }

    /**
     * Applies the same precipitation rule as updateUi to the stored currently.
     */
    @Override
    public void onPrecipitationUnitChanged() {
        super.onPrecipitationUnitChanged();
        DecimalFormat decimalFormat = new DecimalFormat("#0.######");
        if (SPUtils.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
            tvPrecipitationHome.setText(decimalFormat.format(WeatherUtils.inToMm(currently.getPrecipIntensity())) + " " + getContext().getString(R.string.mm));
        } else {
            tvPrecipitationHome.setText(decimalFormat.format(currently.getPrecipIntensity()) + " " + getContext().getString(R.string.in));
        }

    }

    /**
     * Applies the same pressure rule as updateUi to the stored currently.
     */
    @Override
    public void onPressureUnitChanged() {
        super.onPressureUnitChanged();
        if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
            tvPressureHome.setText(Math.round(WeatherUtils.hpaToMmHg(currently.getPressure())) + " " + getContext().getString(R.string.mmHg));
        } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
            tvPressureHome.setText(Math.round(WeatherUtils.hpaToInHg(currently.getPressure())) + " " + getContext().getString(R.string.inHg));
        } else if (SPUtils.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
            tvPressureHome.setText(Math.round(currently.getPressure()) + " " + getContext().getString(R.string.hPa));
        } else {
            tvPressureHome.setText(Math.round(currently.getPressure()) + " " + getContext().getString(R.string.millibars));
        }
    }


    /**
     * Ends a failed request: it dismisses the progress dialog and stops the spinner, and for
     * weather requests it clears the fetching flag, releases the location control and shows a
     * non-empty message as a toast. Any code other than -101 also resets the background; with -101
     * the current background stays.
     */
    @Override
    public void onError(WeatherRequestType requestType, int httpErrorCode, String errorMessage) {
        WeatherUtils.dismissProgress();
        swipeRefreshLayout.setRefreshing(false);
        Log.e(getClass().getSimpleName(), "onError: " + address.getFormatted_address());
        if (requestType.equals(WeatherRequestType.WEATHER_REQUEST)) {
            requestManager.setFetching(false);
            mainActivity.setLocationClickable(true);
            if (httpErrorCode != -101) {
                mainActivity.setBackgroundImageRes(R.drawable.ic_background);
            }
            swipeRefreshLayout.setRefreshing(false);
            // errorMessage is dereferenced here, so it must not be null.
            if (!errorMessage.isEmpty()) {
                ToastUtils.showShort(errorMessage);
            }

        }
        super.onError(requestType, httpErrorCode, errorMessage);
    }

    /**
     * A Volley error resets the background and stops the spinner after the base class handles it.
     */
    @Override
    public void onErrorResponse(VolleyError event) {
        super.onErrorResponse(event);

        mainActivity.setBackgroundImageRes(R.drawable.ic_background);
        swipeRefreshLayout.setRefreshing(false);


    }

    /**
     * Dispatches the bound click targets: the slide menu opens the radar, the two "more" links
     * open the day or hour list, the change-location link opens the location screen, and the menu
     * icon and the detail link open the weather dialog.
     */
    @OnClick({R.id.ll_slide_menu, R.id.ll_more_day, R.id.ll_more_hour, R.id.iv_menu, R.id.tv_detail_weather_detail, R.id.tv_detail_change_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_slide_menu:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).openRadar();
                }
                break;
            case R.id.ll_more_day:
                // Both "more" links do nothing while hourlyList is empty, which is the case before
                // any data is drawn.
                if (hourlyList.size() == 0) {
                    break;
                }
                mainActivity.dayFragment = new WeatherListDayFragment();
                Bundle dataDay = new Bundle();
                // These bundle keys are read by the list fragments; the offset and time zone let
                // them format times the same way as this screen.
                dataDay.putSerializable("KEY_DAY", dailyList);
                dataDay.putString("KEY_TIMEZONE", timeZoneId);
                dataDay.putInt("KEY_OFFSET", utcOffsetMillis);
                dataDay.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.dayFragment.setArguments(dataDay);
                // The navigation drawer is locked closed while the list fragment is shown.
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dayFragment, true);
                break;
            case R.id.ll_more_hour:
                if (hourlyList.size() == 0) {
                    break;
                }
                mainActivity.hourFragment = new WeatherListHourFragment();
                Bundle dataHour = new Bundle();
                dataHour.putSerializable("KEY_HOURLY", hourlyList);
                dataHour.putSerializable("KEY_DAY", dailyList);
                dataHour.putString("KEY_TIMEZONE", timeZoneId);
                dataHour.putInt("KEY_OFFSET", utcOffsetMillis);
                dataHour.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.hourFragment.setArguments(dataHour);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.hourFragment, true);
                break;

            case R.id.tv_detail_change_location:
                mainActivity.openMyLocation();
                break;

            case R.id.iv_menu:
                if (sharePanel == null) {
                    sharePanel = new WeatherInfoDialog();
                }
                // The menu icon shows current conditions together with today's forecast, formatted
                // with the stored offset.
                sharePanel.showCurrentWeather(getContext(), currently, utcOffsetMillis, today);
                break;
            case R.id.tv_detail_weather_detail:
                if (sharePanel == null) {
                    sharePanel = new WeatherInfoDialog();
                }
                sharePanel.showDetailWeather(getContext(), weatherEntity, currently, utcOffsetMillis);
                break;
        }

    }

    /**
     * The radar animation is stopped before the view is torn down; a background that is not an
     * AnimationDrawable is only reported.
     */
    @Override
    public void onDestroyView() {
        if (ivFakeRadarMap != null) {
            try {
                AnimationDrawable animation = (AnimationDrawable) ivFakeRadarMap.getBackground();
                animation.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    /**
     * Opens the same hour and day lists as onClick, with the same bundle keys, but without the
     * empty-list check.
     */
    @Override
    public void onHomeClick(View view, boolean tabletMode) {
        switch (view.getId()) {
            case R.id.llMoreHours:
                mainActivity.hourFragment = new WeatherListHourFragment();
                Bundle dataHour = new Bundle();
                dataHour.putSerializable("KEY_HOURLY", hourlyList);
                dataHour.putSerializable("KEY_DAY", dailyList);
                dataHour.putString("KEY_TIMEZONE", timeZoneId);
                dataHour.putInt("KEY_OFFSET", utcOffsetMillis);
                dataHour.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.hourFragment.setArguments(dataHour);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.hourFragment, true);

                break;
            case R.id.llMoreDays:
                mainActivity.dayFragment = new WeatherListDayFragment();
                Bundle dataDay = new Bundle();
                dataDay.putSerializable("KEY_DAY", dailyList);
                dataDay.putString("KEY_TIMEZONE", timeZoneId);
                dataDay.putInt("KEY_OFFSET", utcOffsetMillis);
                dataDay.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.dayFragment.setArguments(dataDay);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dayFragment, true);
                break;
        }
    }

    /**
     * A tap on a day's label or icon opens the hourly view for that day, using the position as the
     * index into the daily data. It does nothing before data is drawn, and exceptions such as a
     * missing geometry are logged.
     */
    @Override
    public void onItemClick(View view, int position, boolean isTabletMode) {
        switch (view.getId()) {
            case R.id.tv_day:
            case R.id.imageSmall:
                try {
                    if (weatherEntity != null) {
                        String addressName = address.getFormatted_address();
                        double lat = address.getGeometry().getLocation().getLat();
                        double lng = address.getGeometry().getLocation().getLng();
                        long timeMillis = weatherEntity.getDaily().getData().get(position).getTime();
                        mainActivity.hourlyFragment = HourlyByTimeFragment.newInstance(addressName, timeZoneId, lat, lng, timeMillis);
                        mainActivity.hourlyFragment.setDataDay(weatherEntity.getDaily().getData().get(position));
                        mainActivity.hourlyFragment.setUseCurrentAddress(address.isCurrentAddress);
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mainActivity.showFragment(mainActivity.hourlyFragment, true);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the clock with the stored offset: in 12-hour form the AM/PM label is filled and
     * shown, and in 24-hour form it is hidden. In demo mode it also moves the sun arc. Exceptions
     * are logged and not thrown.
     */
    @Override
    public void refreshClock() {
        try {
            if (isTimeFormat12h()) {
                currentClock.setText(TimeFormatter.formatTime(utcOffsetMillis, "hh:mm"));
                currentAmPm.setText(TimeFormatter.formatTime(utcOffsetMillis, "a"));
                currentAmPm.setVisibility(View.VISIBLE);
            } else {
                currentClock.setText(TimeFormatter.formatTime(utcOffsetMillis, "HH:mm"));
                currentAmPm.setVisibility(View.GONE);
            }
            if (WeatherUtils.isDemoMode()) {
                updateSunArc();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Places the sun on the arcs for the current phase of the day and colours the sunrise and
     * sunset labels to match. It does nothing when no phase can be found or the fragment is not
     * attached to an activity.
     */
    private void updateSunArc() {
        SunRiseSetEnum sunRiseSetEnum = WeatherUtils.getSunPhase(utcOffsetMillis, weatherEntity);

        if (sunRiseSetEnum != null && getActivity() != null) {
            // In 12-hour form the sunrise and sunset blocks get a side margin, since
            // updateSunTimes shows their AM/PM labels; in 24-hour form the margin is 0.
            if (isTimeFormat12h()) {
                ((ViewGroup.MarginLayoutParams) sunriseLayout.getLayoutParams()).leftMargin = WeatherUtils.dimenToPx(getActivity(), R.dimen.sunTimeMargin);
                ((ViewGroup.MarginLayoutParams) sunsetLayout.getLayoutParams()).rightMargin = WeatherUtils.dimenToPx(getActivity(), R.dimen.sunTimeMargin);
            } else {
                ((ViewGroup.MarginLayoutParams) sunriseLayout.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) sunsetLayout.getLayoutParams()).rightMargin = 0;
            }
            int sunriseColor = ContextCompat.getColor(getActivity(), R.color.colorLightYellow);
            int sunsetColor = ContextCompat.getColor(getActivity(), R.color.colorLightYellow);
            // Before sunrise both arcs sit at 0 with no pointer. Between sunrise and sunset they
            // move to the day's progress percentage with the pointer drawn. After sunset they sit
            // at 100 with no pointer, and any other phase keeps the default colours.
            switch (sunRiseSetEnum) {
                case MIDNIGHT_TO_SUNRISE:
                    sunriseColor = ContextCompat.getColor(getActivity(), R.color.colorLightYellow);
                    sunsetColor = ContextCompat.getColor(getActivity(), R.color.colorLightYellow);
                    sunSeekArc.setProgress(0);
                    mCircularSeekBar.setProgress(0);
                    mCircularSeekBar.setDrawPointer(false);
                    sunriseArc.setImageResource(R.drawable.dot_grey);
                    sunsetArc.setImageResource(R.drawable.dot_white);

                    break;
                case SUNRISE_TO_SUNSET:
                    sunriseColor = ContextCompat.getColor(getActivity(), R.color.cpanelOrange);
                    sunsetColor = ContextCompat.getColor(getActivity(), R.color.colorLightYellow);
                    // The same percentage drives both arcs so they stay in step.
                    sunSeekArc.setProgress(WeatherUtils.getDayProgressPercent(weatherEntity));
                    mCircularSeekBar.setProgress(WeatherUtils.getDayProgressPercent(weatherEntity));
                    mCircularSeekBar.setDrawPointer(true);
                    sunriseArc.setImageResource(R.drawable.dot_transparent);
                    sunsetArc.setImageResource(R.drawable.dot_white);
                    break;
                case SUNSET_TO_MIDNIGHT:
                    sunriseColor = ContextCompat.getColor(getActivity(), R.color.cpanelOrange);
                    sunsetColor = ContextCompat.getColor(getActivity(), R.color.cpanelOrange);
                    sunSeekArc.setProgress(100);
                    mCircularSeekBar.setProgress(100);
                    mCircularSeekBar.setDrawPointer(false);
                    sunriseArc.setImageResource(R.drawable.dot_transparent);
                    sunsetArc.setImageResource(R.drawable.dot_white_dim);
                    break;
                default:
                    break;
            }
            // Each colour is applied to both the time and its AM/PM label, so they always match.
            sunriseTimeText.setTextColor(sunriseColor);
            sunriseAmPm.setTextColor(sunriseColor);
            sunsetTime.setTextColor(sunsetColor);
            sunsetAmPm.setTextColor(sunsetColor);
        }
    }
}
