/*
 * Binds the navigation drawer fragment's views and click handlers, and undoes that binding. The
 * constructor looks up each required view in the inflated layout, stores six of them in the
 * fragment's fields, and attaches a debounced click listener to fifteen views, each forwarding to
 * the fragment's single onClick. Each clicked view is also kept in a private field here so unbind
 * can detach its listener later. unbind must run once after construction; it clears the fragment's
 * fields and the listeners, and a second call throws.
 */
package com.torvinix.weather.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bound views. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private NavigationDrawerFragment target;

  /**
   * This is the same view as target.rlGetFullVersion, kept here as well because unbind clears the
   * fragment field before it detaches this listener.
   */
  private View viewGetFullVersion;

  /**
   * Each of these View fields holds one clicked view only so unbind can remove its listener. Apart
   * from rlGetFullVersion, the fragment gets no reference to these views.
   */
  private View viewInfoApp;

  private View viewHome;

  private View viewSettings;

  private View viewShare;

  private View viewHelp;

  private View viewWeatherNews;

  private View viewColorTheme;

  private View viewContact;

  private View viewRate;

  private View viewPrivacy;

  private View viewRadar;

  private View viewUnitSettings;

  private View viewWidgetGuide;

  private View viewLanguage;

  /**
   * Precondition: source must contain every id listed here. findRequiredView throws if one is
   * missing and puts the quoted description in its message, so a layout change that drops an id
   * fails at bind time rather than on a later click.
   */
  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    this.target = target;

    View view;
    // rlGetFullVersion is the only view that is both stored in the fragment and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_get_full_version, "field 'rlGetFullVersion' and method 'onClick'");
    target.rlGetFullVersion = view;
    viewGetFullVersion = view;
    // All fifteen listeners route to the same target.onClick, which must tell the items apart by
    // the clicked view's id; the debouncing wrapper drops rapid repeat taps before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four toggles and the version text are fields only, with no listener set here, so clicks
    // on them never reach onClick through this binding. findRequiredViewAsType also throws if the
    // found view is not of the given class.
    target.tgDailyNotification = Utils.findRequiredViewAsType(source, R.id.tgDailyNotification, "field 'tgDailyNotification'", ToggleButton.class);
    target.tgDailyWeatherNews = Utils.findRequiredViewAsType(source, R.id.tgDailyWeatherNews, "field 'tgDailyWeatherNews'", ToggleButton.class);
    target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tgLockScreen, "field 'tgLockScreen'", ToggleButton.class);
    target.tgOngoingNotification = Utils.findRequiredViewAsType(source, R.id.tgOngoingNotification, "field 'tgOngoingNotification'", ToggleButton.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // From here on, views get listeners but are not written to fragment fields, so onClick can
    // tell them apart only by view id.
    view = Utils.findRequiredView(source, R.id.rlLicences, "method 'onClick'");
    viewInfoApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDrawerWeatherText, "method 'onClick'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDrawerSettings, "method 'onClick'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShareTheApp, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReportBug, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weather_news, "method 'onClick'");
    viewWeatherNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_theme, "method 'onClick'");
    viewColorTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'onClick'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRate, "method 'onClick'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRadar, "method 'onClick'");
    viewRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUnitSettings, "method 'onClick'");
    viewUnitSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWidgetGuide, "method 'onClick'");
    viewWidgetGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLanguage, "method 'onClick'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // A second call throws instead of silently doing nothing, so a double unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before anything else, so the guard above trips on any later call
    // even if a line below throws.
    this.target = null;

    target.rlGetFullVersion = null;
    target.tgDailyNotification = null;
    target.tgDailyWeatherNews = null;
    target.tgLockScreen = null;
    target.tgOngoingNotification = null;
    target.tvVersion = null;

    // Each listener is an anonymous class that captures target, so removing it cuts the path from
    // these views back to the fragment. The View fields are then nulled so this binding holds no
    // views either.
    viewGetFullVersion.setOnClickListener(null);
    viewGetFullVersion = null;
    viewInfoApp.setOnClickListener(null);
    viewInfoApp = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewWeatherNews.setOnClickListener(null);
    viewWeatherNews = null;
    viewColorTheme.setOnClickListener(null);
    viewColorTheme = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewRadar.setOnClickListener(null);
    viewRadar = null;
    viewUnitSettings.setOnClickListener(null);
    viewUnitSettings = null;
    viewWidgetGuide.setOnClickListener(null);
    viewWidgetGuide = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
  }
}
