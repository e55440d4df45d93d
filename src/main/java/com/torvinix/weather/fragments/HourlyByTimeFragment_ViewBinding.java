/*
 * Binds the six views HourlyByTimeFragment uses into its fields when constructed, and nulls them
 * again on unbind. A second unbind throws IllegalStateException.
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

public class HourlyByTimeFragment_ViewBinding implements Unbinder {
  private HourlyByTimeFragment target;

  public HourlyByTimeFragment_ViewBinding(HourlyByTimeFragment target, View source) {
    this.target = target;

    // Each lookup fails here if its id is missing or, where a class is given, the view has a
    // different type, so the fragment never sees a partly bound layout.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.lvHourly = Utils.findRequiredViewAsType(source, R.id.lv_hourly, "field 'lvHourly'", ListView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyByTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes the next unbind call throw.
    this.target = null;

    target.llBannerBottom = null;
    target.lvHourly = null;
    target.progressBar = null;
    target.toolbar = null;
    target.tvAddressName = null;
    target.tvTime = null;
  }
}
