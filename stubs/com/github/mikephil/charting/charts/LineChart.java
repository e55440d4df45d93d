// Stand-in for MPAndroidChart 3.0.x LineChart (not served here): draws each data set as a line with its value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Its range, when set, spans the chart's height; otherwise the values do. */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    // The stand-in takes no touches, neither zooms nor scrolls and draws no grid: these change nothing.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(s);
            List<Entry> values = set.getValues();
            int n = values == null ? 0 : values.size();
            if (n == 0) {
                continue;
            }
            // Each set is scaled to its own x and y extent. The library instead plots all sets
            // against one range per axis, padded by 10% at top and bottom by default.
            float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
            for (Entry e : values) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
            if (!Float.isNaN(mAxisLeft.getAxisMinimum())) {
                yMin = mAxisLeft.getAxisMinimum();
            }
            if (!Float.isNaN(mAxisLeft.getAxisMaximum())) {
                yMax = mAxisLeft.getAxisMaximum();
            }
            float textSize = set.getValueTextSize() * density;
            // Room at the sides and on top for the value labels.
            float left = getPaddingLeft() + textSize;
            float right = getWidth() - getPaddingRight() - textSize;
            float top = getPaddingTop() + textSize * 1.5f;
            float bottom = getHeight() - getPaddingBottom();
            float xRange = xMax > xMin ? xMax - xMin : 1f;
            float yRange = yMax > yMin ? yMax - yMin : 1f;
            float[] px = new float[n];
            float[] py = new float[n];
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                px[i] = left + (values.get(i).getX() - xMin) / xRange * (right - left);
                py[i] = bottom - (values.get(i).getY() - yMin) / yRange * (bottom - top);
                if (i == 0) {
                    line.moveTo(px[i], py[i]);
                } else {
                    line.lineTo(px[i], py[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill goes down to the bottom edge. The library's default fill formatter
                // picks a level from the data, such as zero when the set crosses it.
                fill.lineTo(px[n - 1], bottom);
                fill.lineTo(px[0], bottom);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) left, (int) top, (int) right, (int) bottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(textSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            IValueFormatter formatter = set.getValueFormatter();
            for (int i = 0; i < n; i++) {
                Entry e = values.get(i);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    // This draws a solid 4 dp dot in the line's color. The library draws 8 dp
                    // circles with a hole, in the set's own circle colors.
                    canvas.drawCircle(px[i], py[i], 4 * density, mPaint);
                }
                // With no formatter this prints String.valueOf, so 20 shows as 20.0. The library
                // falls back to a default formatter instead of null.
                String label = formatter == null ? String.valueOf(e.getY()) : formatter.getFormattedValue(e.getY(), e, s, mViewPortHandler);
                mPaint.setColor(set.getValueTextColor());
                canvas.drawText(label, px[i], py[i] - 5 * density, mPaint);
            }
        }
    }
}
