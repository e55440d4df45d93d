// Stand-in for com.xw.repo.BubbleSeekBar (bubbleseekbar, not served here): a seek bar of 0..android:max with a text bubble over its thumb.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    /** Every callback gets the progress rounded and exact. */
    public interface OnProgressChangedListener {
        /** On every change, by touch or by setProgress. */
        void onProgressChanged(int progress, float progressFloat);

        /** When a touch on the bar begins. */
        void onStartTrackingTouch(int progress, float progressFloat);

        /** When the touch ends. */
        void getProgressOnActionUp(int progress, float progressFloat);

        /** When the progress has settled: after setProgress and when the touch ends. */
        void getProgressOnFinally(int progress, float progressFloat);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private final float mRadius = 8 * mDensity;
    private final int mMax;
    private float mProgress;
    private String mBubbleText = "";
    private boolean mBubbleShown;
    private boolean mTouching;
    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range comes from android:max, default 100, and always starts at 0. The library reads
        // its own bsb_min and bsb_max attributes, which this stub ignores.
        mMax = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public void setProgress(float progress) {
        update(progress);
        if (mListener != null) {
            mListener.getProgressOnFinally(getProgress(), mProgress);
        }
    }

    public void setBubbleViewText(String text) {
        mBubbleText = text;
        invalidate();
    }

    /** Keeps the bubble over the thumb while setProgress moves it. */
    public void showBubble() {
        mBubbleShown = true;
        invalidate();
    }

    public void hideBubble() {
        mBubbleShown = false;
        invalidate();
    }

    /** Puts the bubble back over the thumb; this view draws it there anyway. */
    public void correctOffsetWhenContainerOnScrolling() {
        invalidate();
    }

    private void update(float progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(getProgress(), mProgress);
        }
    }

    /** Width of the track, from the thumb's left end to its right end. */
    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Any touch moves the thumb to the finger. The library by default moves it only when the
        // thumb itself is dragged, unless touch-to-seek is enabled.
        float progress = (event.getX() - getPaddingLeft() - mRadius) / trackWidth() * mMax;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(getProgress(), mProgress);
                }
                update(progress);
                break;
            case MotionEvent.ACTION_MOVE:
                update(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                invalidate();
                if (mListener != null) {
                    mListener.getProgressOnActionUp(getProgress(), mProgress);
                    mListener.getProgressOnFinally(getProgress(), mProgress);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - mRadius;
        float x = getPaddingLeft() + mRadius + trackWidth() * mProgress / mMax;
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft() + mRadius, y, getWidth() - getPaddingRight() - mRadius, y, mPaint);
        // Colors and sizes are fixed here, so the library's bsb_ color and size attributes have no
        // effect.
        mPaint.setColor(Color.rgb(255, 152, 0));
        canvas.drawLine(getPaddingLeft() + mRadius, y, x, y, mPaint);
        canvas.drawCircle(x, y, mRadius, mPaint);
        if (mBubbleShown || mTouching) {
            float top = y - mRadius - mPaint.getTextSize() * 2.2f;
            canvas.drawRoundRect(x - mPaint.getTextSize() * 2, top, x + mPaint.getTextSize() * 2, y - mRadius * 1.5f, mRadius, mRadius, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mBubbleText, x, top + mPaint.getTextSize() * 1.2f, mPaint);
        }
    }
}
