/*
 * Shows the available radar types in a two-column grid and keeps the chosen type saved through
 * WeatherPrefs. initView inflates the layout, then loadRadarTypes fills the list and resolves the
 * selected type before setupViews builds the adapter, because the adapter is created with that
 * selection. The adapter receives this view as its RadarTypeObserver. Choices come back through
 * onRadarTypeChanged, which accepts them only while the device is connected.
 */
package com.torvinix.weather.activities.radar.subviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.activities.radar.adapter.AdapterDropMenu;
import com.torvinix.weather.base.BaseSubView;
import com.torvinix.weather.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;

import unnamed.RadarTypeListener;
import unnamed.RadarTypeObserver;
import unnamed.RadarTypeProvider;
import unnamed.WeatherPrefs;

public class DropMenuSubView extends BaseSubView implements RadarTypeObserver {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RadarTypeListener listener;
    private List<RadarType> radarTypes = new ArrayList<>();
    private AdapterDropMenu adapter;
    private String selectedType = "";

    public DropMenuSubView(Context context, RadarTypeListener listener) {
        super(context);

        this.listener = listener;
        this.context = context;

        initView();
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);

        addView(rootView);

        loadRadarTypes();
        setupViews();
    }

    private void loadRadarTypes() {
        radarTypes.clear();
        radarTypes.addAll(RadarTypeProvider.getRadarTypes(context));

        selectedType = WeatherPrefs.loadRadarType(context);
        // When no choice is saved, the first provider type becomes the default and is saved at
        // once, so later loads read it back. This requires the provider to return at least one
        // type.
        if (selectedType.isEmpty()) {
            selectedType = radarTypes.get(0).type;
            WeatherPrefs.saveRadarType(context, selectedType);
        }
    }

    @Override
    public void setupViews() {
        adapter = new AdapterDropMenu(context, radarTypes, this, selectedType);
        recyclerView = rootView.findViewById(R.id.rv_drop_menu);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRadarTypeChanged(RadarType type) {
        // check network first
        if (NetworkUtils.isConnected()) {
            selectedType = type.type;
            WeatherPrefs.saveRadarType(context, selectedType);
            adapter.setSelectedType(selectedType);

            listener.onRadarTypeChanged(type);
        } else {
            ToastUtils.showShort(R.string.toast_internet_connection_error);
        }
    }
}
