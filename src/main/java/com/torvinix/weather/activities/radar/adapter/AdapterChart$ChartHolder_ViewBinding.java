/*
 * Wires an AdapterChart.ChartHolder to its item layout: the constructor looks up the chart
 * container and the two temperature TextViews by id in source and stores them in the holder's
 * fields, and unbind nulls them again. Utils.findRequiredViewAsType throws, naming the field, if a
 * view is absent or of the wrong type.
 */
package com.torvinix.weather.activities.radar.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterChart$ChartHolder_ViewBinding implements Unbinder {
    private AdapterChart.ChartHolder target;

    public AdapterChart$ChartHolder_ViewBinding(AdapterChart.ChartHolder target, View source) {
        this.target = target;

        target.llTemperatureChart = Utils.findRequiredViewAsType(source, R.id.ll_temperature_chart, "field 'llTemperatureChart'", LinearLayout.class);
        target.tvChartTemperatureLeft = Utils.findRequiredViewAsType(source, R.id.tv_chart_temperature_left, "field 'tvChartTemperatureLeft'", TextView.class);
        target.tvChartTemperatureRight = Utils.findRequiredViewAsType(source, R.id.tv_chart_temperature_right, "field 'tvChartTemperatureRight'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterChart.ChartHolder target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTemperatureChart = null;
        target.tvChartTemperatureLeft = null;
        target.tvChartTemperatureRight = null;
    }
}
