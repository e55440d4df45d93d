/*
 * Contract for building a Ken Burns animation from a view rectangle and an image rectangle.
 */
package unnamed;

import android.graphics.RectF;

public interface AnimationFactory {
    KenBurnsAnimation createAnimation(RectF viewRect, RectF imageSize);
}
