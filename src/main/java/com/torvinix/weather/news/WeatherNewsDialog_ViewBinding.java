/*
 * Binds a dialog's views from an inflated view tree and wires its click handlers, in the
 * ButterKnife pattern. The constructor looks up each required view in source and stores it in a
 * field of the dialog. Four views also get click listeners that call the dialog's handler methods,
 * and this class keeps those four views. unbind later nulls the dialog's fields and detaches those
 * listeners, and it may be called only once.
 */
package com.torvinix.weather.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.torvinix.weather.weather.customview.TextViewIos;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherNewsDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private WeatherNewsDialog target;

  /**
   * These four View fields keep the click targets so unbind can remove their listeners after the
   * dialog's own fields are cleared.
   */
  private View viewIvBackgroundWeatherNews;

  private View viewTvLinkToAppSettings;

  private View viewGotIt;

  private View viewMoreDetails;

  public WeatherNewsDialog_ViewBinding(final WeatherNewsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.containerWeatherNews = Utils.findRequiredViewAsType(source, 2131296371, "field 'containerWeatherNews'", CardView.class);
    // This view is looked up once and then cast, because it serves both as a dialog field and as a
    // click target.
    view = Utils.findRequiredView(source, 2131296464, "field 'ivBackgroundWeatherNews' and method 'onClickContainer'");
    target.ivBackgroundWeatherNews = Utils.castView(view, 2131296464, "field 'ivBackgroundWeatherNews'", ImageView.class);
    viewIvBackgroundWeatherNews = view;
    // DebouncingOnClickListener routes clicks through doClick, so rapid repeated taps do not reach
    // the dialog's handlers separately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContainer();
      }
    });
    target.ivSummary = Utils.findRequiredViewAsType(source, 2131296455, "field 'ivSummary'", ImageView.class);
    target.llAdsWeatherNews = Utils.findRequiredViewAsType(source, 2131296536, "field 'llAdsWeatherNews'", LinearLayout.class);
    target.llContentNews = Utils.findRequiredViewAsType(source, 2131296541, "field 'llContentNews'", LinearLayout.class);
    target.llTurnOffFeature = Utils.findRequiredViewAsType(source, 2131296567, "field 'llTurnOffFeature'", LinearLayout.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, 2131296828, "field 'tvAddressName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, 2131296792, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, 2131296799, "field 'tvHour'", TextView.class);
    target.tvHourType = Utils.findRequiredViewAsType(source, 2131296801, "field 'tvHourType'", TextView.class);
    view = Utils.findRequiredView(source, 2131296849, "field 'tvLinkToAppSettings' and method 'onOpenAppSettings'");
    target.tvLinkToAppSettings = Utils.castView(view, 2131296849, "field 'tvLinkToAppSettings'", TextView.class);
    viewTvLinkToAppSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenAppSettings();
      }
    });
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, 2131296805, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, 2131296807, "field 'tvMinTemperature'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, 2131296866, "field 'tvRainProbability'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, 2131296812, "field 'tvSummary'", TextView.class);
    // castView checks against TextViewIos, so the layout must use that custom class here rather
    // than a plain TextView.
    target.tvTemperature = Utils.findRequiredViewAsType(source, 2131296816, "field 'tvTemperature'", TextViewIos.class);
    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, 2131296820, "field 'tvTypeTemperature'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, 2131296825, "field 'tvWind'", TextView.class);
    // The got-it and more-details views are bound only for clicks; the dialog has no field for
    // them, so only this class holds them.
    view = Utils.findRequiredView(source, 2131296340, "method 'onGotIt'");
    viewGotIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotIt();
      }
    });
    view = Utils.findRequiredView(source, 2131296343, "method 'onMoreDetails'");
    viewMoreDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreDetails();
      }
    });
  }

  @Override
  public void unbind() {
    WeatherNewsDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerWeatherNews = null;
    target.ivBackgroundWeatherNews = null;
    target.ivSummary = null;
    target.llAdsWeatherNews = null;
    target.llContentNews = null;
    target.llTurnOffFeature = null;
    target.tvAddressName = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvHourType = null;
    target.tvLinkToAppSettings = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
    target.tvRainProbability = null;
    target.tvSummary = null;
    target.tvTemperature = null;
    target.tvTypeTemperature = null;
    target.tvWind = null;

    // Each listener captures target, so detaching them drops the views' references to the dialog.
    viewIvBackgroundWeatherNews.setOnClickListener(null);
    viewIvBackgroundWeatherNews = null;
    viewTvLinkToAppSettings.setOnClickListener(null);
    viewTvLinkToAppSettings = null;
    viewGotIt.setOnClickListener(null);
    viewGotIt = null;
    viewMoreDetails.setOnClickListener(null);
    viewMoreDetails = null;
  }
}
