package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Interface for ViewPager page change callbacks.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
