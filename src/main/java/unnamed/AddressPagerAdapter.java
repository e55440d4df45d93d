package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvinix.weather.fragments.HomeFragment;
import com.torvinix.weather.models.location.Address;

import java.util.List;

/**
 * One home page per address, with a loop page at each end: page 0 shows the last address and the
 * last page the first (see InfinitePageChangeListener).
 */
public class AddressPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Address> addresses;
    private final SparseArray<HomeFragment> pages = new SparseArray<>();
    /**
     * -1 means no page is waiting. Only one page can wait, and a later request replaces it.
     */
    private int pendingPosition = -1;

    public AddressPagerAdapter(FragmentManager fm, List<Address> addresses) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addresses = addresses;
    }

    public Address getAddress(int position) {
        // Wraps positions. With 3 addresses, page 0 maps to index 2, pages 1 to 3 to indices 0 to
        // 2, and page 4 to index 0. An empty list divides by zero, so callers need at least one
        // address.
        return addresses.get((position - 1 + addresses.size()) % addresses.size());
    }

    @Override
    public int getCount() {
        // With no addresses there are no pages, not even the loop pages.
        return addresses.isEmpty() ? 0 : addresses.size() + 2;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeFragment.newInstance(getAddress(position), false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HomeFragment page = (HomeFragment) super.instantiateItem(container, position);
        // Tracks live pages by position so refreshPageAt can reach them; destroyItem removes them.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Shows the page's address on it. A page whose view is not made yet is shown once the pager
     * has made it.
     */
    public void refreshPageAt(int position) {
        HomeFragment page = pages.get(position);
        if (page != null && page.getView() != null) {
            pendingPosition = -1;
            page.updateAddress(getAddress(position), true);
        } else {
            // Retried on every finishUpdate until the page and its view exist.
            pendingPosition = position;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // super commits the pager's fragment transaction, so a page whose view was missing may
        // have one now.
        super.finishUpdate(container);
        if (pendingPosition >= 0) {
            refreshPageAt(pendingPosition);
        }
    }
}
