package unnamed;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

/**
 * Produces a chain of pan-and-zoom animations, each starting where the previous one ended when
 * possible.
 */
public class KenBurnsGenerator implements AnimationFactory {
    private final Random random;

    private KenBurnsAnimation currentAnimation;
    private RectF lastRect;
    private long duration;
    private Interpolator interpolator;

    public KenBurnsGenerator() {
        this(10_000L, new AccelerateDecelerateInterpolator());
    }

    public KenBurnsGenerator(long duration, Interpolator interpolator) {
        // Seeded from the clock, so the sequence differs between runs.
        this.random = new Random(System.currentTimeMillis());

        setDuration(duration);
        setInterpolator(interpolator);
    }

    @Override
    public KenBurnsAnimation createAnimation(RectF viewRect, RectF imageSize) {
        boolean firstAnimation;
        RectF startRect = null;

        firstAnimation = (currentAnimation == null);

        // The last end rect is reused as the new start rect so the movement
        // continues without jumps, unless the view port or the aspect ratio
        // has changed since the last animation.
        if (firstAnimation == false) {
            startRect = currentAnimation.getEndRect();

            // Compared by value against a copy, so later changes to the caller's rect do not
            // affect this check.
            boolean viewPortChanged = !viewRect.equals(lastRect);
            // The new end rect has the image's aspect ratio. A start rect that no longer matches
            // it would make KenBurnsAnimation throw, so a fresh start rect is generated instead.
            boolean aspectRatioChanged = !AspectRatioUtils.aspectRatiosMatch(startRect, imageSize);

            if (viewPortChanged || aspectRatioChanged) {
                startRect = null;
            }
        }

        startRect = (startRect != null) ? startRect : generateRandomRect(viewRect, imageSize);
        RectF endRect = generateRandomRect(viewRect, imageSize);

        currentAnimation = new KenBurnsAnimation(startRect, endRect, duration, interpolator);
        lastRect = new RectF(viewRect);
        return(currentAnimation);
    }

    private RectF generateRandomRect(RectF viewPort, RectF imageSize) {
        RectF effectiveImageSize;

        // Compute the effective ImageSize: the size of the image, when fit
        // into the view port.

        // ImageView is wider than the Image
        if (AspectRatioUtils.aspectRatio(viewPort) > AspectRatioUtils.aspectRatio(imageSize)) {
            // View 1000x500 (ratio 2) and image 800x800 (ratio 1) give an effective size of
            // 500x500, fitted to the height.
            effectiveImageSize =
                    new RectF(
                            0, 0,
                            viewPort.height() / imageSize.height() * imageSize.width(),
                            viewPort.height());
        }

        // Image is wider than the ImageView
        else {
            effectiveImageSize =
                    new RectF(
                            0, 0,
                            viewPort.width(),
                            viewPort.width() / imageSize.width() * imageSize.height());
        }

        // A relative factor to determine the size of the destination rect.
        float factor = AspectRatioUtils.roundTo(random.nextFloat(), 2) * 0.25f + 0.75f;

        // factor runs from 0.75 to 1.0 in steps of 0.0025. Scaling both sides by it keeps the
        // image's aspect ratio, and the diffs are the free room left for the offset.
        float leftRightDiff = viewPort.width() - (effectiveImageSize.width() * factor);
        float topBottomDiff = viewPort.height() - (effectiveImageSize.height() * factor);

        // Random offset within the free room; random.nextInt would throw for
        // a bound that is not positive.
        int topLeftX = (int) leftRightDiff > 0 ? random.nextInt((int) leftRightDiff) : 0;
        int topLeftY = (int) topBottomDiff > 0 ? random.nextInt((int) topBottomDiff) : 0;

        return(
                new RectF(
                        topLeftX,
                        topLeftY,
                        topLeftX + effectiveImageSize.width() * factor,
                        topLeftY + effectiveImageSize.height() * factor));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
