/*
 * Binds HomeFragment's views and click handling to an inflated layout. The constructor looks up
 * each required view by id, casts it and stores it in a fragment field. Some clickable views get a
 * debouncing listener that forwards to the fragment's single onClick. Those views are also kept
 * here so that unbind can later null every fragment field, detach each listener and drop them.
 * unbind works once per binding.
 */
package com.torvinix.weather.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.torvinix.weather.R;
import com.torvinix.weather.weather.customview.CircularSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark the binding as already
   * cleared.
   */
  private HomeFragment target;

  /**
   * These six views are kept only so unbind can remove their click listeners. Three of them have
   * no matching fragment field, so this is the only reference to them.
   */
  private View detailWeatherDetailView;
  private View moreDayView;
  private View moreHourView;
  private View slideMenuView;
  private View menuView;
  private View changeLocationView;

  /**
   * Every lookup runs at construction, so a missing id makes Utils fail here, before any
   * field is used.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class.
    // The quoted text names the field in that failure message.
    target.ivMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.iv_moon_phases_home, "field 'ivMoonPhasesHome'", ImageView.class);
    target.ivWeatherHome = Utils.findRequiredViewAsType(source, R.id.iv_weather_home, "field 'ivWeatherHome'", ImageView.class);
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recycler_view_day, "field 'recyclerViewDay'", RecyclerView.class);
    target.recyclerViewHour = Utils.findRequiredViewAsType(source, R.id.recycler_view_hour, "field 'recyclerViewHour'", RecyclerView.class);
    target.tvCloudCoverHome = Utils.findRequiredViewAsType(source, R.id.tv_cloud_cover_home, "field 'tvCloudCoverHome'", TextView.class);
    target.tvDewPointHome = Utils.findRequiredViewAsType(source, R.id.tv_dew_point_home, "field 'tvDewPointHome'", TextView.class);
    target.tvHumidityHome = Utils.findRequiredViewAsType(source, R.id.tv_humidity_home, "field 'tvHumidityHome'", TextView.class);
    target.tvMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases_home, "field 'tvMoonPhasesHome'", TextView.class);
    target.tvPrecipitationHome = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_home, "field 'tvPrecipitationHome'", TextView.class);
    target.tvPressureHome = Utils.findRequiredViewAsType(source, R.id.tv_pressure_home, "field 'tvPressureHome'", TextView.class);
    target.tvSunriseHome = Utils.findRequiredViewAsType(source, R.id.tv_sunrise_home, "field 'tvSunriseHome'", TextView.class);
    target.tvSunsetHome = Utils.findRequiredViewAsType(source, R.id.tv_sunset_home, "field 'tvSunsetHome'", TextView.class);
    target.tvUVIndexHome = Utils.findRequiredViewAsType(source, R.id.tv_uv_index_home, "field 'tvUVIndexHome'", TextView.class);
    target.tvWindchillHome = Utils.findRequiredViewAsType(source, R.id.tv_wind_chill_home, "field 'tvWindchillHome'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_home, "field 'tvWind'", TextView.class);
    target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rv_chart_daily, "field 'rvChartDaily'", RecyclerView.class);
    target.scrollPageAds = Utils.findRequiredViewAsType(source, R.id.scroll_page_ads, "field 'scrollPageAds'", ScrollView.class);
    target.scrollWeather = Utils.findRequiredViewAsType(source, R.id.scroll_weather, "field 'scrollWeather'", ScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvChanceOfRainHome = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain_home, "field 'tvChanceOfRainHome'", TextView.class);
    target.mCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.circularSeekBar, "field 'mCircularSeekBar'", CircularSeekBar.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.llAdBannerBottom = Utils.findRequiredViewAsType(source, 2131296531, "field 'llAdBannerBottom'", LinearLayout.class);
    target.llDetailCurrently = Utils.findRequiredViewAsType(source, R.id.ll_detail_currently, "field 'llDetailCurrently'", LinearLayout.class);

      View view;
    // One lookup serves both the field and the click listener, so the description names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.tv_detail_weather_detail, "field 'tvDetailWeatherDetail' and method 'onClick'");
    target.tvDetailWeatherDetail = Utils.castView(view, R.id.tv_detail_weather_detail, "field 'tvDetailWeatherDetail'", TextView.class);
    detailWeatherDetailView = view;
    // Clicks go through DebouncingOnClickListener, so rapid repeat taps reach onClick less often
    // than raw clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged, so the fragment's onClick must tell the
        // callers apart, for example by the view's id.
        target.onClick(clickedView);
      }
    });

    target.llNativeHome = Utils.findRequiredViewAsType(source, R.id.ll_native_home, "field 'llNativeHome'", LinearLayout.class);
    target.ivFakeRadarMap = Utils.findRequiredViewAsType(source, R.id.iv_fake_radar_map, "field 'ivFakeRadarMap'", ImageView.class);
    // Kept as a plain View, with no cast.
    target.frGroupRadar = Utils.findRequiredView(source, R.id.fl_group_radar, "field 'frGroupRadar'");

    // Same pattern as above: one lookup feeds the cast field, the saved view and the debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_more_day, "field 'llMoreDay' and method 'onClick'");
    target.llMoreDay = Utils.castView(view, R.id.ll_more_day, "field 'llMoreDay'", TextView.class);
    moreDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_more_hour, "field 'llMoreHour' and method 'onClick'");
    target.llMoreHour = Utils.castView(view, R.id.ll_more_hour, "field 'llMoreHour'", TextView.class);
    moreHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // Bound for clicks only: no fragment field receives this view, so it is kept only in
    // slideMenuView.
    view = Utils.findRequiredView(source, R.id.ll_slide_menu, "method 'onClick'");
    slideMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // Click-only like the slide menu. This is another caller of the same target.onClick.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // The last click-only view; changeLocationView is kept for unbind like the other five.
    view = Utils.findRequiredView(source, R.id.tv_detail_change_location, "method 'onClick'");
    changeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw instead of
    // clearing twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the fragment holds no views from this
    // layout after unbind.
    target.ivMoonPhasesHome = null;
    target.ivWeatherHome = null;
    target.recyclerViewDay = null;
    target.recyclerViewHour = null;
    target.tvCloudCoverHome = null;
    target.tvDewPointHome = null;
    target.tvHumidityHome = null;
    target.tvMoonPhasesHome = null;
    target.tvPrecipitationHome = null;
    target.tvPressureHome = null;
    target.tvSunriseHome = null;
    target.tvSunsetHome = null;
    target.tvUVIndexHome = null;
    target.tvWindchillHome = null;
    target.tvWind = null;
    target.rvChartDaily = null;
    target.scrollPageAds = null;
    target.scrollWeather = null;
    target.swipeRefreshLayout = null;
    target.tvChanceOfRainHome = null;
    target.mCircularSeekBar = null;
    target.mLineChart = null;
    target.llAdBannerBottom = null;
    target.llDetailCurrently = null;
    target.tvDetailWeatherDetail = null;
    target.llNativeHome = null;
    target.ivFakeRadarMap = null;
    target.frGroupRadar = null;
    target.llMoreDay = null;
    target.llMoreHour = null;

    // Each anonymous listener captures target, so leaving it on a view would keep the fragment
    // reachable from that view.
    detailWeatherDetailView.setOnClickListener(null);
    detailWeatherDetailView = null;

    moreDayView.setOnClickListener(null);
    moreDayView = null;

    moreHourView.setOnClickListener(null);
    moreHourView = null;

    slideMenuView.setOnClickListener(null);
    slideMenuView = null;

    menuView.setOnClickListener(null);
    menuView = null;

    changeLocationView.setOnClickListener(null);
    changeLocationView = null;
  }
}
