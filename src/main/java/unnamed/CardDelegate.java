/*
 * Declares the operations a card implementation performs on a CardViewDelegate. initializeCard
 * sets background, radius, elevation and maximum elevation in one call. The paired setters and
 * getters change or read each value afterwards. The remaining methods report minimum sizes and
 * update padding, shadow and drawing.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardDelegate {

    /**
     * This is the only method without a card view argument, so anything it sets up is not tied to
     * one card.
     */
    void initialize();

    void initializeCard(CardViewDelegate cardView, Context context, ColorStateList backgroundColor,
                        float radius, float elevation, float maxElevation);

    void setBackgroundColor(CardViewDelegate cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewDelegate cardView);

    void setRadius(CardViewDelegate cardView, float radius);

    float getRadius(CardViewDelegate cardView);

    void setElevation(CardViewDelegate cardView, float elevation);

    float getElevation(CardViewDelegate cardView);

    void setMaxElevation(CardViewDelegate cardView, float maxElevation);

    float getMaxElevation(CardViewDelegate cardView);

    float getMinWidth(CardViewDelegate cardView);

    float getMinHeight(CardViewDelegate cardView);

    void updatePadding(CardViewDelegate cardView);

    void refreshShadow(CardViewDelegate cardView);

    void invalidateCard(CardViewDelegate cardView);
}
