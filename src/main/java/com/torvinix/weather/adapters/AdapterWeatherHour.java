/*
 * Fills a RecyclerView with one compact row per DataHour, showing a condition icon, a rounded
 * temperature and a clock time. RecyclerView drives it through onCreateViewHolder and
 * onBindViewHolder, which hand off to createItemViewHolder and bindHour. The unit, the 12/24-hour
 * choice and the time offset are all fixed at construction and apply to every row.
 */
package com.torvinix.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinix.weather.R;
import com.torvinix.weather.models.weather.DataHour;

import java.util.ArrayList;

import unnamed.HomeClickListener;
import unnamed.PagerItemListener;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;

public class AdapterWeatherHour extends RecyclerView.Adapter {

    protected Context context;
    private ArrayList<DataHour> hours;
    private HomeClickListener callback;
    private PagerItemListener listener;
    /**
     * Passed to TimeFormatter.formatTime along with each hour's timestamp when the time label is
     * built.
     */
    private int timeOffset = 0;
    private boolean use12Hour;
    private boolean useFahrenheit;

    public AdapterWeatherHour(Context context,
                              ArrayList<DataHour> hours,
                              int timeOffset,
                              boolean useFahrenheit,
                              boolean use12Hour,
                              HomeClickListener callback,
                              PagerItemListener listener) {
        this.context = context;
        this.timeOffset = timeOffset;
        this.hours = hours;
        this.use12Hour = use12Hour;
        this.useFahrenheit = useFahrenheit;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, because RecyclerView adds it to
        // the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_hour, parent, false);
        return new ViewHolder(view);
    }

    public void bindHour(final AdapterWeatherHour.ViewHolder viewHolder, final int position) {
        // position must index into hours; a position past the end throws
        // IndexOutOfBoundsException.
        DataHour item = this.hours.get(position);
        viewHolder.ivIconHourly.setImageResource(WeatherUtils.getConditionIcon(item.getSummary(), item.getIcon(), true));
        if (this.useFahrenheit) {
            // As in the daily list, useFahrenheit shows the stored value and otherwise converts from
            // Fahrenheit; there is no zero padding here, so 5 shows as "5".
            viewHolder.tvTemperature.setText(String.valueOf(Math.round(item.getTemperature())));
        } else {
            viewHolder.tvTemperature.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(item.getTemperature()))));
        }
        if (this.use12Hour) {
            // The time is multiplied by 1000L so the arithmetic is done in long, turning seconds
            // into milliseconds without int overflow. Any periods in the AM/PM marker, as some
            // locales write it (for example "p.m."), are removed.
            viewHolder.tvHour.setText(TimeFormatter.formatTime(item.getTime() * 1000L, this.timeOffset, "hh:mm a").replaceAll("\\.", ""));
        } else {
            // In 24-hour mode no period stripping is needed, because the pattern has no AM/PM
            // marker.
            viewHolder.tvHour.setText(TimeFormatter.formatTime(item.getTime() * 1000L, this.timeOffset, "HH:mm"));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because createItemViewHolder is the only source of holders for this
        // adapter.
        this.bindHour((AdapterWeatherHour.ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon_hourly)
        ImageView ivIconHourly;
        @BindView(R.id.ll_hour)
        LinearLayout llHour;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_temperature)
        TextView tvTemperature;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given at construction; changes to that list need
        // the usual notify calls to be shown.
        return this.hours.size();
    }
}
