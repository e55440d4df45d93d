/*
 * Connects each view field of an AdapterWeatherRootList.Viewholder to a child of one row view, and
 * later releases those fields. The constructor looks up every field by its id inside the given row
 * and keeps the holder. unbind clears the same set of fields and drops the holder. A binding is
 * made once per holder; after unbind the instance cannot be used again, because a second call
 * throws.
 */
package com.torvinix.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AdapterWeatherRootList$Viewholder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private AdapterWeatherRootList.Viewholder target;

    /**
     * Every lookup is scoped to source, the row root. findRequiredViewAsType casts the view to the
     * given class and fails if the view is absent or of another type. The quoted field text is
     * only used to name the field in that failure message.
     */
    public AdapterWeatherRootList$Viewholder_ViewBinding(AdapterWeatherRootList.Viewholder target, View source) {
        this.target = target;
        target.btnDetail = Utils.findRequiredViewAsType(source, 2131296839, "field 'btnDetail'", TextView.class);
        // imgBlur is declared as a plain View, so it is looked up without a type cast.
        target.imgBlur = Utils.findRequiredView(source, 2131296441, "field 'imgBlur'");
        target.ivBackground = Utils.findRequiredViewAsType(source, 2131296440, "field 'ivBackground'", ImageView.class);
        target.ivWeather = Utils.findRequiredViewAsType(source, 2131296457, "field 'ivWeather'", ImageView.class);
        target.llMinMaxTemperature = Utils.findRequiredViewAsType(source, 2131296521, "field 'llMinMaxTemperature'", LinearLayout.class);
        target.llTemperature = Utils.findRequiredViewAsType(source, 2131296528, "field 'llTemperature'", LinearLayout.class);
        target.tvChanceOfRain = Utils.findRequiredViewAsType(source, 2131296831, "field 'tvChanceOfRain'", TextView.class);
        target.tvCloudCover = Utils.findRequiredViewAsType(source, 2131296791, "field 'tvCloudCover'", TextView.class);
        target.tvDateHour = Utils.findRequiredViewAsType(source, 2131296793, "field 'tvDateHour'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, 2131296794, "field 'tvDay'", TextView.class);
        target.tvDewPoit = Utils.findRequiredViewAsType(source, 2131296796, "field 'tvDewPoit'", TextView.class);
        target.tvHumidity = Utils.findRequiredViewAsType(source, 2131296803, "field 'tvHumidity'", TextView.class);
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, 2131296805, "field 'tvMaxTemperature'", TextView.class);
        target.tvMinTemperature = Utils.findRequiredViewAsType(source, 2131296807, "field 'tvMinTemperature'", TextView.class);
        target.tvMoonPhases = Utils.findRequiredViewAsType(source, 2131296851, "field 'tvMoonPhases'", TextView.class);
        target.tvOzone = Utils.findRequiredViewAsType(source, 2131296854, "field 'tvOzone'", TextView.class);
        target.tvPrecipitation = Utils.findRequiredViewAsType(source, 2131296809, "field 'tvPrecipitation'", TextView.class);
        target.tvPressure = Utils.findRequiredViewAsType(source, 2131296810, "field 'tvPressure'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, 2131296874, "field 'tvSummary'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, 2131296816, "field 'tvTemperature'", TextView.class);
        target.tvTimeHour = Utils.findRequiredViewAsType(source, 2131296818, "field 'tvTimeHour'", TextView.class);
        target.tvTypeTemperature = Utils.findRequiredViewAsType(source, 2131296820, "field 'tvTypeTemperature'", TextView.class);
        target.tvUVIndex = Utils.findRequiredViewAsType(source, 2131296907, "field 'tvUVIndex'", TextView.class);
        target.tvWindChill = Utils.findRequiredViewAsType(source, 2131296823, "field 'tvWindChill'", TextView.class);
        target.tvWindDect = Utils.findRequiredViewAsType(source, 2131296826, "field 'tvWindDect'", TextView.class);
        target.tvWindSpeed = Utils.findRequiredViewAsType(source, 2131296822, "field 'tvWindSpeed'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local before the field is cleared, so the nulling below can
        // still reach it.
        AdapterWeatherRootList.Viewholder target = this.target;
        // A second unbind is treated as a misuse and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the holder from keeping references to this row's views after
        // unbinding. The list must match the fields set in the constructor.
        target.btnDetail = null;
        target.imgBlur = null;
        target.ivBackground = null;
        target.ivWeather = null;
        target.llMinMaxTemperature = null;
        target.llTemperature = null;
        target.tvChanceOfRain = null;
        target.tvCloudCover = null;
        target.tvDateHour = null;
        target.tvDay = null;
        target.tvDewPoit = null;
        target.tvHumidity = null;
        target.tvMaxTemperature = null;
        target.tvMinTemperature = null;
        target.tvMoonPhases = null;
        target.tvOzone = null;
        target.tvPrecipitation = null;
        target.tvPressure = null;
        target.tvSummary = null;
        target.tvTemperature = null;
        target.tvTimeHour = null;
        target.tvTypeTemperature = null;
        target.tvUVIndex = null;
        target.tvWindChill = null;
        target.tvWindDect = null;
        target.tvWindSpeed = null;
    }
}
