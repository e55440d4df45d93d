package com.torvinix.weather.weather.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle sun path on the home page: the arc runs from sunrise on the left to sunset on the
 * right, the part up to the progress (0 to 100) is drawn bright, and the pointer marks the sun.
 */
public class CircularSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress = 0;
    private boolean drawPointer = false;

    public CircularSeekBar(Context context) {
        super(context);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A 2 dp stroke converted to pixels; at density 3 it is 6 px.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(90, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(255, 200, 60));
        pointerPaint.setColor(Color.rgb(255, 200, 60));
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setDrawPointer(boolean drawPointer) {
        this.drawPointer = drawPointer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps one pointer radius free at the sides and bottom, so a pointer at either end is not
        // cut off.
        float pointerRadius = 5 * getResources().getDisplayMetrics().density;
        // The circle is as wide as the view and sits on its bottom edge, so only the upper half
        // shows.
        float radius = Math.min(getWidth() / 2f, getHeight()) - pointerRadius;
        float cx = getWidth() / 2f;
        float cy = getHeight() - pointerRadius;
        // For example, a 300 x 120 px view at density 2 gives pointer radius 10, radius min(150,
        // 120) - 10 = 110 and centre (150, 110).
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles are degrees clockwise from 3 o'clock. Starting at 180 and sweeping 180 runs from
        // the left end over the top, since y grows downward.
        canvas.drawArc(arcRect, 180, 180, false, trackPaint);
        // Progress 50 gives a 90 degree sweep, ending at the top of the arc.
        float sweep = 180 * progress / 100f;
        canvas.drawArc(arcRect, 180, sweep, false, progressPaint);
        if (drawPointer) {
            // With a 90 degree sweep the angle is 270 degrees, cos 0 and sin -1, so the pointer is
            // at (cx, cy - radius).
            double angle = Math.toRadians(180 + sweep);
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), pointerRadius, pointerPaint);
        }
    }
}
