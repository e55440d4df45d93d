// Stand-in for MPAndroidChart 3.0.x AxisBase (not served here): keeps the value range; lines and labels are not drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /** NaN means the range follows the data. */
    private float mAxisMinimum = Float.NaN;
    private float mAxisMaximum = Float.NaN;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }
}
