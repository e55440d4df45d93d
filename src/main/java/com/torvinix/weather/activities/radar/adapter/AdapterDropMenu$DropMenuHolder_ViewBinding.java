/*
 * Binds an AdapterDropMenu.DropMenuHolder to its menu item layout by looking up the icon, label
 * and clickable container by id in source; unbind clears those fields again.
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or not of the
 * requested type.
 */
package com.torvinix.weather.activities.radar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.Utils;

public class AdapterDropMenu$DropMenuHolder_ViewBinding implements Unbinder {
    private AdapterDropMenu.DropMenuHolder target;

    public AdapterDropMenu$DropMenuHolder_ViewBinding(AdapterDropMenu.DropMenuHolder target, View source) {
        this.target = target;

        target.ivTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.iv_type_map_radar, "field 'ivTypeMapRadar'", ImageView.class);
        target.tvTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_map_radar, "field 'tvTypeMapRadar'", TextView.class);
        target.viewGroupRadar = Utils.findRequiredViewAsType(source, R.id.view_group_radar, "field 'viewGroupRadar'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        AdapterDropMenu.DropMenuHolder target = this.target;
        // Clearing target first makes unbind one-shot: a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTypeMapRadar = null;
        target.tvTypeMapRadar = null;
        target.viewGroupRadar = null;
    }
}
