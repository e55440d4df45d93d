/*
 * Connects a holder for the detailed hourly row to five child views by id, including the
 * rain-probability icon and text, and unbind releases them. Build it first, then call unbind once.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterWeatherHourly$ViewHolder_ViewBinding implements Unbinder {
    private AdapterWeatherHourly.ViewHolder target;

    public AdapterWeatherHourly$ViewHolder_ViewBinding(AdapterWeatherHourly.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, with the field named in the message, when the
        // id is absent from source or the view has the wrong class.
        target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.iv_icon_hourly, "field 'ivIconHourly'", ImageView.class);
        target.ivRainProbability = Utils.findRequiredViewAsType(source, R.id.iv_rain_probability, "field 'ivRainProbability'", ImageView.class);
        target.llHour = Utils.findRequiredViewAsType(source, R.id.ll_hour, "field 'llHour'", LinearLayout.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterWeatherHourly.ViewHolder target = this.target;
        // A repeated unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIconHourly = null;
        target.ivRainProbability = null;
        target.llHour = null;
        target.tvHour = null;
        target.tvRainProbability = null;
    }
}
