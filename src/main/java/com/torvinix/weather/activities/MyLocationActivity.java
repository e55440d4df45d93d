/*
 * Lists the saved locations and lets the user toggle use of the current location, add places
 * through SearchLocationActivity, and select or delete entries in an edit mode. The address list
 * is read again from WeatherPrefs whenever it may have changed, and a new adapter is built around
 * the new list. addressesChanged records any change so the result intent can carry the change flag
 * back to the caller. Back key, system back and toolbar arrow all end in finishWithResult, which
 * refuses to close when no location is available; tapping a row returns its formatted address
 * instead.
 */
package com.torvinix.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvinix.weather.adapters.AdapterMyLocation;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdViewHelper;
import unnamed.AdapterItemListener;
import unnamed.FeatureFlags;
import unnamed.WeatherPrefs;
import unnamed.WeatherUtils;

public class MyLocationActivity extends BaseActivity implements AdapterMyLocation.Callback, AdapterItemListener {
    @BindView(2131296679)
    RecyclerView rvMyLocation;
    @BindView(2131296765)
    ToggleButton tgCurrentLocation;
    @BindView(2131296472)
    ImageView ivDeleteLocation;
    @BindView(2131296473)
    ImageView ivEditLocation;
    @BindView(2131296532)
    LinearLayout llAddLocation;
    @BindView(2131296539)
    LinearLayout llBannerBottonEdit;
    @BindView(2131296781)
    Toolbar toolbarEdit;
    /**
     * Set by any toggle, add or adapter data change and never reset, so once true every result
     * intent of this screen carries the change flag.
     */
    private boolean addressesChanged;
    /**
     * Held by the adapter, so each reload of this list is followed by building a new adapter
     * around it.
     */
    private ArrayList<Address> addresses;
    private boolean currentLocationEnabled;
    private AdapterMyLocation adapter;
    private Address selectedAddress;
    /**
     * Whether rows are selectable and the delete icon replaces the edit icon; entered only by
     * enterEditMode and left only when delete is pressed with nothing selected.
     */
    private boolean editMode;

    public MyLocationActivity() {
        this.addressesChanged = false;
        this.addresses = new ArrayList<>();
        this.currentLocationEnabled = false;
        this.editMode = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492892);
        ButterKnife.bind(this);
        this.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showBanner();
    }

    private void showBanner() {
        // Called from onResume, so the banner is loaded again each time the screen comes back.
        if (FeatureFlags.FLAG_DISABLED) {
            AdViewHelper.loadAd(this.llBannerBottonEdit, AdConfig.DEFAULT);
        }

    }

    private void initViews() {
        this.addresses = WeatherPrefs.loadAddressList(this);
        if (this.addresses.size() > 0) {
            this.selectedAddress = this.addresses.get(0);
        }

        this.adapter = new AdapterMyLocation(this, this.addresses, this.editMode, this, this);
        this.rvMyLocation.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        this.rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        this.rvMyLocation.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();

        this.ivDeleteLocation.setVisibility(View.GONE);
        this.toolbarEdit.setNavigationIcon(2131231169);
        // The toggle starts from the stored KEY_CURRENT_LOCATION flag; setChecked runs before the
        // listener is attached, so restoring this state does not refresh widgets or mark the list
        // changed.
        this.currentLocationEnabled = SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        this.tgCurrentLocation.setChecked(this.currentLocationEnabled);
        this.tgCurrentLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.onCurrentLocationToggled(buttonView, isChecked);
        });
        this.toolbarEdit.setNavigationOnClickListener(view -> {
            this.onNavigateBackClick(view);
        });
        this.ivEditLocation.setOnClickListener(view -> {
            this.onEditClick(view);
        });
        this.ivDeleteLocation.setOnClickListener((view) -> {
            this.onDeleteClick(view);
        });
        this.llAddLocation.setOnClickListener(this::onAddLocationClick);
        // Edit is hidden while no address is stored, since there is nothing to select.
        if (WeatherPrefs.loadAddressList(this).size() == 0) {
            this.ivEditLocation.setVisibility(View.GONE);
        } else {
            this.ivEditLocation.setVisibility(View.VISIBLE);
        }

    }



    private void onCurrentLocationToggled(final CompoundButton buttonView, final boolean isChecked) {
        // Toggling counts as a location change for the result intent; the choice is persisted
        // before widgets are refreshed and the notification service is started.
        this.addressesChanged = true;
        if (isChecked) {
            SPUtils.getInstance().put("KEY_CURRENT_LOCATION", true);
            this.currentLocationEnabled = true;
        } else {
            SPUtils.getInstance().put("KEY_CURRENT_LOCATION", false);
            this.currentLocationEnabled = false;
        }

        WeatherUtils.updateAllWidgets(this.getContext());
        this.updateNotificationService();
    }

    private void onNavigateBackClick(View view) {
        this.finishWithResult();
    }

    private void onEditClick(View view) {
        this.enterEditMode();
    }

    private void onDeleteClick(View view) {
        if (this.adapter == null) {
            return;
        }
        // Pressing delete with nothing selected acts as cancel: it leaves edit mode and restores
        // the edit icon instead of opening a dialog.
        if (this.adapter.isSelectionEmpty()) {
            this.editMode = false;
            this.ivDeleteLocation.setVisibility(View.GONE);
            this.ivEditLocation.setVisibility(View.VISIBLE);
            this.adapter.setSelectMode(false);
            return;
        }
        this.adapter.showDeleteDialog(0);
    }

    private void onAddLocationClick(View view) {
        Intent intent = new Intent(this, SearchLocationActivity.class);
        // Request code 115 is the one onActivityResult handles to reload the list after a search.
        this.startActivityForResult(intent, 115);
    }

    @Override
    public synchronized void finishOnce() {
        this.finishWithResult();
    }

    // Refuses to close while neither a saved address nor the current location is available.
    private void finishWithResult() {
        // For example, with no saved addresses and KEY_CURRENT_LOCATION false a toast is shown and
        // the screen stays open; with one saved address it finishes with RESULT_OK.
        boolean hasCurrentLocation = SPUtils.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        if (WeatherPrefs.loadAddressList(this.getContext()).size() == 0 && !hasCurrentLocation) {
            ToastUtils.showShort(2131624267);
        } else {
            Intent resultIntent = new Intent();
            this.setResult(RESULT_OK, resultIntent);
            if (this.addressesChanged) {
                resultIntent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            }

            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super offers the result to the attached fragments first.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 115:
                    this.addressesChanged = true;
                    this.addresses = WeatherPrefs.loadAddressList(this);
                    // Selections are read from the old adapter before it is replaced, so rows
                    // chosen in edit mode stay chosen.
                    List<String> selectedAddresses = new ArrayList<>();
                    if (this.adapter != null) {
                        selectedAddresses = this.adapter.getSelectedAddresses();
                    }

                    this.adapter = new AdapterMyLocation(this, this.addresses, this.editMode, this, this);
                    this.adapter.setSelectedAddresses(selectedAddresses);
                    this.rvMyLocation.setAdapter(this.adapter);
                    this.adapter.notifyDataSetChanged();
                    // Icons follow the list: none when it is empty, delete in edit mode, edit
                    // otherwise.
                    if (WeatherPrefs.loadAddressList(this).size() == 0) {
                        this.ivEditLocation.setVisibility(View.GONE);
                        this.ivDeleteLocation.setVisibility(View.GONE);
                    } else if (this.editMode) {
                        this.ivDeleteLocation.setVisibility(View.VISIBLE);
                    } else {
                        this.ivEditLocation.setVisibility(View.VISIBLE);
                    }

                    this.updateNotificationService();
            }
        }

    }

    private void updateNotificationService() {
        // The service is only ever started here, and only while the ongoing notification option is
        // on.
        boolean isShowNotificationOnGoing = SPUtils.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
        if (isShowNotificationOnGoing) {
            ServiceUtils.startService(NotificationService.class);
        }

    }

    private void enterEditMode() {
        // Further taps do nothing once edit mode is on.
        if (!this.editMode) {
            this.editMode = true;
            this.ivDeleteLocation.setVisibility(View.VISIBLE);
            this.ivEditLocation.setVisibility(View.GONE);
            ToastUtils.showShort(2131624141);
            if (this.adapter == null) {
                this.adapter = new AdapterMyLocation(this, this.addresses, this.editMode, this, this);
                this.rvMyLocation.setAdapter(this.adapter);
            } else {
                this.adapter.setSelectMode(this.editMode);
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View v, int position, boolean isAll) {
        // Only the view with this id returns a location; the caller gets the chosen formatted
        // address plus the change flag if the list was edited.
        if (v.getId() == 2131296553) {
            Intent intent = new Intent();
            if (this.addressesChanged) {
                intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            }

            intent.putExtra("KEY_FORMATTED_ADDRESS", this.addresses.get(position).getFormatted_address());
            this.setResult(RESULT_OK, intent);
            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        this.finishWithResult();
    }

    @Override
    public void onDataChanged() {
        // Outside edit mode the list and adapter are kept as they are; only in edit mode are they
        // reloaded from WeatherPrefs.
        if (this.editMode) {
            this.addresses = WeatherPrefs.loadAddressList(this);
            this.adapter = new AdapterMyLocation(this, this.addresses, this.editMode, this, this);
            this.rvMyLocation.setAdapter(this.adapter);
        }

        this.addressesChanged = true;
        // Visibility is decided from the field list, which outside edit mode is the one loaded
        // earlier.
        if (this.addresses.size() == 0) {
            this.ivEditLocation.setVisibility(View.GONE);
            this.ivDeleteLocation.setVisibility(View.GONE);
        } else if (this.editMode) {
            this.ivDeleteLocation.setVisibility(View.VISIBLE);
        } else {
            this.ivEditLocation.setVisibility(View.VISIBLE);
        }

        this.updateNotificationService();
    }
}
