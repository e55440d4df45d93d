/*
 * Shows a two-column grid of widget preview cards and swaps in the widget guide fragment when a
 * card or the guide menu item is tapped. The guide goes into R.id.container on the back stack. The
 * guide menu item is hidden while the guide shows and made visible again on back. menu is null
 * until onCreateOptionsMenu runs, so each use checks it first.
 */
package com.torvinix.weather.widgets.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.torvinix.weather.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocaleHelper;
import unnamed.WeatherUtils;
import unnamed.WidgetGuideItem;

public class AppWidgetsGuideActivity extends AppCompatActivity implements AppWidgetPreviewAdapter.OnCardClickListener {
    private Context context;

    @BindView(R.id.rv_app_widgets)
    RecyclerView rvAppWidgets;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    private AppWidgetPreviewAdapter widgetAdapter;
    /**
     * Filled by loadWidgetItems before setupRecyclerView hands this same list to the adapter.
     */
    private List<WidgetGuideItem> widgetItems = new ArrayList<>();
    private Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_widgets_guide);
        // context must be set before setupRecyclerView, which passes it to the adapter and the
        // layout manager.
        context = this;
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Enables the toolbar's up button, which is handled through onSupportNavigateUp() below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Items are loaded before the adapter is created, so the first layout already has all 16
        // cards.
        loadWidgetItems();
        setupRecyclerView();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource this activity reads, including the getString calls in loadWidgetItems,
        // goes through the context returned by LocaleHelper.wrap.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public void setupRecyclerView() {
        widgetAdapter = new AppWidgetPreviewAdapter(context, widgetItems, this);
        rvAppWidgets.setLayoutManager(new GridLayoutManager(context, 2));
        rvAppWidgets.setAdapter(widgetAdapter);
    }

    private void loadWidgetItems() {
        // Clearing first keeps a repeated call from adding the cards twice.
        widgetItems.clear();
        String strExtended = getString(R.string.widget_extended_name);
        String strSecondary = getString(R.string.widget_secondary_name);

        // The eight extended cards (4x1 to 5x4) come first, then the eight secondary ones in the
        // same size order; each card gets its own randomWidgetBackground result.
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x1, strExtended + " [4x1]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x2, strExtended + " [4x2]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x3, strExtended + " [4x3]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x4, strExtended + " [4x4]", WeatherUtils.randomWidgetBackground()));

        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x1, strExtended + " [5x1]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x2, strExtended + " [5x2]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x3, strExtended + " [5x3]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x4, strExtended + " [5x4]", WeatherUtils.randomWidgetBackground()));


        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x1_lite, strSecondary + " [4x1]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x2_lite, strSecondary + " [4x2]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x3_lite, strSecondary + " [4x3]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_4x4_lite, strSecondary + " [4x4]", WeatherUtils.randomWidgetBackground()));

        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x1_lite, strSecondary + " [5x1]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x2_lite, strSecondary + " [5x2]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x3_lite, strSecondary + " [5x3]", WeatherUtils.randomWidgetBackground()));
        widgetItems.add(new WidgetGuideItem(R.drawable.widget_preview_5x4_lite, strSecondary + " [5x4]", WeatherUtils.randomWidgetBackground()));
    }

    public synchronized void showGuideFragment() {
        // The last argument adds the transaction to the back stack, so back returns to the grid.
        FragmentUtils.replace(getSupportFragmentManager(), AppWidgetsGuideFragment.newInstance(), R.id.container, true);
        if (menu != null)
            menu.findItem(R.id.mnu_guide).setVisible(false);
    }

    @Override
    public void onCardClick() {
        showGuideFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.global, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.mnu_guide) {
            showGuideFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The count is read before super.onBackPressed pops the guide, so the menu item is
        // restored only when leaving the guide.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null)
                menu.findItem(R.id.mnu_guide).setVisible(true);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so the menu item is restored the same way as with the
        // back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
