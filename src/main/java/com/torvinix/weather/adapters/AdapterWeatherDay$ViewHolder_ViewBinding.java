/*
 * Binds a daily-forecast row holder to its child views: the constructor looks up five views by id
 * in the row and stores them in the holder's fields, and unbind clears those fields again. Build
 * it first, then call unbind at most once.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterWeatherDay$ViewHolder_ViewBinding implements Unbinder {
    private AdapterWeatherDay.ViewHolder target;

    public AdapterWeatherDay$ViewHolder_ViewBinding(AdapterWeatherDay.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, if source has no view with
        // that id or the view is of another class, so a row layout missing one of these ids fails
        // when it is bound.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.llDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", RelativeLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature_max, "field 'tvMaxTemperature'", TextView.class);
        target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature_min, "field 'tvMinTemperature'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterWeatherDay.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently, because target was set to null the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.llDay = null;
        target.tvDay = null;
        target.tvMaxTemperature = null;
        target.tvMinTemperature = null;
    }
}
