// Stand-in for MPAndroidChart 3.0.x LineDataSet (not served here): the points of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> mValues;
    private int mColor = Color.rgb(140, 234, 255);
    private int mFillColor = mColor;
    private Drawable mFillDrawable;
    private float mLineWidth = 2.5f;
    private float mValueTextSize = 17f;
    private int mValueTextColor = Color.BLACK;
    private IValueFormatter mValueFormatter;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled;

    /** The label would name the set in the legend, which the stand-in does not draw. */
    public LineDataSet(List<Entry> values, String label) {
        // A null list is kept, and the chart treats it as empty. The library's data set replaces
        // null with an empty list.
        mValues = values;
    }

    public void setValues(List<Entry> values) {
        mValues = values;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        // The width is kept as given, while the library clamps it to 0.2..10 dp.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }
}
