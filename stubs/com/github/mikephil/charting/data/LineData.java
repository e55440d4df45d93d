// Stand-in for MPAndroidChart 3.0.x LineData (not served here): the data sets of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public int getDataSetCount() {
        // A null list throws here, whereas MPAndroidChart counts it as zero sets.
        return mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** The chart reads the values when it draws, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    /** The stand-in chart takes no touches, so nothing is ever highlighted. */
    public void setHighlightEnabled(boolean enabled) {
    }
}
