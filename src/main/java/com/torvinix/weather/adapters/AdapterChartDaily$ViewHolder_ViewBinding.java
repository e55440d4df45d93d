/*
 * Sets the chart bar image and the max and min temperature text fields of an
 * AdapterChartDaily.ViewHolder from its item view. Each id is looked up as a required view of the
 * given type, so a missing or wrong-typed view fails when the holder is created. unbind clears the
 * target reference before nulling the fields, so a second call throws IllegalStateException.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterChartDaily$ViewHolder_ViewBinding implements Unbinder {
    private AdapterChartDaily.ViewHolder target;

    public AdapterChartDaily$ViewHolder_ViewBinding(AdapterChartDaily.ViewHolder target, View source) {
        this.target = target;

        target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
        target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
        target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterChartDaily.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivChart = null;
        target.tvTempMax = null;
        target.tvTempMin = null;
    }
}
