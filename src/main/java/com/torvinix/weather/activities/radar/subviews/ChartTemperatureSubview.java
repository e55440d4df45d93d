/*
 * Builds a radar side panel that lists chart rows supplied by RadarModelProvider and lets the user
 * slide a temperature panel out and back in. The constructor stores its arguments and calls
 * initView. initView inflates the layout, binds the annotated views and then runs setupViews; that
 * order matters because setupViews uses the bound fields. After setup, only onClick changes state,
 * and it flips menuExpanded and the panel's visibility together.
 */
package com.torvinix.weather.activities.radar.subviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinix.weather.R;
import com.torvinix.weather.activities.radar.adapter.AdapterChart;
import com.torvinix.weather.base.BaseSubView;
import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.radar.RadarModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.RadarModelProvider;
import unnamed.RadarTypeListener;

public class ChartTemperatureSubview extends BaseSubView implements View.OnClickListener {
    @BindView(R.id.btn_menu_chart_radar)
    FrameLayout btnMenuChartRadar;

    @BindView(R.id.iv_menu_chart)
    ImageView ivMenuChart;

    @BindView(R.id.rv_chart_temperature_radar)
    RecyclerView rvChartTemperatureRadar;

    @BindView(R.id.tv_type_temperature_radar)
    TextView tvTypeTemperatureRadar;

    @BindView(R.id.view_temperature_radar)
    LinearLayout viewTemperatureRadar;

    private Context context;
    private View rootView;
    /**
     * False means the temperature panel is showing, so the first menu click sets it to true and
     * hides the panel.
     */
    private boolean menuExpanded = false;
    private RadarTypeListener listener;
    private AppSettings settings;
    private List<RadarModel> radarModels = new ArrayList<>();
    private AdapterChart adapter;
    private Animation hideAnimation, showAnimation;

    public ChartTemperatureSubview(Context context, RadarTypeListener listener, AppSettings settings) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.settings = settings;

        initView();
    }

    public void initView() {
        // The layout is inflated with no parent, so it gets no layout params from a root; addView
        // below attaches it to this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_chart_temperature_radar, null);
        ButterKnife.bind(this, rootView);

        addView(rootView);

        setupViews();
    }

    @Override
    public void setupViews() {
        radarModels.clear();
        radarModels = RadarModelProvider.createRadarModels();

        // The adapter gets the list returned by the provider, which is now held in radarModels.
        adapter = new AdapterChart(radarModels, settings);
        rvChartTemperatureRadar.setLayoutManager(new LinearLayoutManager(context));
        rvChartTemperatureRadar.setItemAnimator(new DefaultItemAnimator());
        rvChartTemperatureRadar.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        btnMenuChartRadar.setOnClickListener(this);

        // Any unit value other than F (compared ignoring case) shows the Celsius label.
        if (settings.temperature.equalsIgnoreCase("F"))
            tvTypeTemperatureRadar.setText("° F");
        else
            tvTypeTemperatureRadar.setText("° C");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_menu_chart_radar) {
            // Both animations are loaded again on every click, so each toggle runs on new
            // Animation instances.
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);

            menuExpanded = !menuExpanded;
            // INVISIBLE rather than GONE keeps the panel's space in the layout, so the views
            // around it do not shift while it slides out.
            if (menuExpanded) {
                ivMenuChart.setImageResource(R.drawable.ic_left_blue);

                viewTemperatureRadar.setAnimation(hideAnimation);
                viewTemperatureRadar.setVisibility(INVISIBLE);
            } else {
                ivMenuChart.setImageResource(R.drawable.ic_right_blue);

                viewTemperatureRadar.setAnimation(showAnimation);
                viewTemperatureRadar.setVisibility(VISIBLE);
            }
        }
    }
}
