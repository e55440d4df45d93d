/*
 * Binds the four views of AppWidgetPreviewAdapter.ViewHolder from an item view and clears them
 * again, in the ButterKnife binding form that ButterKnife.bind uses for that holder.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AppWidgetPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppWidgetPreviewAdapter.ViewHolder target;

  public AppWidgetPreviewAdapter$ViewHolder_ViewBinding(AppWidgetPreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given type,
    // and the error message names the field.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.ivBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.iv_background_preview, "field 'ivBackgroundPreview'", AppCompatImageView.class);
    target.ivWidgetPreview = Utils.findRequiredViewAsType(source, R.id.iv_widget_preview, "field 'ivWidgetPreview'", AppCompatImageView.class);
    target.tvWidgetName = Utils.findRequiredViewAsType(source, R.id.tv_widget_name, "field 'tvWidgetName'", TextView.class);
  }

  @Override
  public void unbind() {
    AppWidgetPreviewAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.ivBackgroundPreview = null;
    target.ivWidgetPreview = null;
    target.tvWidgetName = null;
  }
}
