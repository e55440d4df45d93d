package com.torvinix.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.torvinix.weather.activities.BaseActivity;
import com.torvinix.weather.activities.MyLocationActivity;
import com.torvinix.weather.activities.radar.RadarActivity;
import com.torvinix.weather.fragments.HourlyByTimeFragment;
import com.torvinix.weather.fragments.NavigationDrawerFragment;
import com.torvinix.weather.fragments.WeatherListDayFragment;
import com.torvinix.weather.fragments.WeatherListHourFragment;
import com.torvinix.weather.models.LocationNetwork;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.service.LocationService;
import com.torvinix.weather.weather.customview.CustomViewPager;
import com.torvinix.weather.weather.customview.DialogUnitSettings;
import com.torvinix.weather.weather.indicator.CirclePageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import unnamed.AddressPagerAdapter;
import unnamed.InfinitePageChangeListener;
import unnamed.LocaleHelper;
import unnamed.LocationDetector;
import unnamed.LockListener;
import unnamed.RateDialogPrefs;
import unnamed.WeatherCache;
import unnamed.WeatherPrefs;
import unnamed.WeatherRequestType;
import unnamed.WeatherUtils;

/**
 * Main screen: a pager of HomeFragment pages, one per address (the current location first when it
 * is on), with the drawer, a title and background that follow the shown page, and detail lists
 * opened over the pager.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, LockListener {
    private static final int REQUEST_MY_LOCATION = 110;
    private static final int REQUEST_RADAR = 111;
    private static MainActivity instance;

    @BindView(R.id.ivBackGroundHome)
    ImageView ivBackGroundHome;
    @BindView(R.id.ivGiftHome)
    ImageView ivGiftHome;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivLockHome)
    ImageView ivLockHome;
    @BindView(R.id.llLockHome)
    LinearLayout llLockHome;
    @BindView(R.id.indicatorHome)
    CirclePageIndicator indicatorHome;
    @BindView(R.id.tvLockHome)
    TextView tvLockHome;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.rlOptionHome)
    RelativeLayout rlOptionHome;
    @BindView(R.id.rlSplash)
    View rlSplash;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progress_loading)
    AVLoadingIndicatorView mProgressLoading;

    public WeatherListDayFragment dayFragment;
    public WeatherListHourFragment hourFragment;
    public HourlyByTimeFragment hourlyFragment;
    /**
     * Set when the app was opened from the weather news "app settings" link; the drawer reads and
     * clears it.
     */
    public boolean openSettingsRequested = false;

    private DrawerLayout drawerLayout;
    private LockListener lockListener;
    private AddressPagerAdapter pagerAdapter;
    private ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Whether the pending overlay-permission request (1102) is for the lock screen or for the
     * weather news. The drawer's lock toggle asks without the dialog, so true is the default.
     */
    private boolean overlayForLockScreen = true;

    /**
     * The fragments read this when they are created.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which may recreate saved fragments that already call
        // getInstance().
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationDrawerFragment drawerFragment = new NavigationDrawerFragment();
        // commitNow attaches the fragment at once, so setUpDrawer and setListener act on a
        // fragment that exists.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, drawerFragment).commitNow();
        drawerFragment.setUpDrawer(R.id.navigation_drawer, drawerLayout, mToolbar);
        drawerFragment.setListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);

        rlOptionHome.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        ivLocation.setOnClickListener(v -> openMyLocation());
        llLockHome.setOnClickListener(v -> turnOnLockScreen());
        onLockSettingChanged(WeatherPrefs.isScreenLocked(), "LOCK_SETTINGS");
        // The lock service is restarted only when its overlay window is allowed.
        if (WeatherPrefs.isScreenLocked() && WeatherUtils.hasOverlayPermission(this)) {
            BaseApplication.startLockService(this);
        }

        // A widget tap opens the page of the widget's address.
        Intent intent = getIntent();
        // The widget's address name is used only when KEY_HAS_WIDGET is set; null selects the
        // first page.
        setupPages(intent.getBooleanExtra("KEY_HAS_WIDGET", false) ? intent.getStringExtra("KEY_LOCATION_WIDGET") : null);
        if (intent.hasExtra("OPEN_APP_SETTINGS")) {
            openSettingsRequested = true;
            drawerLayout.openDrawer(GravityCompat.START);
        }
        rlSplash.setVisibility(View.GONE);
        RateDialogPrefs.saveAndCheckRate(this, 3, "https://play.google.com/store/apps/details?id=" + getPackageName(), LocaleHelper.getLanguage(this));
    }

    /**
     * Builds one page per address between the adapter's two loop pages and shows the page whose
     * address has the given name (the first one when none has).
     */
    private void setupPages(String selectedName) {
        // Reloaded from the cache on every call, so a changed address list replaces all pages.
        addresses = new ArrayList<>(WeatherCache.getAddressList(this));
        indicatorHome.setPageCount(addresses.size());
        // With no address there is nothing to show; the picker's result reaches onActivityResult,
        // which calls this again because pagerAdapter is still null.
        if (addresses.isEmpty()) {
            openMyLocation();
            return;
        }
        pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(), addresses);
        // Listeners from an earlier call refer to the old adapter, so they are dropped before new
        // ones are added.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new InfinitePageChangeListener(viewPager, pagerAdapter, addresses));
        // With 3 addresses the pager has positions 0 to 4: position 1 shows dot 0, position 3 dot
        // 2, loop page 4 dot 0 and loop page 0 dot 2.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 and the last one are the loop pages; the indicator counts real pages.
                indicatorHome.setCurrentItem((position - 1 + addresses.size()) % addresses.size());
            }
        });
        selectPage(selectedName);
        // The current-location entry has no place yet: look it up from the IP address.
        if (addresses.get(0).isCurrentAddress && addresses.get(0).getGeometry() == null) {
            // This activity is passed as the listener; onSuccess saves the place and rebuilds the
            // pages.
            new LocationDetector(this).detectLocation(this);
        }
    }

    /**
     * Pager positions are the address index plus one, as position 0 is a loop page; e.g. the third
     * address is position 3. Names match ignoring case; null or no match gives position 1.
     */
    private void selectPage(String name) {
        int item = 1;
        for (int i = 0; i < addresses.size(); i++) {
            if (name != null && name.equalsIgnoreCase(addresses.get(i).getFormatted_address())) {
                item = i + 1;
                break;
            }
        }
        // Moving to the position already shown fires no page change, so that page is refreshed
        // directly.
        if (viewPager.getCurrentItem() == item) {
            pagerAdapter.refreshPageAt(item);
        } else {
            viewPager.setCurrentItem(item, false);
        }
    }

    @Override
    public void onSuccess(WeatherRequestType request, String data, String searchText) {
        if (request == WeatherRequestType.CURRENT_LOCATION_IP) {
            try {
                // An empty or malformed answer throws here or below and is only logged; the pages
                // stay as they were.
                LocationNetwork location = new Gson().fromJson(data, LocationNetwork.class);
                // Named "City,Country" with no space after the comma.
                LocationService.saveCurrentAddress(this, location.getCity() + "," + location.getCountry(), location.getLatitude(), location.getLongitude());
                setupPages(null);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.activate();
    }

    @Override
    public void onPause() {
        BaseApplication.deactivate();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A newer instance may have replaced this one before the old one is destroyed; only a
        // reference to this one is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public TextView getLockTextView() {
        return tvLockHome;
    }

    public void showTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackgroundImageRes(int imageRes) {
        ivBackGroundHome.setImageResource(imageRes);
    }

    /**
     * A detail list with nothing to show leaves this image behind it.
     */
    public void showEmptyState(int imageRes) {
        setBackgroundImageRes(imageRes);
    }

    public void setLocationClickable(boolean clickable) {
        ivLocation.setClickable(clickable);
    }

    public void setLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    public void openRadar() {
        Intent intent = new Intent(this, RadarActivity.class);
        // pagerAdapter stays null until setupPages finds at least one address; then a null address
        // is passed on.
        Address address = pagerAdapter == null ? null : pagerAdapter.getAddress(viewPager.getCurrentItem());
        intent.putExtra("ADDRESS_ID", WeatherCache.getAddressLabel(address));
        startActivityForResult(intent, REQUEST_RADAR);
    }

    public void openMyLocation() {
        startActivityForResult(new Intent(this, MyLocationActivity.class), REQUEST_MY_LOCATION);
    }

    /**
     * Shows a detail page over the pager; back closes it again.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // add, not replace: the pager stays underneath. Without the back stack entry, back and the
        // home arrow do not close the page.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Detail pages set their own toolbar and lock the drawer; both are given back once the last
     * one is closed.
     */
    private void onBackStackChanged() {
        // Only once the last detail page is gone; while pages remain, the top one keeps its
        // toolbar and lock.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes a detail page when one is open; otherwise the default handling
        // runs.
        if (item.getItemId() == android.R.id.home && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the drawer, then the detail pages, and only then the app.
     */
    @Override
    protected synchronized void finishOnce() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.finishOnce();
        }
    }

    /**
     * 0 is the settings entry, 1 the weather entry, which closes any detail page.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        if (position == 0) {
            // On the back stack, as its Save closes it through onBackPressed.
            DialogUnitSettings.newInstance().show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "dialog");
        } else {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Unlocked here as well, since a detail page may have locked the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The lock shortcut on the toolbar is offered while the lock screen is off.
     */
    @Override
    public void onLockSettingChanged(boolean enabled, String source) {
        llLockHome.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void turnOnLockScreen() {
        // Continues in onOverlayPermissionResult, which calls this again once the permission is
        // granted.
        if (!WeatherUtils.hasOverlayPermission(this)) {
            showOverlayPermissionDialog(true);
            return;
        }
        SPUtils.getInstance().put("KEY_LOCK_SCREEN", true);
        BaseApplication.startLockService(this);
        // lockListener must have been given through setLockListener before this runs; it and the
        // toolbar shortcut are both told.
        lockListener.onLockSettingChanged(true, "LOCK_SETTINGS");
        onLockSettingChanged(true, "LOCK_SETTINGS");
    }

    /**
     * Explains and asks for the overlay permission that the lock screen (true) or the weather news
     * (false) needs; nothing happens when it is already granted.
     */
    public void showOverlayPermissionDialog(boolean lockScreen) {
        if (WeatherUtils.hasOverlayPermission(this)) {
            return;
        }
        // Read by onOverlayPermissionResult, which runs when settings return or at once on cancel.
        overlayForLockScreen = lockScreen;
        new MaterialDialog.Builder(this).content(R.string.overlay_permission_message)
                .positiveText(R.string.action_dialog_ok).onPositive((dialog, which) -> WeatherUtils.requestOverlayPermission(this))
                .negativeText(R.string.button_cancel).onNegative((dialog, which) -> onOverlayPermissionResult())
                .show();
    }

    /**
     * Without the permission the feature it was asked for is switched off again.
     */
    private void onOverlayPermissionResult() {
        boolean granted = WeatherUtils.hasOverlayPermission(this);
        if (!overlayForLockScreen) {
            if (!granted) {
                WeatherPrefs.setWeatherNewsEnabled(false);
            }
        } else if (granted) {
            turnOnLockScreen();
        } else {
            lockListener.onLockSettingChanged(false, "LOCK_SETTINGS");
        }
        // Back to the default for requests the drawer toggle starts without this dialog.
        overlayForLockScreen = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled whatever the result code; the permission itself is checked again.
        if (requestCode == 1102) {
            onOverlayPermissionResult();
        } else if (resultCode == RESULT_OK && data != null) {
            // My locations returns the chosen address, the radar the one it showed last.
            String name = data.getStringExtra(requestCode == REQUEST_RADAR ? "ADDRESS_NAME" : "KEY_FORMATTED_ADDRESS");
            // Rebuilt when the list changed or no pages exist yet; otherwise only the named page
            // is shown.
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED") || pagerAdapter == null) {
                setupPages(name);
            } else if (name != null) {
                selectPage(name);
            }
        }
    }
}
