/*
 * Feeds a pager from a fixed list of fragment instances. The page count equals the list size, and
 * each position returns the fragment already stored there rather than creating a new one.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

//初始化用户信息fragments适配器
public final class InitUserInfoAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list change the pages. Positions
     * passed to getItem must lie within 0 to size - 1.
     */
    public List<Fragment> mFragmentList;



    public InitUserInfoAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        this.mFragmentList = datas;
    }

    @Override
    public int getCount() {
        return this.mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both overrides only delegate to FragmentStatePagerAdapter, which removes pages that are
        // not retained while keeping their saved state.
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }


}
