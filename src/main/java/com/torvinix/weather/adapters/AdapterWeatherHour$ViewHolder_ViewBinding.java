/*
 * Binds an hourly row holder to its four child views by id when it is built, and unbind clears
 * those fields again. Call unbind at most once.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterWeatherHour$ViewHolder_ViewBinding implements Unbinder {
    private AdapterWeatherHour.ViewHolder target;

    public AdapterWeatherHour$ViewHolder_ViewBinding(AdapterWeatherHour.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, if the id is missing from
        // source or the view has another type.
        target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.iv_icon_hourly, "field 'ivIconHourly'", ImageView.class);
        target.llHour = Utils.findRequiredViewAsType(source, R.id.ll_hour, "field 'llHour'", LinearLayout.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterWeatherHour.ViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIconHourly = null;
        target.llHour = null;
        target.tvHour = null;
        target.tvTemperature = null;
    }
}
