/*
 * Shows a list of daily forecasts in a RecyclerView, one inflated row per DataDay. RecyclerView
 * calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it, and both hand off to
 * public helpers. Binding writes the weekday name, the condition icon and the max/min temperatures
 * into the holder's views. When a click listener was given, the day label is also underlined and
 * reports taps by adapter position.
 */
package com.torvinix.weather.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinix.weather.R;
import com.torvinix.weather.models.weather.DataDay;

import java.util.ArrayList;

import unnamed.AdapterItemListener;
import unnamed.HomeClickListener;
import unnamed.WeatherUtils;

/**
 * Neither the list nor the settings can be changed after construction, so every row is bound with
 * the same unit, format and click behaviour.
 */
public class AdapterWeatherDay extends RecyclerView.Adapter {

    protected Context context;
    private ArrayList<DataDay> days;
    private AdapterItemListener clickListener;
    private HomeClickListener callback;
    /**
     * Passed with each item's time to WeatherUtils.getWeekdayName to build the day label.
     */
    private String timeFormat;
    private boolean useFahrenheit;

    public AdapterWeatherDay(Context context,
                             ArrayList<DataDay> days,
                             String timeFormat,
                             boolean useFahrenheit,
                             HomeClickListener callback,
                             AdapterItemListener clickListener) {
        this.context = context;
        this.days = days;
        this.timeFormat = timeFormat;
        this.useFahrenheit = useFahrenheit;
        this.callback = callback;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_day, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Temperatures arrive in Fahrenheit: when useFahrenheit is true they are shown as stored,
     * otherwise they are converted with fahrenheitToCelsius before rounding.
     */
    public void bindDay(final AdapterWeatherDay.ViewHolder viewHolder, final int position) {
        // position must be a valid index into days, or get throws IndexOutOfBoundsException.
        DataDay item = this.days.get(position);
        String day = WeatherUtils.getWeekdayName(item.getTime(), this.timeFormat, this.context);
        // clickListener is fixed for the adapter's lifetime, so a recycled row never has to switch
        // between plain and underlined text.
        if (this.clickListener == null) {
            viewHolder.tvDay.setText(day);
        } else {
            // The two-argument fromHtml needs API level 24 (N); older devices fall back to the
            // one-argument form, which is deprecated on newer ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.tvDay.setText(Html.fromHtml("<u>" + day + "</u>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.tvDay.setText(Html.fromHtml("<u>" + day + "</u>"));
            }
        }
        viewHolder.ivIcon.setImageResource(WeatherUtils.getConditionIcon(item.getSummary(), item.getIcon(), true));
        // These rounded values are used only for the padding tests; the text itself is rounded
        // again from the same source, which gives the same number.
        long max = Math.round(item.getTemperatureMax());
        long min = Math.round(item.getTemperatureMin());
        // Both the raw and the converted values are computed on every bind, but only the pair
        // chosen by useFahrenheit is used.
        long metricMax = Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMax()));
        long metricMin = Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMin()));
        // single-digit non-negative temperatures get a leading zero
        int ten = 10;
        if (this.useFahrenheit) {
            // A value of 5.4 rounds to 5 and shows as "05", 9.6 rounds to 10 and shows as "10",
            // and -3 stays "-3" because negative values are never padded.
            if (min < ten && min >= 0) {
                viewHolder.tvMinTemperature.setText("0" + Math.round(item.getTemperatureMin()));
            } else {
                viewHolder.tvMinTemperature.setText("" + Math.round(item.getTemperatureMin()));
            }
            if (max < ten && max >= 0) {
                viewHolder.tvMaxTemperature.setText("0" + Math.round(item.getTemperatureMax()));
            } else {
                viewHolder.tvMaxTemperature.setText("" + Math.round(item.getTemperatureMax()));
            }
        } else {
            // Same padding test as above, applied to the converted values, so a Celsius reading
            // that rounds to 7 shows as "07".
            if (metricMax < ten && metricMax >= 0) {
                viewHolder.tvMaxTemperature.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMax())));
            } else {
                viewHolder.tvMaxTemperature.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMax())));
            }
            if (metricMin < ten && metricMin >= 0) {
                viewHolder.tvMinTemperature.setText("0" + Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMin())));
            } else {
                viewHolder.tvMinTemperature.setText("" + Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperatureMin())));
            }
        }
        // The listener is set only when clickListener exists, so rows in a list without a listener
        // do not respond to taps.
        if (this.clickListener != null) {
            viewHolder.tvDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdapterWeatherDay.this.clickListener != null) {
                        // The position is captured when the row is bound and passed on with false
                        // as the third argument.
                        AdapterWeatherDay.this.clickListener.onItemClick(view, position, false);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        this.bindDay((AdapterWeatherDay.ViewHolder) holder, position);
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter. ButterKnife.bind
     * fills the annotated fields from the row view when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.ll_day)
        RelativeLayout llDay;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_temperature_max)
        TextView tvMaxTemperature;
        @BindView(R.id.tv_temperature_min)
        TextView tvMinTemperature;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list passed to the constructor, so a null list
        // would throw here.
        return this.days.size();
    }
}
