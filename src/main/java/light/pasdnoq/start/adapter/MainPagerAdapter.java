/*
 * Feeds a ViewPager from a list of fragments built ahead of time. The page count is the list size,
 * and page n is the element at index n.
 */
package light.pasdnoq.start.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import light.pasdnoq.start.base.BaseFragment;

/**
 * Pages of the main screens: one prebuilt fragment per tab, in tab order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * This is the reference the caller passed, not a copy; a position outside its size throws
     * IndexOutOfBoundsException from get.
     */
    private List<BaseFragment> pages;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm);
        this.pages = pages;
    }


    @Override
    public int getCount() {
        // Count follows the list given to the constructor, so that list must not change after
        // the adapter is set.
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter calls this only for pages not
        // yet held by the FragmentManager.
        return pages.get(position);
    }

}
