/*
 * Fragment pager whose pages come from one static list shared by every instance; the page count
 * follows that list's size.
 */
package app.ui.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class ServicePagerAdapter extends FragmentPagerAdapter {
    /**
     * Static, so fragments added here appear in every adapter instance; the list must be filled
     * before the pager asks for pages.
     */
    public static final ArrayList fragmentList = new ArrayList();
    public static final String[] serviceTitles = {"Service 1", "Service  2", "Service 3"};

    public ServicePagerAdapter(FragmentManager host) {
        super(host);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return (Fragment) fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
