package com.torvinix.weather.weather.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle indicator as used on the widget guide pages; it draws like CirclePageIndicator and
 * the screen sets its colours.
 */
public class CirclePageIndicatorLockScreen extends CirclePageIndicator {

    public CirclePageIndicatorLockScreen(Context context) {
        super(context);
    }

    /**
     * The inflation constructor. Both colours stay white until the screen calls setFillColor and
     * setStrokeColor.
     */
    public CirclePageIndicatorLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
