/*
 * Connects WeatherListDayFragment's four annotated view fields to views in its inflated layout,
 * and clears them again. The constructor looks up each view by id and type and throws if one is
 * missing or of another type. unbind nulls the fields and throws if it is called a second time.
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

public class WeatherListDayFragment_ViewBinding implements Unbinder {
  private WeatherListDayFragment target;

  public WeatherListDayFragment_ViewBinding(WeatherListDayFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.lvDay = Utils.findRequiredViewAsType(source, R.id.lv_day, "field 'lvDay'", ListView.class);
  }

  @Override
  public void unbind() {
    WeatherListDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields so any later unbind call fails the check above.
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.llBannerBottom = null;
    target.lvDay = null;
  }
}
