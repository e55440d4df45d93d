/*
 * Wires AppWidgetsGuideFragment to its layout: the constructor finds four required views and
 * assigns them to the fragment's fields, then routes clicks on two more views to the fragment's
 * onNextGuide and fakeClick methods. unbind undoes all of it by nulling those fields and detaching
 * both listeners, and it may run only once per binding.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.torvinix.weather.R;
import com.torvinix.weather.weather.indicator.CirclePageIndicatorLockScreen;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppWidgetsGuideFragment_ViewBinding implements Unbinder {
  private AppWidgetsGuideFragment target;

  private View nextGuideView;

  private View fakeClickView;

  /**
   * Each findRequired lookup throws if its id is absent from source, and the AsType form also
   * throws if the view is not of the given class, so the layout must contain all six ids.
   */
  public AppWidgetsGuideFragment_ViewBinding(final AppWidgetsGuideFragment target, View source) {
    this.target = target;

    View view;
    target.pagerWidgetGuide = Utils.findRequiredViewAsType(source, R.id.pagerWidgetGuide, "field 'pagerWidgetGuide'", ViewPager.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tvNextGuide, "field 'tvNextGuide'", TextView.class);
    target.circlePager = Utils.findRequiredViewAsType(source, R.id.circlePager, "field 'circlePager'", CirclePageIndicatorLockScreen.class);
    target.ivNextGuide = Utils.findRequiredViewAsType(source, R.id.ivNextGuide, "field 'ivNextGuide'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutNextGuide, "method 'onNextGuide'");
    // Kept so unbind can remove the listener; the anonymous listener holds the fragment, so
    // leaving it attached would keep the fragment reachable from the view.
    nextGuideView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks, so a fast double tap produces
    // one onNextGuide call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.fakeClick, "method 'fakeClick'");
    fakeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetsGuideFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerWidgetGuide = null;
    target.tvNextGuide = null;
    target.circlePager = null;
    target.ivNextGuide = null;

    // Detaching the listeners drops their references to the fragment.
    nextGuideView.setOnClickListener(null);
    nextGuideView = null;
    fakeClickView.setOnClickListener(null);
    fakeClickView = null;
  }
}
