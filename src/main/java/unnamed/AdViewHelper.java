package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Puts ads into their containers. Stand-in: the ads SDK is not here, so no ad is requested or shown.
 */
public class AdViewHelper {
    /** Would load the slot's ad into the container; with no ads SDK it stays as it is. */
    public static void loadAd(LinearLayout container, AdConfig.Ad ad) {
    }

    /** Moves the banner into the container, in place of what it held. */
    public static void addAdView(LinearLayout container, AdView adView) {
        // A view may have only one parent, and adding one still attached elsewhere throws
        // IllegalStateException. So it is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Empties the container so the banner is its only child.
        container.removeAllViews();
        container.addView(adView);
    }

    /** A banner that never loads, so the listener is never called. */
    public static AdView createBannerAd(Context context, AdListener listener) {
        return new AdView(context);
    }
}
