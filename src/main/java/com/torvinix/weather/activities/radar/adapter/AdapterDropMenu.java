/*
 * RecyclerView adapter listing radar types as a menu, highlighting the one whose type matches
 * selectedType and forwarding taps to a RadarTypeObserver. bindDropMenuHolder picks the active or
 * plain icon, background and text colour for each row. setSelectedType swaps the highlighted type
 * and rebinds every row. A tap only notifies the listener, so the highlight moves only when
 * setSelectedType is called.
 */
package com.torvinix.weather.activities.radar.adapter;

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
import com.torvinix.weather.models.radar.RadarType;

import java.util.List;

import unnamed.RadarTypeObserver;

public class AdapterDropMenu extends RecyclerView.Adapter {
    private Context context;
    private List<RadarType> radarTypes;
    private String selectedType;
    private RadarTypeObserver listener;

    public AdapterDropMenu(Context context, List<RadarType> radarTypes, RadarTypeObserver listener, String selectedType) {
        this.context = context;
        this.radarTypes = radarTypes;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        // Rebinding everything is needed because both the old and the new selected rows change
        // look, and the adapter keeps no record of their positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return radarTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDropMenuHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDropMenuHolder((DropMenuHolder) holder, position);
    }

    public DropMenuHolder createDropMenuHolder(ViewGroup parent, int type) {
        return new DropMenuHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_type_radar_menu, parent, false));
    }

    public void bindDropMenuHolder(DropMenuHolder holder, int position) {
        RadarType radarType = radarTypes.get(position);
        holder.tvTypeMapRadar.setText(radarType.title);
        // equalsIgnoreCase matches "Rain" against "rain", and a null selectedType leaves every row
        // unselected. Both branches set icon, background and text colour, so a recycled holder
        // never carries the selected look over from an earlier row.
        if (radarType.type.equalsIgnoreCase(selectedType)) {
            holder.ivTypeMapRadar.setImageResource(radarType.iconActive);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_radar_menu_selected);
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.color_blue_button_light));
        } else {
            holder.ivTypeMapRadar.setImageResource(radarType.icon);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_radar_menu);
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.color_gray_dark));
        }
        // The listener is replaced on every bind, so a recycled holder's tap always reports the
        // RadarType it now shows.
        holder.viewGroupRadar.setOnClickListener(view -> onTypeClicked(radarType, view));
    }

    private void onTypeClicked(RadarType radarType, View view) {
        listener.onRadarTypeChanged(radarType);
    }

    public class DropMenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_type_map_radar)
        ImageView ivTypeMapRadar;
        @BindView(R.id.tv_type_map_radar)
        TextView tvTypeMapRadar;
        @BindView(R.id.view_group_radar)
        ViewGroup viewGroupRadar;

        public DropMenuHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
