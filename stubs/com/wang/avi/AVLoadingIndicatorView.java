// Stand-in for com.wang.avi.AVLoadingIndicatorView (not served here): three dots, lit in turn while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Attributes are ignored, so the library's indicator name and color have no effect here.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lit = (int) (SystemClock.uptimeMillis() / 200 % 3);
        float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
        for (int i = 0; i < 3; i++) {
            mPaint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r, mPaint);
        }
        if (isShown()) {
            postInvalidateDelayed(200);
        }
    }
}
