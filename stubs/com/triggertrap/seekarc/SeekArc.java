// Stand-in for com.triggertrap.seekarc.SeekArc (not served here): a half-circle arc filled to its progress of 0..100.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SeekArc extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    /**
     * This view reads no attributes and takes no touches, so only setProgress moves it. The
     * library's arc is set up by attributes and dragged by the user.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth() / 2f, getHeight()) - 6 * mPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() - 3 * mPaint.getStrokeWidth();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sweep = 180f * mProgress / 100;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180f + sweep, 180f - sweep, false, mPaint);
        mPaint.setColor(Color.rgb(255, 179, 0));
        canvas.drawArc(oval, 180f, sweep, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        double angle = Math.toRadians(180f + sweep);
        canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), 3 * mPaint.getStrokeWidth(), mPaint);
    }
}
