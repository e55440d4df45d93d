/*
 * Sets the five annotated view fields of ChartTemperatureSubview from views found under a source
 * view, and clears them again on unbind. The constructor looks up each id with
 * findRequiredViewAsType, which throws an exception naming the field if the view is missing or has
 * the wrong type. unbind clears its own target reference before nulling the fields, so a second
 * call throws IllegalStateException instead of touching the subview again.
 */
package com.torvinix.weather.activities.radar.subviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class ChartTemperatureSubview_ViewBinding implements Unbinder {
    private ChartTemperatureSubview target;

    public ChartTemperatureSubview_ViewBinding(ChartTemperatureSubview target, View source) {
        this.target = target;

        target.btnMenuChartRadar = Utils.findRequiredViewAsType(source, R.id.btn_menu_chart_radar, "field 'btnMenuChartRadar'", FrameLayout.class);
        target.ivMenuChart = Utils.findRequiredViewAsType(source, R.id.iv_menu_chart, "field 'ivMenuChart'", ImageView.class);
        target.rvChartTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.rv_chart_temperature_radar, "field 'rvChartTemperatureRadar'", RecyclerView.class);
        target.tvTypeTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_temperature_radar, "field 'tvTypeTemperatureRadar'", TextView.class);
        target.viewTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.view_temperature_radar, "field 'viewTemperatureRadar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local variable so the fields can still be nulled after
        // this.target is set to null, which marks the binding as used.
        ChartTemperatureSubview target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnMenuChartRadar = null;
        target.ivMenuChart = null;
        target.rvChartTemperatureRadar = null;
        target.tvTypeTemperatureRadar = null;
        target.viewTemperatureRadar = null;
    }
}
