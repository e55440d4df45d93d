/*
 * Opens the widget guide from the first card in AppWidgetsGuideActivity's list and steps through
 * its four pages, checking on each the pager index, the resumed page's step text and the button
 * label. The button reads next on pages 0 to 2 and got it on page 3, where a tap closes the guide
 * and leaves no back-stack entry.
 */
package com.torvinix.weather.widgets.widget_guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvinix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsGuideActivityTest {
    @Test
    public void cardOpensTheGuideThatPagesThroughItsFourSteps() {
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        // The guide only appears after the main looper runs the click's work.
        activity.rvAppWidgets.getChildAt(0).findViewById(R.id.cardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pagerWidgetGuide);
        int[] titles = {R.string.widget_guide_title_1, R.string.widget_guide_title_2, R.string.widget_guide_title_3, R.string.widget_guide_title_4};
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            // More than one page fragment can exist at once; the resumed one is taken as the page
            // on show, and get() throws if none is resumed.
            PagerWidgetGuideItem item = (PagerWidgetGuideItem) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PagerWidgetGuideItem && f.isResumed()).findFirst().get();
            assertEquals(activity.getString(titles[page]), item.tvStepDescription.getText().toString());
            assertEquals(activity.getString(page == 3 ? R.string.got_it : R.string.next), ((TextView) activity.findViewById(R.id.tvNextGuide)).getText().toString());
            activity.findViewById(R.id.layoutNextGuide).performClick();
            // Idling lets the page change finish before the next round of checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On the last step the button closed the guide.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
