package com.torvinix.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvinix.weather.R;
import com.torvinix.weather.models.location.Address;

import java.util.ArrayList;

import unnamed.AdapterItemListener;

/**
 * Search results of SearchLocationActivity, one row per address; a tap on a row is handed to the
 * listener with the row view and its position.
 */
public class AdapterSearch extends BaseAdapter {
    private Context context;
    private ArrayList<Address> addresses;
    private AdapterItemListener listener;

    /**
     * The list is held, not copied; changes to it show after notifyDataSetChanged.
     */
    public AdapterSearch(Context context, ArrayList<Address> addresses, AdapterItemListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep their view; text and click listener are set again for each
            // position, so no row keeps an old one.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_search, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvSearchLocation)).setText(addresses.get(position).getFormatted_address());
        // The row's own id is the one the activity accepts as a selection.
        convertView.setOnClickListener(v -> listener.onItemClick(v, position, false));
        return convertView;
    }
}
