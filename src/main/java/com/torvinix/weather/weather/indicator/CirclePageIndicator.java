/*
 * Draws a centred, evenly spaced row of circles, one per page, in the fill paint for the current
 * page and as outlines for the rest. setViewPager links it to a pager: it registers itself as a
 * page-change listener and copies the pager's count and current item. Every setter stores its
 * value and calls invalidate, so onDraw always paints from the latest count, item and colours.
 */
package com.torvinix.weather.weather.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page, centred in the view; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount = 0;
    private int currentItem = 0;

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outlines are one density-independent pixel wide, so they keep the same thickness on
        // every screen density.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.WHITE);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Takes the page count from the pager's adapter and follows its page changes from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        // The count is read only once, here; a pager without an adapter gives zero circles, and a
        // later change in page count needs setPageCount.
        setPageCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 4 * radius;
        // Centres the row: with density 1, three pages and a width of 100, step is 12 and x starts
        // at 50 - 12 = 38, giving circles at 38, 50 and 62.
        float x = getWidth() / 2f - step * (pageCount - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentItem outside 0 to pageCount - 1 fills no circle, and a pageCount of zero
            // draws nothing.
            canvas.drawCircle(x + i * step, y, radius, i == currentItem ? fillPaint : strokePaint);
        }
    }
}
