/*
 * Shows a location's hourly forecast as a list under a toolbar, with a banner at the bottom. After
 * binding views and counting the opened screen, initViews reads the hourly and daily lists, time
 * offset, time zone and address name from the fragment arguments. It copies the hours into the
 * display list and builds an adapter in hourly mode, giving it both lists plus the first day's
 * moon phase. An empty hourly list is hidden and mainActivity is asked for an empty state. The
 * temperature, wind-speed and time-format callbacks each rebuild the adapter the same way so the
 * current settings take effect.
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
import com.torvinix.weather.models.weather.DataHour;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.BaseWeatherFragment;

public class WeatherListHourFragment extends BaseWeatherFragment {
    /**
     * The toolbar is bound by a literal id, which must equal the one used in the view binding's
     * lookup.
     */
    @BindView(2131296782)
    Toolbar toolbar;

    @BindView(R.id.tv_address_name)
    TextView tvAddressName;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.lv_hourly)
    ListView lvHourly;

    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    private String timezone;
    private String addressName;
    private int offset = 0;
    private AdapterWeatherRootList adapter;
    private ArrayList<DataHour> hours = new ArrayList<>();
    /**
     * The daily entries are typed as Object to fit the adapter. They must be DataDay objects,
     * because the moon-phase code casts the first one.
     */
    private ArrayList<Object> days = new ArrayList<>();
    /**
     * The hourly rows actually displayed. This list stays empty if the arguments carry no hourly
     * list.
     */
    private ArrayList<Object> displayItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weather_list_hour, container, false);
        ButterKnife.bind(this, rootView);
        AdConfig.openedScreenCount++;
        initViews();
        return rootView;
    }

    private void copyHoursToItems() {
        // A missing KEY_HOURLY leaves displayItems empty, which leads to the empty-state branch in
        // initViews.
        if (hours != null) {
            displayItems.clear();
            displayItems.addAll(hours);
        }
    }


    /**
     * Precondition: the host must be an AppCompatActivity for the casts below. The arguments must
     * also include a KEY_DAY list with at least one entry, because its first element is read even
     * when there are no hours.
     */
    private void initViews() {

        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        loadBanner();

        Bundle bundle = getArguments();
        hours = (ArrayList<DataHour>) bundle.getSerializable("KEY_HOURLY");
        days = (ArrayList<Object>) bundle.getSerializable("KEY_DAY");
        copyHoursToItems();

        timezone = bundle.getString("KEY_TIMEZONE");
        offset = bundle.getInt("KEY_OFFSET");
        addressName = bundle.getString("KEY_ADDRESS_NAME");
        tvAddressName.setText(addressName);
        // The time view gets the fixed label from the location string resource, not a time value.
        tvTime.setText(R.string.location);

        adapter = new AdapterWeatherRootList(getContext(), displayItems, days, timezone, offset, AdConfig.LIST_HOURLY, isFahrenheit(), isTimeFormat12h());
        // The moon phase comes only from the first day; adapters rebuilt in the callbacks below
        // are given it too.
        adapter.setMoonPhase(((DataDay) days.get(0)).getMoonPhase());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // This check runs after the adapter is attached, so in the empty case the hidden list
        // still has an adapter.
        if (displayItems.size() == 0) {
            lvHourly.setVisibility(View.GONE);
            mainActivity.showEmptyState(2131230837);
        } else {
            lvHourly.setVisibility(View.VISIBLE);
        }

    }

    public void loadBanner() {
        AdViewHelper.loadAd(llBannerBottom, AdConfig.bannerAd);
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        adapter = new AdapterWeatherRootList(getContext(), displayItems, days, timezone, offset, AdConfig.LIST_HOURLY, isFahrenheit(), isTimeFormat12h());
        adapter.setMoonPhase(((DataDay) days.get(0)).getMoonPhase());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();
        adapter = new AdapterWeatherRootList(getContext(), displayItems, days, timezone, offset, AdConfig.LIST_HOURLY, isFahrenheit(), isTimeFormat12h());
        adapter.setMoonPhase(((DataDay) days.get(0)).getMoonPhase());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the daily screen, this one also rebuilds on time-format changes, because the 12-hour
     * flag is fixed when the adapter is constructed.
     */
    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();
        adapter = new AdapterWeatherRootList(getContext(), displayItems, days, timezone, offset, AdConfig.LIST_HOURLY, isFahrenheit(), isTimeFormat12h());
        adapter.setMoonPhase(((DataDay) days.get(0)).getMoonPhase());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
