/*
 * Binds the settings dialog's views with ButterKnife. The constructor looks up each required view
 * in the inflated layout and assigns it to the matching field of the target. It also routes clicks
 * on the save button and on the date, wind speed, precipitation and pressure rows to
 * target.onClick. The target and the five clickable views are kept so that unbind can detach the
 * listeners and clear every reference later. ButterKnife.bind in the dialog's onCreateView creates
 * this object.
 */
package com.torvinix.weather.weather.customview;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.torvinix.weather.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogUnitSettings_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private DialogUnitSettings target;

    /**
     * The clickable views are kept only so their listeners can be removed in unbind.
     */
    private View viewSave;
    private View viewDate;
    private View viewWindSpeed;
    private View viewPrecipitation;
    private View viewPressure;

    public DialogUnitSettings_ViewBinding(final DialogUnitSettings target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has another type.
        target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tg_temperature, "field 'tgTemperature'", ToggleButton.class);
        target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_time_format, "field 'tgTimeFormat'", ToggleButton.class);
        target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
        target.tvPrecipitationFormat = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_format, "field 'tvPrecipitationFormat'", TextView.class);
        target.tvPrecipitationTitle = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_title, "field 'tvPrecipitationTitle'", TextView.class);
        target.tvPressureFormat = Utils.findRequiredViewAsType(source, R.id.tv_pressure_format, "field 'tvPressureFormat'", TextView.class);
        target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_format, "field 'tvWindSpeedFormat'", TextView.class);
        // findRequiredView fails the same way if the id is missing, naming the onClick method it
        // was meant to wire.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewSave = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not
        // open two pickers or save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_date, "method 'onClick'");
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wind_speed, "method 'onClick'");
        viewWindSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_precipitation, "method 'onClick'");
        viewPrecipitation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pressure, "method 'onClick'");
        viewPressure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogUnitSettings target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references that link the fragment, this
        // binding and the views.
        target.tgTemperature = null;
        target.tgTimeFormat = null;
        target.tvDateFormat = null;
        target.tvPrecipitationFormat = null;
        target.tvPrecipitationTitle = null;
        target.tvPressureFormat = null;
        target.tvWindSpeedFormat = null;

        viewSave.setOnClickListener(null);
        viewSave = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewWindSpeed.setOnClickListener(null);
        viewWindSpeed = null;
        viewPrecipitation.setOnClickListener(null);
        viewPrecipitation = null;
        viewPressure.setOnClickListener(null);
        viewPressure = null;
    }
}
