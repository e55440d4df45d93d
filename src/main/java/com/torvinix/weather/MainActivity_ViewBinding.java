/*
 * Binds views from the activity's layout to MainActivity fields by resource id, and clears those
 * fields again. The constructor looks up each view in the given root. findRequiredViewAsType fails
 * when a view is missing or has another type, and its message quotes the field name. unbind may
 * succeed once only, because the stored activity reference is what shows whether the bindings are
 * still live.
 */
package com.torvinix.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.torvinix.weather.weather.customview.CustomViewPager;
import com.torvinix.weather.weather.indicator.CirclePageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity mActivity;

  public MainActivity_ViewBinding(MainActivity activity, View view) {
    this.mActivity = activity;

    activity.ivBackGroundHome = Utils.findRequiredViewAsType(view, R.id.ivBackGroundHome, "field 'ivBackGroundHome'", ImageView.class);
    activity.ivGiftHome = Utils.findRequiredViewAsType(view, R.id.ivGiftHome, "field 'ivGiftHome'", ImageView.class);
    activity.ivLocation = Utils.findRequiredViewAsType(view, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    activity.ivLockHome = Utils.findRequiredViewAsType(view, R.id.ivLockHome, "field 'ivLockHome'", ImageView.class);
    activity.llLockHome = Utils.findRequiredViewAsType(view, R.id.llLockHome, "field 'llLockHome'", LinearLayout.class);
    activity.indicatorHome = Utils.findRequiredViewAsType(view, R.id.indicatorHome, "field 'indicatorHome'", CirclePageIndicator.class);
    activity.tvLockHome = Utils.findRequiredViewAsType(view, R.id.tvLockHome, "field 'tvLockHome'", TextView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    activity.rlOptionHome = Utils.findRequiredViewAsType(view, R.id.rlOptionHome, "field 'rlOptionHome'", RelativeLayout.class);
    // This one uses findRequiredView without a type, so any View subclass fits this field.
    activity.rlSplash = Utils.findRequiredView(view, R.id.rlSplash, "field 'rlSplash'");
    // The id and the field name differ here: the toolbar id goes to mToolbar. The description
    // string names the field, not the id.
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mProgressLoading = Utils.findRequiredViewAsType(view, R.id.progress_loading, "field 'mProgressLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.mActivity;
    // A second call finds mActivity already null and throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a repeated unbind is caught by the check
    // above.
    this.mActivity = null;

    // Each field is nulled so that the activity no longer holds any of the views it was bound to.
    activity.ivBackGroundHome = null;
    activity.ivGiftHome = null;
    activity.ivLocation = null;
    activity.ivLockHome = null;
    activity.llLockHome = null;
    activity.indicatorHome = null;
    activity.tvLockHome = null;
    activity.tvTitle = null;
    activity.viewPager = null;
    activity.rlOptionHome = null;
    activity.rlSplash = null;
    activity.mToolbar = null;
    activity.mProgressLoading = null;
  }
}
