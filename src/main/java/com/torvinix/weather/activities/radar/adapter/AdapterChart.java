/*
 * RecyclerView adapter showing one row per RadarModel with its minimum and maximum temperature, in
 * Celsius or Fahrenheit according to AppSettings.temperature, on a background colour chosen by row
 * position alone. onCreateViewHolder and onBindViewHolder delegate to the public createChartHolder
 * and bindChartHolder, and ChartHolder gets its views through Butter Knife binding. The list and
 * settings are kept by reference, not copied.
 */
package com.torvinix.weather.activities.radar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinix.weather.R;
import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.radar.RadarModel;

import java.util.List;

import unnamed.WeatherUtils;

public class AdapterChart extends RecyclerView.Adapter {
    private List<RadarModel> radarModels;
    private AppSettings settings;

    public AdapterChart(List<RadarModel> radarModels, AppSettings settings) {
        this.radarModels = radarModels;
        this.settings = settings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createChartHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder chartHolder, int position) {
        bindChartHolder((ChartHolder) chartHolder, position);
    }

    @Override
    public int getItemCount() {
        return radarModels.size();
    }

    public ChartHolder createChartHolder(ViewGroup parent, int type) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // layout params still come from parent.
        return new ChartHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_radar_chart, parent, false));
    }

    public void bindChartHolder(ChartHolder holder, int position) {
        // Any value other than "C" in either case, such as "F", takes the conversion branch.
        // Celsius values are shown as stored through string concatenation; Fahrenheit values are
        // rounded with Math.round (67.6 becomes 68, -0.5 becomes 0) and then passed through
        // WeatherUtils.zeroPad.
        if (settings.temperature.equalsIgnoreCase("C")) {
            holder.tvChartTemperatureLeft.setText(radarModels.get(position).minTemperature + "");
            holder.tvChartTemperatureRight.setText(radarModels.get(position).maxTemperature + "");
        } else {
            double temperatureLeft = WeatherUtils.celsiusToFahrenheit(radarModels.get(position).minTemperature);
            double temperatureRight = WeatherUtils.celsiusToFahrenheit(radarModels.get(position).maxTemperature);
            holder.tvChartTemperatureLeft.setText(WeatherUtils.zeroPad(Math.round(temperatureLeft)));
            holder.tvChartTemperatureRight.setText(WeatherUtils.zeroPad(Math.round(temperatureRight)));
        }

        // The colour follows position, not the temperatures: 0–2 dark blue, 3–5 blue, and so on in
        // bands of three, except 18–19, a band of two, and 26–30, a band of five. Past position 30
        // no branch matches, so the holder keeps whatever background it already had, possibly from
        // an earlier row.
        if (position >= 0 && position < 3) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_dark_blue);
        } else if (position < 6) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_blue);
        } else if (position < 9) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_aqua);
        } else if (position < 12) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_blue_lighter);
        } else if (position < 15) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_green);
        } else if (position < 18) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_green_light);
        } else if (position < 20) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_orange);
        } else if (position < 23) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_orange_dark);
        } else if (position < 26) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_orange_red);
        } else if (position <= 30) {
            holder.llTemperatureChart.setBackgroundResource(R.color.bg_temperature_red);
        }
    }

    public class ChartHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_temperature_chart)
        LinearLayout llTemperatureChart;
        @BindView(R.id.tv_chart_temperature_left)
        TextView tvChartTemperatureLeft;
        @BindView(R.id.tv_chart_temperature_right)
        TextView tvChartTemperatureRight;

        public ChartHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
