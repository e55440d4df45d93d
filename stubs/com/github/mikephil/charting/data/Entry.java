// Stand-in for MPAndroidChart 3.0.x Entry (not served here): one point of a data set.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;
    /** The stand-in chart has no use for data attached to a point, so it is not kept. */
    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
