/*
 * Sets the rain-probability icon, summary icon, day label and probability text fields of an
 * AdapterWeatherDaily.ViewHolder from its item view. Each lookup uses findRequiredViewAsType, so a
 * view that is missing or of another class throws when the holder is built. unbind nulls the
 * target reference before clearing the four fields, so a second call throws IllegalStateException
 * instead of running again.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterWeatherDaily$ViewHolder_ViewBinding implements Unbinder {
    private AdapterWeatherDaily.ViewHolder target;

    public AdapterWeatherDaily$ViewHolder_ViewBinding(AdapterWeatherDaily.ViewHolder target, View source) {
        this.target = target;

        target.ivRainProbability = Utils.findRequiredViewAsType(source, R.id.iv_rain_probability, "field 'ivRainProbability'", ImageView.class);
        target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterWeatherDaily.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRainProbability = null;
        target.ivSummary = null;
        target.tvDay = null;
        target.tvRainProbability = null;
    }
}
