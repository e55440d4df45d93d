/*
 * Draws an animated radar: four ring outlines plus a disc filled with a sweep gradient that is
 * rotated about the view center. Each constructor reads optional colour attributes, builds the
 * paints and posts scanRunnable on a main-thread Handler. The runnable advances scanAngle,
 * rebuilds rotationMatrix and asks for a redraw, then schedules itself again until stopScan
 * removes it. onSizeChanged sets the center and radius that both onDraw and the runnable read.
 */
package com.torvinix.weather.activities.radar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import com.torvinix.weather.R;

public class RadarScanView extends View {
    private int centerX;
    private int centerY;
    private int defaultHeight;
    private int defaultWidth;
    private Paint sweepPaint;
    private Paint circlePaint;
    private Matrix rotationMatrix;
    private int scanAngle;
    private int radius;
    private int sweepColor = Color.parseColor("#99a2a2a2");
    private int circleColor = Color.parseColor("#64ffffff");
    private int accentColor = Color.parseColor("#50aaaaaa");
    /**
     * Bound to the main looper, so scanRunnable and its matrix swap run on the UI thread that also
     * calls onDraw.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public RadarScanView(Context context) {
        super(context);
        readAttributes(null, context);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
    }


    /**
     * Removes only pending posts of scanRunnable; because the runnable re-posts itself on each
     * run, this ends the animation, and within this class only the constructors post it again.
     */
    public void stopScan() {
        handler.removeCallbacks(scanRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // radius is the smaller side plus 80 px, and onDraw uses fractions of it up to 3/7; for a
        // 300x300 view radius is 380, giving rings of 54, 95, 126 and 162 px after integer
        // division.
        radius = (Math.min(w, h)) + 80;
    }

    /**
     * Field initializers, including scanRunnable declared further down, run before any constructor
     * body, so the runnable is non-null when posted here. initPaints must follow the attribute
     * read, or the paints would keep the default colours.
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarScanView);
            circleColor = typedArray.getColor(R.styleable.RadarScanView_circleColor, circleColor);
            sweepColor = typedArray.getColor(R.styleable.RadarScanView_sweepColor, sweepColor);
            accentColor = typedArray.getColor(R.styleable.RadarScanView_accentColor, accentColor);
            typedArray.recycle();
        }
        initPaints();
        defaultWidth = SizeUtils.dp2px(300f);
        defaultHeight = SizeUtils.dp2px(300f);
        rotationMatrix = new Matrix();
        handler.post(scanRunnable);
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5f);
        sweepPaint = new Paint();
        sweepPaint.setColor(sweepColor);
        sweepPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Get Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size, AT_MOST caps the 300dp default at the offered size (a
        // 900 px default under AT_MOST 400 gives 400), and UNSPECIFIED uses the default.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defaultWidth, widthSize);
        } else {
            width = defaultWidth;
        }

        // Get Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize);
        } else {
            height = defaultHeight;
        }

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius / 7, circlePaint);
        canvas.drawCircle(centerX, centerY, radius / 4, circlePaint);
        canvas.drawCircle(centerX, centerY, radius / 3, circlePaint);
        canvas.drawCircle(centerX, centerY, (radius * 3) / 7, circlePaint);
        // The gradient runs from transparent to opaque white around the center and supplies the
        // disc's fill colours; concat(rotationMatrix) before the last draw turns its bright edge
        // by scanAngle degrees.
        Shader shader = new SweepGradient(centerX, centerY, Color.parseColor("#00ffffff"), Color.parseColor("#ffffffff"));
        sweepPaint.setShader(shader);
        canvas.concat(rotationMatrix);
        canvas.drawCircle(centerX, centerY, (radius * 3) / 7, sweepPaint);
    }

    // Turns the sweep by two degrees and schedules itself again after 10 ms.
    private Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {
            // At 2 degrees per 10 ms post, a full turn takes 180 runs, about 1.8 s if the main
            // thread keeps up; the matrix is rebuilt from the absolute angle rather than rotated
            // step by step.
            scanAngle += 2;
            rotationMatrix = new Matrix();
            rotationMatrix.postRotate(scanAngle, centerX, centerY);
            postInvalidate();
            handler.postDelayed(scanRunnable, 10);
        }
    };
}
