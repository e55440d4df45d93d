/*
 * Holds one pan-and-zoom move between two rectangles of matching aspect ratio and, given elapsed
 * time, returns the rectangle in between. The deltas are worked out once in the constructor.
 * getRectAt writes into one shared RectF, so a result changes on the next call.
 */
package unnamed;

import android.graphics.RectF;
import android.view.animation.Interpolator;

public class KenBurnsAnimation {
    private final RectF currentRect;

    private RectF startRect, endRect;
    private float centerXDelta, centerYDelta;
    private float widthDelta, heightDelta;

    private long duration;
    private Interpolator interpolator;

    public KenBurnsAnimation(RectF startRect, RectF endRect, long duration, Interpolator interpolator) {
        // Ratios are rounded to three places and may differ by at most 0.01; otherwise
        // construction fails with DistinctAspectRatioException.
        if(!AspectRatioUtils.aspectRatiosMatch(startRect, endRect)) {
            throw(new DistinctAspectRatioException());
        }

        this.currentRect = new RectF();

        this.startRect = startRect;
        this.endRect = endRect;
        this.duration = duration;
        this.interpolator = interpolator;

        // Size and centre deltas are kept instead of corner deltas, so the rect scales around a
        // centre that moves along a straight line.
        widthDelta = endRect.width() - startRect.width();
        heightDelta = endRect.height() - startRect.height();
        centerXDelta = endRect.centerX() - startRect.centerX();
        centerYDelta = endRect.centerY() - startRect.centerY();
    }

    public RectF getEndRect() {
        return(endRect);
    }

    public RectF getRectAt(long currentDuration) {
        // Fit the delta t into [0 - 1]
        float delta = Math.min((float) currentDuration / duration, 1.0f);
        // Example: duration 10000 and elapsed 5000 give 0.5 before interpolation; any time past
        // the duration is held at 1, which yields the end rect exactly.
        float interpolated = interpolator.getInterpolation(delta);

        float w = startRect.width() + widthDelta * interpolated;
        float h = startRect.height() + heightDelta * interpolated;
        float cx = startRect.centerX() + centerXDelta * interpolated;
        float cy = startRect.centerY() + centerYDelta * interpolated;

        // Calculate the left/top/right/bottom values
        float left = cx - (w / 2);
        float top = cy - (h / 2);

        // The same currentRect is overwritten on every call, so a caller that keeps the result
        // must copy it.
        currentRect.set(left, top, left + w, top + h);

        return(currentRect);
    }

    public long getDuration() {
        return duration;
    }
}
