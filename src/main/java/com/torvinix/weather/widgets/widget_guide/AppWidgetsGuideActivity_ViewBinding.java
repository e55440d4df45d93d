/*
 * Binds the RecyclerView, Toolbar and AppBarLayout of AppWidgetsGuideActivity from its root view,
 * in the ButterKnife binding form, and clears them on unbind.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AppWidgetsGuideActivity_ViewBinding implements Unbinder {
  private AppWidgetsGuideActivity target;

  public AppWidgetsGuideActivity_ViewBinding(AppWidgetsGuideActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the field name in the
    // message.
    target.rvAppWidgets = Utils.findRequiredViewAsType(source, R.id.rv_app_widgets, "field 'rvAppWidgets'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AppWidgetsGuideActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAppWidgets = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
