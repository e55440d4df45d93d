/*
 * Shows hourly forecasts in a RecyclerView, with a wider row layout that includes precipitation.
 * For each DataHour it binds a condition icon, a clock time in 12- or 24-hour form and a
 * precipitation-type icon with a chance-of-rain percentage. The time label's width is changed on
 * every bind to fit the chosen clock format, so recycled rows stay the same size. Settings come
 * from the constructor and stay fixed.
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

import com.blankj.utilcode.util.SizeUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.weather.DataHour;

import java.util.ArrayList;

import unnamed.HomeClickListener;
import unnamed.PagerItemListener;
import unnamed.TimeFormatter;
import unnamed.WeatherUtils;

public class AdapterWeatherHourly extends RecyclerView.Adapter {

    protected Context context;
    private ArrayList<DataHour> hours;
    private HomeClickListener callback;
    private PagerItemListener listener;
    private int timeOffset = 0;
    private boolean use12Hour;
    public int selectedPosition = 0;
    private boolean useFahrenheit;

    public AdapterWeatherHourly(Context context,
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
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_hourly, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    public void bindHourly(final AdapterWeatherHourly.ViewHolder viewHolder, final int position) {
        DataHour item = this.hours.get(position);
        // This cast assumes tv_hour sits directly inside a LinearLayout in item_weather_hourly;
        // with any other parent it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvHour.getLayoutParams();
        viewHolder.ivIconHourly.setImageResource(WeatherUtils.getConditionIcon(item.getSummary(), item.getIcon(), true));
        if (this.use12Hour) {
            // 12-hour labels such as "03:00 pm" need more room than "15:00", so the label is 70dp
            // wide here and 50dp in 24-hour mode.
            params.width = SizeUtils.dp2px(70.0f);
            viewHolder.tvHour.setText(TimeFormatter.formatTime(item.getTime() * 1000L, this.timeOffset, "hh:mm a").toLowerCase().replaceAll("\\.", ""));
        } else {
            params.width = SizeUtils.dp2px(50.0f);
            viewHolder.tvHour.setText(TimeFormatter.formatTime(item.getTime() * 1000L, this.timeOffset, "HH:mm"));
        }
        // The same params object was changed in place, and setting it again makes the view lay
        // itself out with the new width.
        viewHolder.tvHour.setLayoutParams(params);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // The probability arrives as a string fraction: "0.35" becomes 35, and "0.999" becomes
            // 99 because the int cast truncates. A null probability counts as "0".
            stringBuilder.append((int) (Float.parseFloat(item.getPrecipProbability() == null ? "0" : item.getPrecipProbability()) * 100.0f));
        } catch (NumberFormatException e) {
            // A non-numeric string shows as "0%" instead of crashing the bind.
            stringBuilder.append("0");
        }
        stringBuilder.append("%");
        // The precipitation icon is set from getPrecipType regardless of the percentage, so a 0%
        // hour still shows an icon.
        viewHolder.ivRainProbability.setImageResource(WeatherUtils.getPrecipIconRes(item.getPrecipType()));
        viewHolder.tvRainProbability.setText(stringBuilder.toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder always comes from createItemViewHolder, so the cast to this adapter's
        // ViewHolder holds.
        this.bindHourly((AdapterWeatherHourly.ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon_hourly)
        ImageView ivIconHourly;
        @BindView(R.id.iv_rain_probability)
        ImageView ivRainProbability;
        @BindView(R.id.ll_hour)
        LinearLayout llHour;
        @BindView(R.id.tv_hour)
        TextView tvHour;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which the adapter reads but never
        // changes.
        return this.hours.size();
    }
}
