/*
 * FrameLayout base for views that live inside a BaseActivity. Each constructor keeps the context
 * as the host activity and calls its onSubViewAttached hook, but only when the context is itself a
 * BaseActivity. Subclasses supply setupViews.
 */
package com.torvinix.weather.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ExtendedWeatherView;

public abstract class BaseSubView extends FrameLayout implements ExtendedWeatherView {
    private BaseActivity baseActivity;

    public BaseSubView(final Context context) {
        super(context);
        this.attachToActivity(context);
    }

    public BaseSubView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.attachToActivity(context);
    }

    public BaseSubView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attachToActivity(context);
    }

    /**
     * A context that is not a BaseActivity instance fails the instanceof test, so baseActivity
     * stays null and getBaseActivity returns null.
     */
    private void attachToActivity(final Context context) {
        if (context instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) context;
            ((BaseActivity) context).onSubViewAttached();
        }

    }


    public BaseActivity getBaseActivity() {
        return this.baseActivity;
    }

    protected abstract void setupViews();
}
