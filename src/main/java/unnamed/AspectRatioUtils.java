package unnamed;

import android.graphics.RectF;

/**
 * Utility methods for aspect ratio calculations.
 */
public final class AspectRatioUtils {
    /** Maximum difference between two aspect ratios that are treated as equal. */
    protected static final float ASPECT_RATIO_TOLERANCE = 0.01f;

    /**
     * roundTo(1.77777f, 3) gives 1.778.
     */
    protected static float roundTo(float value, int decimalCount) {
        float multiplier = (float) Math.pow(10.0f, decimalCount);
        return (float) Math.round(value * multiplier) / multiplier;
    }

    /**
     * Both ratios are rounded to three decimals first; a difference up to 0.01 still matches.
     */
    protected static boolean aspectRatiosMatch(RectF rect1, RectF rect2) {
        return Math.abs(
                roundTo(aspectRatio(rect1), 3) - roundTo(aspectRatio(rect2), 3)) <= ASPECT_RATIO_TOLERANCE;
    }

    /**
     * Float division: a zero height yields Infinity or NaN rather than throwing.
     */
    protected static float aspectRatio(RectF rect) {
        return rect.width() / rect.height();
    }
}
