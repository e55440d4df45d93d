/*
 * Connects the views of the search location screen to the fields of a SearchLocationActivity, and
 * later disconnects them. The constructor looks up each view by its id under the given source view
 * and stores it in the activity. ButterKnife's required lookups throw when an id is missing or the
 * view has another type, and the quoted field name appears in that error. unbind clears the fields
 * and may run only once.
 */
package com.torvinix.weather.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  public SearchLocationActivity_ViewBinding(SearchLocationActivity target, View source) {
    this.target = target;

    target.tvRecentSearch = Utils.findRequiredViewAsType(source, 2131296868, "field 'tvRecentSearch'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, 2131296470, "field 'ivClose'", ImageView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, 2131296538, "field 'llBannerBottom'", LinearLayout.class);
    target.lvSearchLocation = Utils.findRequiredViewAsType(source, 2131296583, "field 'lvSearchLocation'", ListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, 2131296403, "field 'etSearch'", EditText.class);
    // The progress bar and root container are looked up without a type, so they are stored as
    // plain View.
    target.progressBar = Utils.findRequiredView(source, 2131296632, "field 'progressBar'");
    target.rootContainer = Utils.findRequiredView(source, 2131296370, "field 'rootContainer'");
  }

  @Override
  public void unbind() {
    SearchLocationActivity target = this.target;
    // A cleared target marks a binder that was already unbound, so a second unbind throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecentSearch = null;
    target.ivClose = null;
    target.llBannerBottom = null;
    target.lvSearchLocation = null;
    target.etSearch = null;
    target.progressBar = null;
    target.rootContainer = null;
  }
}
