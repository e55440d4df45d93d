/*
 * Feeds a RecyclerView with one bar-chart column per BarChartItem, showing the item's min and max
 * temperature texts and a bar whose pixel height is computed from the item's values.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. The list is
 * held by reference and not copied, so callers must notify the adapter after changing it.
 */
package com.torvinix.weather.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.BarChartItem;

import java.util.List;

public class AdapterChartDaily extends RecyclerView.Adapter<AdapterChartDaily.ViewHolder> {
    private List<BarChartItem> items;

    public AdapterChartDaily(List<BarChartItem> items) {
        this.items = items;
    }

    @Override
    public AdapterChartDaily.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return inflateViewHolder(container, viewType);
    }

    public AdapterChartDaily.ViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        return new AdapterChartDaily.ViewHolder(LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.listitem_chart_daily, container, false));
    }

    @Override
    public void onBindViewHolder(AdapterChartDaily.ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        StringBuilder min = new StringBuilder();
        StringBuilder max = new StringBuilder();
        // Each value gets a leading space that trim removes again. On API 21 and above, a fixed
        // suffix character is appended to both values.
        min.append(" ");
        min.append(items.get(position).tempMin);
        max.append(" ");
        max.append(items.get(position).tempMax);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            min.append("\u1d52");
            max.append("\u1d52");
        }

        holder.tvTempMin.setText(min.toString().trim());
        holder.tvTempMax.setText(max.toString().trim());
        setBarHeight(holder.ivChart, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_chart)
        ImageView ivChart;

        @BindView(R.id.tv_temp_max)
        TextView tvTempMax;

        @BindView(R.id.tv_temp_min)
        TextView tvTempMin;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void setBarHeight(View bar, BarChartItem value) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            // The arithmetic is integer. For example, with dp2px(165) = 495 and progressMax 10,
            // 495 / 10 = 49; with max 30 and tempMax 25 the factor is 10 - 5 = 5, giving 245 px. A
            // zero progressMax throws ArithmeticException, and params that are not LinearLayout
            // params throw ClassCastException. Both are caught and logged, and the recycled view
            // keeps whatever height it already had.
            params.height = (SizeUtils.dp2px(165) / value.progressMax) * (value.progressMax - (value.max - value.tempMax));
            bar.setLayoutParams(params);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
