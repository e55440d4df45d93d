package unnamed;

import android.view.View;

/**
 * Clicks on the home page's "more hours" and "more days" views.
 */
public interface HomeClickListener {
    /**
     * The view is the clicked one, which tells more hours from more days.
     */
    void onHomeClick(View view, boolean tabletMode);
}
