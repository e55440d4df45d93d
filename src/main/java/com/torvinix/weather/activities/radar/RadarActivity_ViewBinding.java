package com.torvinix.weather.activities.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

/**
 * Binds the radar views and click handlers for RadarActivity. Each lookup is required and fails
 * with the given description if the view is missing or of the wrong type.
 */
public class RadarActivity_ViewBinding implements Unbinder {
  private RadarActivity target;

  private View btnReloadMapView;

  private View ivNextRadarView;

  private View ivPreviousRadarView;

  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.btnReloadMap, "field 'btnReloadMap' and method 'onClick'");
    target.btnReloadMap = ViewFinder.castView(view, R.id.btnReloadMap, "field 'btnReloadMap'", ImageView.class);
    btnReloadMapView = view;
    // The three buttons all use the same onClick, behind a debouncing listener that filters out
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.webRadar = ViewFinder.findRequiredViewAsType(source, R.id.webRadar, "field 'webRadar'", WebView.class);
    target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = ViewFinder.findRequiredView(source, R.id.ivNextRadar, "field 'ivNextRadar' and method 'onClick'");
    target.ivNextRadar = ViewFinder.castView(view, R.id.ivNextRadar, "field 'ivNextRadar'", ImageView.class);
    ivNextRadarView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ivPreviousRadar, "field 'ivPreviousRadar' and method 'onClick'");
    target.ivPreviousRadar = ViewFinder.castView(view, R.id.ivPreviousRadar, "field 'ivPreviousRadar'", ImageView.class);
    ivPreviousRadarView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlLoadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.mRlLoadingLayout, "field 'mRlLoadingLayout'", RelativeLayout.class);
    target.frChangePage = ViewFinder.findRequiredViewAsType(source, R.id.frChangePage, "field 'frChangePage'", RelativeLayout.class);
    target.frTemperatureRadar = ViewFinder.findRequiredViewAsType(source, R.id.frTemperatureRadar, "field 'frTemperatureRadar'", FrameLayout.class);
    target.mRlLoadingRadar = ViewFinder.findRequiredViewAsType(source, R.id.mRlLoadingRadar, "field 'mRlLoadingRadar'", RadarScanView.class);
    target.frDropMenuRadar = ViewFinder.findRequiredViewAsType(source, R.id.frDropMenuRadar, "field 'frDropMenuRadar'", FrameLayout.class);
    target.ivPlayForecast = ViewFinder.findRequiredViewAsType(source, R.id.ivPlayForecast, "field 'ivPlayForecast'", ImageView.class);
    target.seekBar = ViewFinder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", BubbleSeekBar.class);
  }

  @Override
  public void unbind() {
    RadarActivity target = this.target;
    // unbind may be called only once. A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners removes references to the views, so they can be released
    // after the activity is destroyed.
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

    btnReloadMapView.setOnClickListener(null);
    btnReloadMapView = null;
    ivNextRadarView.setOnClickListener(null);
    ivNextRadarView = null;
    ivPreviousRadarView.setOnClickListener(null);
    ivPreviousRadarView = null;
  }
}
