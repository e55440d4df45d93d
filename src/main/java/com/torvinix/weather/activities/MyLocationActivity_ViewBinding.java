/*
 * Connects MyLocationActivity's view fields to views found in a source view and releases them
 * again. Each field is looked up by id and checked against its declared type; unbind sets all of
 * them back to null so the activity no longer holds the views.
 */
package com.torvinix.weather.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MyLocationActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private MyLocationActivity target;

    /**
     * Binds each view by id; Utils receives a field description for reporting a missing
     * or mistyped view.
     */
    public MyLocationActivity_ViewBinding(MyLocationActivity target, View source) {
        this.target = target;
        target.ivDeleteLocation = Utils.findRequiredViewAsType(source, 2131296472, "field 'ivDeleteLocation'", ImageView.class);
        target.ivEditLocation = Utils.findRequiredViewAsType(source, 2131296473, "field 'ivEditLocation'", ImageView.class);
        target.llAddLocation = Utils.findRequiredViewAsType(source, 2131296532, "field 'llAddLocation'", LinearLayout.class);
        target.llBannerBottonEdit = Utils.findRequiredViewAsType(source, 2131296539, "field 'llBannerBottonEdit'", LinearLayout.class);
        target.rvMyLocation = Utils.findRequiredViewAsType(source, 2131296679, "field 'rvMyLocation'", RecyclerView.class);
        target.tgCurrentLocation = Utils.findRequiredViewAsType(source, 2131296765, "field 'tgCurrentLocation'", ToggleButton.class);
        target.toolbarEdit = Utils.findRequiredViewAsType(source, 2131296781, "field 'toolbarEdit'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MyLocationActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding drops its target before clearing the fields, so the guard above trips on
            // any later call.
            this.target = null;
            target.ivDeleteLocation = null;
            target.ivEditLocation = null;
            target.llAddLocation = null;
            target.llBannerBottonEdit = null;
            target.rvMyLocation = null;
            target.tgCurrentLocation = null;
            target.toolbarEdit = null;
        }
    }
}
