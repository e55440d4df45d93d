/*
 * Renders one row per DataDay. Each row shows a short day name in the given time zone, a summary
 * icon, a precipitation-type icon and the precipitation probability as a whole percentage. Icons
 * and date text come from WeatherUtils, and onCreateViewHolder and onBindViewHolder delegate to
 * inflateViewHolder and bindItem. Tapping the day label reports the row's position to the
 * AdapterItemListener when one is set.
 */
package com.torvinix.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvinix.weather.R;
import com.torvinix.weather.models.weather.DataDay;

import java.util.ArrayList;

import unnamed.AdapterItemListener;
import unnamed.WeatherUtils;

public class AdapterWeatherDaily extends RecyclerView.Adapter<AdapterWeatherDaily.ViewHolder> {
    private Context context;
    private ArrayList<DataDay> dataDays;
    private String timeZone;
    private AdapterItemListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return inflateViewHolder(container, viewType);
    }

    public AdapterWeatherDaily(Context context, ArrayList<DataDay> dataDays, String timeZone, AdapterItemListener listener) {
        this.context = context;
        this.dataDays = dataDays;
        this.timeZone = timeZone;
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, so the row uses that
        // context's theme.
        return new ViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.listitem_weather_daily, container, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        DataDay item = dataDays.get(position);

        // getTime is multiplied by 1000L, treating it as seconds and producing milliseconds as a
        // long. The pattern EEE gives the abbreviated weekday name.
        holder.tvDay.setText(WeatherUtils.formatDateInZone(item.getTime() * 1000L, timeZone, "EEE"));

        holder.ivSummary.setImageResource(WeatherUtils.getWeatherIconRes(item.getIcon()));

        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The probability is read as a fraction and truncated: "0.37" gives 37 and "0.999"
            // gives 99. A null value counts as "0", and text that does not parse falls back to 0,
            // so the label is always a number followed by %.
            int value = (int) (Float.parseFloat(item.getPrecipProbability() == null ? "0" : item.getPrecipProbability()) * 100);
            stringBuilder.append(value);
        } catch (NumberFormatException e) {
            stringBuilder.append("0");
        }

        stringBuilder.append("%");

        holder.ivRainProbability.setImageResource(WeatherUtils.getPrecipIconRes(item.getPrecipType()));
        holder.tvRainProbability.setText(stringBuilder.toString());

        // Only the day label is clickable. The position is captured at bind time, and a null
        // listener makes the tap do nothing.
        holder.tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, position, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataDays.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_rain_probability)
        ImageView ivRainProbability;

        @BindView(R.id.iv_summary)
        ImageView ivSummary;

        @BindView(R.id.tv_day)
        TextView tvDay;

        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
