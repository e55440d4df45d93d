/*
 * Lists saved addresses in one of two modes. Normally each row shows a delete icon and a row click
 * goes to AdapterItemListener. In select mode the icon is hidden, and a row click adds or removes
 * the row's formatted address in selectedAddresses, which highlights the row. Deletion always goes
 * through a confirmation dialog. On confirm, select mode removes every selected address by name
 * from WeatherPrefs; otherwise the single row is removed by index from both the list and
 * WeatherPrefs. Both paths end with Callback.onDataChanged.
 */
package com.torvinix.weather.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.torvinix.weather.models.location.Address;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterItemListener;
import unnamed.WeatherPrefs;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class AdapterMyLocation extends RecyclerView.Adapter<AdapterMyLocation.ViewHolder> {
    private Context context;
    private ArrayList<Address> addresses = new ArrayList<>();
    private AdapterItemListener listener;
    private Callback callback;
    private boolean selectMode = false;
    /**
     * Holds formatted address strings, not positions, so selection is matched by text. Rows with
     * equal formatted addresses are highlighted and toggled together.
     */
    private List<String> selectedAddresses = new ArrayList<>();

    public AdapterMyLocation(Context context, ArrayList<Address> addresses, boolean selectMode, AdapterItemListener listener, Callback callback) {
        this.context = context;
        this.addresses = addresses;
        this.selectMode = selectMode;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Returns the adapter's own list, so callers see and can change the live selection.
     */
    public List<String> getSelectedAddresses() {
        return selectedAddresses;
    }

    public void setSelectedAddresses(List<String> selectedAddresses) {
        this.selectedAddresses = selectedAddresses;
    }

    /**
     * Switching modes in either direction discards the current selection and rebinds every row, so
     * the delete icon and highlight match the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedAddresses.clear();
        notifyDataSetChanged();
    }

    public boolean isSelectionEmpty() {
        return selectedAddresses.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        return inflateViewHolder(container, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup container, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.listitem_mylocation, container, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        // The background is reset first because holders are recycled; otherwise a row could keep
        // another row's highlight.
        holder.llMyLocation.setBackgroundColor(Color.TRANSPARENT);

        if (selectMode) {
            holder.ivDelete.setVisibility(View.GONE);

            if (selectedAddresses.contains(addresses.get(position).getFormatted_address()))
                holder.llMyLocation.setBackgroundColor(Color.parseColor("#81BEF7"));
        } else
            holder.ivDelete.setVisibility(View.VISIBLE);

        holder.tvInfoLocation.setText(addresses.get(position).getFormatted_address());

        // The listeners capture the position at bind time, which is why deleteAt rebinds the rows
        // after a removed one.
        holder.ivDelete.setOnClickListener(v -> onDeleteClick(position, v));

        holder.llMyLocation.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onDeleteClick(int position, View view) {
        showDeleteDialog(position);
    }

    private void onItemClick(int position, View view) {
        if (selectMode)
            toggleSelection(addresses.get(position).getFormatted_address());
        else
            listener.onItemClick(view, position, false);
    }

    /**
     * Rebinding every row after each toggle redraws the highlight of the affected row.
     */
    private void toggleSelection(String address) {
        if (selectedAddresses.contains(address))
            selectedAddresses.remove(address);
        else
            selectedAddresses.add(address);

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.ll_my_location)
        LinearLayout llMyLocation;

        @BindView(R.id.tv_info_location)
        TextView tvInfoLocation;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public void showDeleteDialog(int position) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_title_delete)
                .content(R.string.dialog_message_delete)
                .positiveText(R.string.button_delete)
                .onPositive((dialog, which) -> onConfirmDelete(position, dialog, which))
                .negativeText(R.string.button_cancel)
                .show();
    }

    /**
     * The branch is chosen by the mode at confirm time. In select mode the position is ignored and
     * the whole selection is deleted.
     */
    private void onConfirmDelete(int position, MaterialDialog dialog, DialogAction which) {
        if (selectMode)
            deleteSelected();
        else
            deleteAt(position);
    }

    /**
     * Only the stored addresses change here; this adapter's addresses list is not modified, and
     * the caller is told through onDataChanged.
     */
    private void deleteSelected() {
        for (int i = 0; i < selectedAddresses.size(); i++)
            WeatherPrefs.removeAddressByName(context, selectedAddresses.get(i));

        selectedAddresses.clear();

        callback.onDataChanged();
    }

    /**
     * Removing the same index from the list and from WeatherPrefs assumes both hold the addresses
     * in the same order. notifyItemRangeChanged rebinds the rows from position onward, so their
     * click lambdas capture their new indices.
     */
    private void deleteAt(int position) {
        addresses.remove(position);
        WeatherPrefs.removeAddressAt(context, position);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, addresses.size());

        callback.onDataChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public interface Callback {
        void onDataChanged();
    }
}
