/*
 * Connects RadarActivity's annotated view fields to views found in a source view, and routes
 * clicks on the reload, next and previous buttons to RadarActivity.onClick. The constructor does
 * all lookups and listener wiring at once, and unbind clears every field and listener it set.
 */
package com.torvinix.weather.activities.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.torvinix.weather.R;
import com.xw.repo.BubbleSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RadarActivity_ViewBinding implements Unbinder {
  private RadarActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View btnReloadMapView;

  private View ivNextRadarView;

  private View ivPreviousRadarView;

  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btnReloadMap, "field 'btnReloadMap' and method 'onClick'");
    target.btnReloadMap = Utils.castView(view, R.id.btnReloadMap, "field 'btnReloadMap'", ImageView.class);
    btnReloadMapView = view;
    // Taps are debounced before reaching onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // findRequiredViewAsType throws if the view is missing or is not of the given type.
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.webRadar, "field 'webRadar'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivNextRadar, "field 'ivNextRadar' and method 'onClick'");
    target.ivNextRadar = Utils.castView(view, R.id.ivNextRadar, "field 'ivNextRadar'", ImageView.class);
    ivNextRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPreviousRadar, "field 'ivPreviousRadar' and method 'onClick'");
    target.ivPreviousRadar = Utils.castView(view, R.id.ivPreviousRadar, "field 'ivPreviousRadar'", ImageView.class);
    ivPreviousRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.mRlLoadingLayout, "field 'mRlLoadingLayout'", RelativeLayout.class);
    target.frChangePage = Utils.findRequiredViewAsType(source, R.id.frChangePage, "field 'frChangePage'", RelativeLayout.class);
    target.frTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.frTemperatureRadar, "field 'frTemperatureRadar'", FrameLayout.class);
    // RadarScanView resolves from this package, the same one as RadarActivity.
    target.mRlLoadingRadar = Utils.findRequiredViewAsType(source, R.id.mRlLoadingRadar, "field 'mRlLoadingRadar'", RadarScanView.class);
    target.frDropMenuRadar = Utils.findRequiredViewAsType(source, R.id.frDropMenuRadar, "field 'frDropMenuRadar'", FrameLayout.class);
    target.ivPlayForecast = Utils.findRequiredViewAsType(source, R.id.ivPlayForecast, "field 'ivPlayForecast'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", BubbleSeekBar.class);
  }

  @Override
  public void unbind() {
    RadarActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReloadMap = null;
    target.webRadar = null;
    target.toolbar = null;
    target.ivNextRadar = null;
    target.ivPreviousRadar = null;
    target.mRlLoadingLayout = null;
    target.frChangePage = null;
    target.frTemperatureRadar = null;
    target.mRlLoadingRadar = null;
    target.frDropMenuRadar = null;
    target.ivPlayForecast = null;
    target.seekBar = null;

    // Listeners are detached so the retained views stop calling into the activity.
    btnReloadMapView.setOnClickListener(null);
    btnReloadMapView = null;
    ivNextRadarView.setOnClickListener(null);
    ivNextRadarView = null;
    ivPreviousRadarView.setOnClickListener(null);
    ivPreviousRadarView = null;
  }
}
