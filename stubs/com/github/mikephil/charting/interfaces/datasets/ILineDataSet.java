// Stand-in for MPAndroidChart 3.0.x ILineDataSet (not served here); LineDataSet is its only kind.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
