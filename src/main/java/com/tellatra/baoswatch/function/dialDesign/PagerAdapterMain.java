/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter: the page count is the list size and
 * each position returns the fragment stored at that index.
 */
package com.tellatra.baoswatch.function.dialDesign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class PagerAdapterMain extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public PagerAdapterMain(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        // Keeps the caller's list itself rather than a copy.
        this.fragments = (List<Fragment>) fragments;
    }
}
