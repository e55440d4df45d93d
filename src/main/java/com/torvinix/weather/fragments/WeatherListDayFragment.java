/*
 * Shows a location's daily forecast as a list under a toolbar, with a banner at the bottom.
 * onCreateView inflates the layout, binds the views, bumps the shared AdConfig count of opened
 * screens and calls initViews. initViews reads the days, time offset, time zone and address name
 * from the fragment arguments and hands them to a list adapter built in daily mode. An empty list
 * is hidden and mainActivity is asked to show an empty state. The temperature and wind-speed
 * callbacks rebuild the adapter with the current settings.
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

import com.torvinix.weather.R;
import com.torvinix.weather.adapters.AdapterWeatherRootList;
import com.torvinix.weather.models.weather.DataDay;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.BaseWeatherFragment;

public class WeatherListDayFragment extends BaseWeatherFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(R.id.lv_day)
    ListView lvDay;

    private View rootView;
    private AdapterWeatherRootList adapter;
    private String timezone;
    private String addressName;
    private int offset = 0;
    /**
     * The rows handed to the adapter. copyDaysToItems fills it with the same DataDay objects as
     * days, typed as Object to suit the adapter.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<DataDay> days = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather_list_day, container, false);
        // Binding must come before initViews, which reads the toolbar, banner container, address
        // view and list.
        ButterKnife.bind(this, rootView);
        AdConfig.openedScreenCount++;
        initViews();
        return rootView;
    }

    private void copyDaysToItems() {
        items.clear();
        items.addAll(days);
    }

    /**
     * Precondition: the host must be an AppCompatActivity, or the casts below throw
     * ClassCastException. The fragment must also have arguments that carry a KEY_DAY list.
     */
    private void initViews() {
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        loadBanner();

        Bundle bundle = getArguments();
        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");
        // Bundle.getInt returns 0 when KEY_OFFSET is absent, which matches the field's default.
        offset = bundle.getInt("KEY_OFFSET");
        timezone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        tvAddressName.setText(addressName);

        copyDaysToItems();


        // The unit and time-format choices are passed in at construction, which is why the
        // callbacks below build a new adapter instead of only notifying this one. The first list
        // slot takes the hourly rows on the hourly screen and is null here.
        adapter = new AdapterWeatherRootList(getContext(), null, items, timezone, offset, AdConfig.LIST_DAILY, isFahrenheit(), isTimeFormat12h());
        lvDay.setAdapter(adapter);
        if (items.size() == 0) {
            lvDay.setVisibility(View.GONE);
            mainActivity.showEmptyState(2131230837);
        } else {
            lvDay.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadBanner() {
        AdViewHelper.loadAd(llBannerBottom, AdConfig.bannerAd);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        adapter = new AdapterWeatherRootList(getContext(), null, items, timezone, offset, AdConfig.LIST_DAILY, isFahrenheit(), isTimeFormat12h());
        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();
        adapter = new AdapterWeatherRootList(getContext(), null, items, timezone, offset, AdConfig.LIST_DAILY, isFahrenheit(), isTimeFormat12h());
        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
