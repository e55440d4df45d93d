package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Utility class to help with scaling values given
 * the device's screen density
 */
public final class DisplayUtils {

    /**
     * Returns the {@link android.util.DisplayMetrics} of the system resources.
     *
     * @return the system display metrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        // Uses the system resources, so per-app configuration overrides are not reflected.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * This method converts density independent pixels to device specific pixels.
     *
     * @param dp      A value in dp (density independent pixels) unit
     * @return A rounded int value in px equivalent to the dp value
     */
    public static int dpToPx(float dp) {
        // Rounds to nearest pixel; for example 10 dp at density 2.625 gives 26.25, rounded to 26.
        return Math.round(dp * getDisplayMetrics().density);
    }
}
