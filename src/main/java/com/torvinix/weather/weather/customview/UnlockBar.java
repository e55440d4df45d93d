/*
 * Implements a slide-to-unlock control in which a thumb image is dragged right across a background
 * image by changing the thumb's left margin. onTouchEvent starts a drag only when the press lands
 * on the thumb. During the drag it follows the finger, keeps the offset within the track and fades
 * the background as the thumb advances. On release the thumb animates back to the start unless it
 * reached the right end, in which case the registered UnlockListener is told. thumbOffset links
 * the touch handling to the margin, and resetSlider also restores the background's opacity.
 */
package com.torvinix.weather.weather.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvinix.weather.R;

public class UnlockBar extends RelativeLayout {
    private ImageView sliderImage = null;
    /**
     * The offset and finger x at press time; each move is measured against them.
     */
    int startOffset = 0;
    float touchStartX = 0;
    private ImageView backgroundImage = null;
    private UnlockListener unlockListener = null;
    /**
     * The thumb's current left margin in pixels, kept between 0 and the bar width minus
     * thumbWidth.
     */
    private int thumbOffset = 0;
    /**
     * True only after a press that landed on the thumb; move events are ignored otherwise.
     */
    boolean dragging = false;
    private int thumbWidth = 0;

    public UnlockBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UnlockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void setOnUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * Pulses the background between 20% and full opacity every 300 ms, reversing each cycle
     * without end.
     */
    public void setAnimationImage() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1F);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setFillAfter(true);
        backgroundImage.startAnimation(alphaAnimation);
    }

    /**
     * Animates the thumb's margin from its current value to 0 over 300 ms, writing into the live
     * layout params on each frame, and restores full background opacity at once.
     */
    public void resetSlider() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sliderImage.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
                sliderImage.requestLayout();
            }
        });
        animator.setDuration(300L);
        animator.start();
        backgroundImage.setAlpha(1F);
    }

    private void initViews(Context context, AttributeSet attrs) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_unlock_bar, UnlockBar.this, true);
        backgroundImage = findViewById(R.id.img_bg);
        sliderImage = findViewById(R.id.img_slider);
        // The thumb is treated as 40 dp wide for hit testing and for the end stop; at density 2.0
        // that is 80 px.
        thumbWidth = dpToPx(40);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored, and every path returns true, so the bar takes the
        // whole gesture.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press outside the thumb's span is consumed but does not start a drag.
            if (event.getX() <= thumbOffset || event.getX() >= thumbOffset + thumbWidth) {
                return true;
            }
            dragging = true;
            touchStartX = event.getX();
            startOffset = thumbOffset;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release short of the end stop snaps the thumb back, while a release at the end
            // fires the listener and leaves the thumb where it is.
            if (thumbOffset < getMeasuredWidth() - thumbWidth) {
                dragging = false;
                thumbOffset = 0;
                resetSlider();
            } else if (unlockListener != null) {
                unlockListener.onUnlocked();
            }
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE || !dragging) {
            return true;
        }
        // The new offset is the offset at press time plus the finger's travel, which is then kept
        // within the track.
        thumbOffset = (int) (startOffset + (event.getX() - touchStartX));
        if (thumbOffset <= 0) {
            thumbOffset = 0;
        }
        if (thumbOffset >= getMeasuredWidth() - thumbWidth)
            thumbOffset = getMeasuredWidth() - thumbWidth;
        else {
            // The fade follows progress. With a 340 px bar and an 80 px thumb the track is 260 px,
            // so an offset of 65 gives 25 percent and an alpha of 1 minus 0.5, which is 0.5.
            int percent = (int) ((thumbOffset * 100) / ((getMeasuredWidth() - thumbWidth) * 1.0F));
            backgroundImage.setAlpha(1.0F - percent * 0.02F);
        }
        setMarginLeft(thumbOffset);
        return true;
    }

    private void setMarginLeft(int leftMargin) {
        // The margin update is skipped if the slider image was not found in the layout.
        if (sliderImage != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sliderImage.getLayoutParams();
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            sliderImage.setLayoutParams(layoutParams);
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 40 dp at density 1.5 gives 60 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Called when the thumb is released at the right end of the track.
     */
    public static interface UnlockListener {
        void onUnlocked();
    }

}
