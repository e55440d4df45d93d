/*
 * Sets the delete icon, row container and address text fields of an AdapterMyLocation.ViewHolder
 * from its item view. Each id is looked up as a required view of the given type, so a missing or
 * wrong-typed view throws when the holder is created. unbind nulls the target reference first, so
 * calling it twice throws IllegalStateException.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterMyLocation$ViewHolder_ViewBinding implements Unbinder {
    private AdapterMyLocation.ViewHolder target;

    public AdapterMyLocation$ViewHolder_ViewBinding(AdapterMyLocation.ViewHolder target, View source) {
        this.target = target;

        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.llMyLocation = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'llMyLocation'", LinearLayout.class);
        target.tvInfoLocation = Utils.findRequiredViewAsType(source, R.id.tv_info_location, "field 'tvInfoLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterMyLocation.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDelete = null;
        target.llMyLocation = null;
        target.tvInfoLocation = null;
    }
}
