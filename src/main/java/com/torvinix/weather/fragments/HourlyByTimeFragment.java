/*
 * Shows the hourly forecast for one address at one moment. newInstance packs address, time zone,
 * coordinates and a timestamp into arguments, and onCreate reads them back and creates a
 * WeatherRequestManager. onCreateView binds views, fills the header and calls loadWeather. That
 * reads WeatherCache first and otherwise asks the request manager when the network is connected. A
 * successful hourly response comes back through onSuccess, which parses it, displays it through
 * showWeather and saves it to the cache. showWeather also turns the response's hour offset into
 * milliseconds and builds the list adapter.
 */
package com.torvinix.weather.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.adapters.AdapterWeatherRootList;
import com.torvinix.weather.models.weather.DataDay;
import com.torvinix.weather.models.weather.DataHour;
import com.torvinix.weather.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.BaseWeatherFragment;
import unnamed.TimeFormatter;
import unnamed.WeatherCache;
import unnamed.WeatherRequestManager;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

public class HourlyByTimeFragment extends BaseWeatherFragment {

    /**
     * Null unless the arguments carried "address_name"; onCreateView uses that null to choose the
     * superclass view.
     */
    private String addressName;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.lv_hourly)
    ListView lvHourly;
    @BindView(R.id.progress_bar)
    View progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    private double longitude;
    private double latitude;
    private WeatherRequestManager requestManager;
    private ArrayList<Object> hourlyItems = new ArrayList<>();
    private View rootView;
    private AdapterWeatherRootList adapter;
    private boolean useCurrentAddress = false;
    /**
     * Multiplied by 1000 before every formatting call, so it is held in seconds.
     */
    private long timestamp;
    private String timeZone;
    private DataDay dataDay;
    /**
     * Offset in milliseconds. It stays 0 until showWeather parses one, so the header written in
     * bindHeader uses zero offset.
     */
    private int timeZoneOffset = 0;

    public void setDataDay(DataDay dataDay) {
        this.dataDay = dataDay;
    }

    public void setUseCurrentAddress(boolean value) {
        this.useCurrentAddress = value;
    }

    /**
     * These keys must match the ones read in onCreate; a key renamed on one side only is read back
     * as absent.
     */
    public static HourlyByTimeFragment newInstance(String addressName, String timeZone,
                                                   double latitude, double longitude, long timestamp) {
        Bundle args = new Bundle();
        args.putString("address_name", addressName);
        args.putString("timeZone", timeZone);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putLong("time", timestamp);
        HourlyByTimeFragment fragment = new HourlyByTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without an "address_name" argument nothing is set up, requestManager stays null, and
        // onCreateView falls back to the superclass view.
        if (arguments != null && arguments.containsKey("address_name")) {
            this.addressName = arguments.getString("address_name");
            this.timeZone = arguments.getString("timeZone");
            this.latitude = arguments.getDouble("latitude");
            this.longitude = arguments.getDouble("longitude");
            this.timestamp = arguments.getLong("time");
            this.requestManager = new WeatherRequestManager(this);
        }

    }

    /**
     * ButterKnife.bind must run before bindHeader and loadWeather, since both use the bound views.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.addressName == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        this.rootView = inflater.inflate(R.layout.fragment_swipe_ref, container, false);
        ButterKnife.bind(this, this.rootView);
        this.bindHeader();
        this.loadWeather();
        return this.rootView;
    }

    private void bindHeader() {
        loadAdBanner();
        this.progressBar.setVisibility(View.VISIBLE);
        this.tvAddressName.setText(this.addressName);
        // This first text is replaced in showWeather once the real offset is known.
        this.tvTime.setText(getContext().getString(R.string.updated) + " " + TimeFormatter.formatTime(timestamp * 1000, timeZoneOffset, WeatherUtils.getDateFormatPattern(getContext())));
        ((AppCompatActivity) getContext()).setSupportActionBar(this.toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The progress bar shown in bindHeader stays visible during a network fetch. onSuccess or
     * onError hides it.
     */
    public void loadWeather() {
        String keyAddress = addressName;
        // Same key rule as in onSuccess, so what is saved there is read back under the same
        // address key here.
        if(this.useCurrentAddress ){
            keyAddress = "CURRENT_ADDRESS";
        }
        WeatherEntity entity = WeatherCache.getInstance().loadHourlyWeather(getContext(), this.timestamp, keyAddress);
        if (entity != null) {
            progressBar.setVisibility(View.GONE);
            showWeather(entity);
        } else {
            if (NetworkUtils.isConnected()) {
                // requestManager is non-null here because onCreateView only reaches loadWeather
                // when onCreate has set addressName and created it.
                this.requestManager.fetchHourlyWeatherData(this.latitude, this.longitude, this.timestamp);
            } else {
                ToastUtils.showShort(R.string.no_internet_connection);
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void loadAdBanner() {
        AdViewHelper.loadAd(this.llBannerBottom, AdConfig.bannerConfig);
    }

    /**
     * A null list leaves the previous items in place rather than clearing them.
     */
    private void populateHours(List<DataHour> data) {
        if (data != null) {
            hourlyItems.clear();
            hourlyItems.addAll(data);
        }
    }

    public void showWeather(WeatherEntity entity) {
        if (entity != null) {
            try{
                // The offset is read as hours. For example "5.5" gives 5.5 × 3,600,000 =
                // 19,800,000 ms and "-3" gives -10,800,000. A non-numeric value keeps the previous
                // offset.
                float offsetHours = Float.parseFloat(entity.getOffset());
                timeZoneOffset = (int)(offsetHours * 60 * 60 * 1000);
            }
            catch (NumberFormatException ex){
            }
            this.tvTime.setText(getContext().getString(R.string.updated) + " " + TimeFormatter.formatDate(getActivity(), this.timestamp * 1000, timeZoneOffset));
            this.populateHours(entity.getHourly().getData());
            this.timeZone = entity.getTimezone();
            // A new adapter is built on every call over the same hourlyItems list, using the unit
            // settings current at this moment.
            this.adapter = new AdapterWeatherRootList(getActivity(), this.hourlyItems, null, entity.getTimezone(), timeZoneOffset, AdConfig.LIST_HOURLY,  isFahrenheit(), isTimeFormat12h());
            // The moon phase is only set when setDataDay was called before this display.
            if (dataDay != null) {
                adapter.setMoonPhase(dataDay.getMoonPhase());
            }
            this.lvHourly.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            // An empty list hides the ListView and asks the host activity to show its empty state.
            if (this.hourlyItems.size() == 0) {
                this.lvHourly.setVisibility(View.GONE);
                this.mainActivity.showEmptyState(2131230837);
            } else {
                this.lvHourly.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(WeatherRequestType requestType, String resultText, String requestKey) {
        super.onSuccess(requestType, resultText, requestKey);
        progressBar.setVisibility(View.GONE);
        LogUtils.e(addressName);
        if (requestType.equals(WeatherRequestType.WEATHER_REQUEST_HOURLY)) {
            this.requestManager.setFetching(false);
            WeatherEntity entity = WeatherUtils.parseWeatherEntity(resultText);
            if (entity != null) {
                try {
                    // Display and caching happen only when the parsed entity has current
                    // conditions. Any exception from either is logged and dropped.
                    if (entity.getCurrently() != null) {
                        showWeather(entity);
                        String keyAddress = addressName;
                        if(this.useCurrentAddress ){
                            keyAddress = "CURRENT_ADDRESS";
                        }
                        WeatherCache.getInstance().saveHourlyWeather(getContext(),
                                requestKey, keyAddress, entity);
                    }
                } catch (Exception ex) {
                    LogUtils.e(ex);
                }
            }
        }
    }

    @Override
    public void onError(WeatherRequestType requestType, int errorCode, String message) {
        // Only hides the progress bar; nothing on screen tells the user the request failed.
        super.onError(requestType, errorCode, message);
        progressBar.setVisibility(View.GONE);
    }
}
