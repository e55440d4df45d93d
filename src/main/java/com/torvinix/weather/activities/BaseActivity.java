/*
 * Base for the app's screens: it wraps each new base context through LocaleHelper, keeps the
 * latest created or resumed instance in a static field, and hides the soft keyboard when a touch
 * lands outside the focused EditText. Back-key presses go through finishOnce, whose flag lets
 * finish run only once until onStop clears it; subclasses replace finishOnce with their own exit
 * logic. The weather and Volley callbacks are empty, so subclasses override only those they need.
 */
package com.torvinix.weather.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.LocaleHelper;
import unnamed.WeatherListener;
import unnamed.WeatherRequestType;

public class BaseActivity extends AppCompatActivity implements WeatherListener, Response.ErrorListener {
    /**
     * Static, so it points at the most recently created or resumed screen of any subclass; nothing
     * here clears it.
     */
    private static BaseActivity currentActivity;
    private boolean finishing = false;

    // Clears focus and hides the keyboard when touching outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based like the global visible rect, so a tap inside
                // the field keeps both focus and the keyboard.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is passed on in every case, so the tapped view still receives it after focus
        // is cleared.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate((Bundle)null);
        currentActivity = this;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Each subclass gets the context returned by LocaleHelper.wrap instead of the raw one.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.wrap(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every attached fragment is offered the result first; an exception from any of them
            // ends the loop early, but super still runs.
            for (Fragment listener : this.getSupportFragmentManager().getFragments()) {
                if (listener != null) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag once the screen stops lets a later back press finish it again.
        this.finishing = false;
    }

    @Override
    public void onSuccess(WeatherRequestType request, String data, String searchText) {
    }

    @Override
    public void onError(WeatherRequestType requestType, int errorCode, String errorMessage) {
    }

    @Override
    public void onErrorResponse(VolleyError event) {
    }

    // The back key (4) finishes the activity only once.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.finishOnce();
            return false;
        }
    }

    public Context getContext() {
        return this;
    }

    protected synchronized void finishOnce() {
        if (!this.finishing) {
            this.finishing = true;
            super.finish();
        }

    }
}
