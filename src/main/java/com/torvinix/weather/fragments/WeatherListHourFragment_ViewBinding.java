/*
 * Connects WeatherListHourFragment's five annotated view fields to views in its inflated layout,
 * and clears them again. The constructor finds each view by id and expected type and throws if one
 * is missing or of another type. unbind nulls every field and throws if it runs twice.
 */
package com.torvinix.weather.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class WeatherListHourFragment_ViewBinding implements Unbinder {
  private WeatherListHourFragment target;

  public WeatherListHourFragment_ViewBinding(WeatherListHourFragment target, View source) {
    this.target = target;

    // The toolbar is looked up by a literal id, which must stay equal to the one on the fragment's
    // @BindView so both refer to the same view.
    target.toolbar = Utils.findRequiredViewAsType(source, 2131296782, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.lvHourly = Utils.findRequiredViewAsType(source, R.id.lv_hourly, "field 'lvHourly'", ListView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeatherListHourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so a second unbind hits the check above.
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.tvTime = null;
    target.lvHourly = null;
    target.llBannerBottom = null;
  }
}
