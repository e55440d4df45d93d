/*
 * Watches a ViewPager whose first and last pages are padding, so that swiping past either end
 * wraps around. On each selection it waits 300 ms, then silently jumps from a padding page to the
 * matching real page and asks the AddressPagerAdapter to refresh the selected position. Selection
 * and scroll events go on to pageListener when it is set, with positions shifted down by one.
 * handleMessage offers the same refresh for Handler messages that carry a position.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.torvinix.weather.models.location.Address;

import java.util.ArrayList;

public class InfinitePageChangeListener implements Handler.Callback, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private AddressPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageListener;

    public InfinitePageChangeListener(ViewPager viewPager, AddressPagerAdapter pagerAdapter, ArrayList<Address> addresses) {
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageSelected(int position) {
        scheduleLoopCheck(position);
        notifyPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        notifyPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        notifyScrollStateChanged(state);
    }

    private void scheduleLoopCheck(final int position) {
        // The delay lets the page settle before the check; the check uses the position captured
        // now, even if another page is selected during the wait.
        viewPager.postDelayed(() -> checkLoopPosition(position), 300);
    }

    private void checkLoopPosition(int position) {
        handlePageLoop(position);
    }

    private void handlePageLoop(int position) {
        // Example: with a count of 5, position 0 jumps to 3 and position 4 jumps to 1, while 1 to
        // 3 stay put; false skips the scroll animation so the jump is not seen.
        int lastPosition = viewPager.getAdapter().getCount() - 1;
        if (position == 0) {
            viewPager.setCurrentItem(lastPosition - 1, false);
        } else if (position == lastPosition) {
            viewPager.setCurrentItem(1, false);
        }
        // Refreshes the position that was selected, not the one jumped to.
        pagerAdapter.refreshPageAt(position);
    }

    private void notifyPageSelected(int position) {
        if (pageListener != null) {
            // Shifted by one so listeners get real-page indexes, with the leading padding page
            // reported as -1.
            pageListener.onPageSelected(position - 1);
        }
    }

    private void notifyPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            // Adjust position because of dummy first item
            pageListener.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
        }
    }

    private void notifyScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with what equal to 1 and a position in their data cause a refresh;
        // returning false lets the Handler's own handleMessage run as well.
        if (msg.what == 1) {
            Bundle data = msg.getData();
            if (data != null && data.containsKey("position") && pagerAdapter != null) {
                pagerAdapter.refreshPageAt(data.getInt("position"));
            }
        }
        return false;
    }
}
