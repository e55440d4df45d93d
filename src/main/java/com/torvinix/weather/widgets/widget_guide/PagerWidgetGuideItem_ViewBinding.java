/*
 * Assigns the two view fields of PagerWidgetGuideItem from its inflated root view and clears them
 * on unbind. ButterKnife.bind in that fragment creates this binding.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class PagerWidgetGuideItem_ViewBinding implements Unbinder {
  private PagerWidgetGuideItem target;

  public PagerWidgetGuideItem_ViewBinding(PagerWidgetGuideItem target, View source) {
    this.target = target;

    // Throws if either id is missing from source or the view found is not of the stated type.
    target.ivStepOfGuide = Utils.findRequiredViewAsType(source, R.id.ivStepOfGuide, "field 'ivStepOfGuide'", AppCompatImageView.class);
    target.tvStepDescription = Utils.findRequiredViewAsType(source, R.id.tvStepDescription, "field 'tvStepDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PagerWidgetGuideItem target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStepOfGuide = null;
    target.tvStepDescription = null;
  }
}
