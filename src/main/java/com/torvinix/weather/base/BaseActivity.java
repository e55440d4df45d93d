/*
 * Base activity for the app's screens, wiring shared behaviour into the standard lifecycle. Every
 * context it runs with is wrapped by LocaleHelper. In onCreate it builds a MaterialDialog and
 * registers itself with two ad lifecycle observers and the temperature and wind-speed unit
 * registries. onDestroy dismisses the dialogs and removes it from those same four registries. It
 * also hides the soft keyboard on taps outside a focused EditText, and passes activity results on
 * to its fragments.
 */
package com.torvinix.weather.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Iterator;

import androidx.fragment.app.Fragment;
import unnamed.TemperatureUnitListener;
import unnamed.ListenerRegistry;
import unnamed.LocaleHelper;
import unnamed.WindSpeedUnitListener;
import unnamed.WeatherUtils;
import unnamed.WeatherActivityView;
import unnamed.AdConfig;
import com.afollestad.materialdialogs.MaterialDialog;

public abstract class BaseActivity extends AppCompatActivity implements WeatherActivityView, TemperatureUnitListener, WindSpeedUnitListener {
    private ProgressDialog progressDialog;

    /**
     * On each ACTION_DOWN, the raw touch point is tested against the focused EditText's global
     * visible rect. A touch outside it clears focus and hides the soft keyboard. Other focused
     * view types are left alone.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if ((view instanceof EditText)) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event is passed on in every case, so a tap that dismisses the keyboard still reaches
        // the view under it.
        return super.dispatchTouchEvent(ev);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The returned context is discarded here, so this call only matters for any side effects
        // of LocaleHelper.
        LocaleHelper.wrap(this);
    }

    public void attachBaseContext(Context base) {
        // Wrapping before the base context is attached makes resources for this activity resolve
        // through LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    public void onSubViewAttached() {
    }

    /**
     * Each registration here is paired with an unregister in onDestroy. Adding a registry here
     * without removing it there would leave the registry holding a destroyed activity.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        AdConfig.adLifecycleObserver.register(this);
        AdConfig.appLifecycleObserver.register(this);
        ListenerRegistry.temperatureUnitListeners.register(this);
        ListenerRegistry.windSpeedUnitListeners.register(this);
    }

    /**
     * Each non-null fragment returned by the support fragment manager's getFragments gets the
     * result first, then the activity's own handling runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<Fragment> iterator = this.getSupportFragmentManager().getFragments().iterator();

        while (iterator.hasNext()) {
            Fragment listener = iterator.next();
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private MaterialDialog dialog;

    private void initDialog() {
        dialog = WeatherUtils.buildDialog(this);
    }

    /**
     * Returns the activity itself, so code that uses the shared view interface gets it as a
     * Context.
     */
    public Context getActivity() {
        return this;
    }

    /**
     * Empty by default, so a subclass only overrides the unit callbacks it cares about.
     */
    @Override
    public void onTemperatureUnitChanged() {
    }

    @Override
    public void onWindSpeedUnitChanged() {
    }

    public void hideProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Any exception from dismiss is swallowed, so teardown goes on even when the dialog can no
     * longer be dismissed.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception exx) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before their references are cleared, and every unregister runs
        // before super.onDestroy.
        hideProgressDialog();
        hideDialog();
        dialog = null;
        progressDialog = null;
        AdConfig.adLifecycleObserver.unregister(this);
        AdConfig.appLifecycleObserver.unregister(this);
        ListenerRegistry.temperatureUnitListeners.unregister(this);
        ListenerRegistry.windSpeedUnitListeners.unregister(this);
        super.onDestroy();
    }
}
