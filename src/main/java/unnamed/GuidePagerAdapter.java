/*
 * Feeds the widget guide's steps to a pager; page i is a fragment made from step i, and the page
 * count is the size of the list.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvinix.weather.widgets.widget_guide.PagerWidgetGuideItem;

import java.util.List;

/**
 * One page per step of the widget guide.
 */
public class GuidePagerAdapter extends FragmentStatePagerAdapter {
    private final List<WidgetGuide> guides;

    public GuidePagerAdapter(FragmentManager fm, List<WidgetGuide> guides) {
        // Only the visible page is resumed; the others are kept no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.guides = guides;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerWidgetGuideItem.newInstance(guides.get(position));
    }

    @Override
    public int getCount() {
        return guides.size();
    }
}
