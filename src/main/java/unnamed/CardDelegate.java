package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Platform-specific card implementation; every method takes the card it acts on, so one delegate
 * can serve many cards.
 */
public interface CardDelegate {

    void initialize();

    /**
     * Sets the initial appearance of one card; maxElevation is the upper bound used for shadow
     * space.
     */
    void initializeCard(CardView2 cardView, Context context, ColorStateList backgroundColor,
                        float radius, float elevation, float maxElevation);

    void setBackgroundColor(CardView2 cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardView2 cardView);

    void setRadius(CardView2 cardView, float radius);

    float getRadius(CardView2 cardView);

    void setElevation(CardView2 cardView, float elevation);

    float getElevation(CardView2 cardView);

    void setMaxElevation(CardView2 cardView, float maxElevation);

    float getMaxElevation(CardView2 cardView);

    float getMinWidth(CardView2 cardView);

    float getMinHeight(CardView2 cardView);

    void updatePadding(CardView2 cardView);

    void refreshShadow(CardView2 cardView);

    void invalidateCard(CardView2 cardView);
}
