/*
 * Shows the alarm reminder screen as a single page in a NoScrollViewPager. initData reads the
 * "text_alarm_clock" preference and puts either a TextRemindFragment or a RemindFragment into
 * fragments. The inner ViewPagerAdapter serves that list by position, and onDestroy empties it.
 */
package com.tellatra.baoswatch.function.alarm;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.ResourceIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.main.remind.RemindFragment;
import com.tellatra.baoswatch.function.main.textRemind.TextRemindFragment;
import com.tellatra.baoswatch.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmActivity extends BaseActivity {

    /**
     * Pages served by ViewPagerAdapter; initData adds one and onDestroy clears the list.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_remind;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    @Override
    public void initData() {
        // A missing preference counts as false, so the RemindFragment page is the default.
        boolean isText = PreferenceStore.instance.getBoolean("text_alarm_clock", false);
        if (isText) {
            this.fragments.add(new TextRemindFragment());
        } else {
            this.fragments.add(new RemindFragment());
        }

        NoScrollViewPager pager = (NoScrollViewPager) this.findViewById(ResourceIds.nsv_main);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        pager.setAdapter(new ViewPagerAdapter(supportFragmentManager));
        ((NoScrollViewPager) this.findViewById(ResourceIds.nsv_main)).setOffscreenPageLimit(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.fragments.clear();
    }

    public final class ViewPagerAdapter extends FragmentPagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            Intrinsics.checkNotNullParameter(object, "object");
            // -2 is PagerAdapter.POSITION_NONE, so on a data change the pager drops each existing
            // page and asks for it again instead of keeping it.
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) AlarmActivity.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return AlarmActivity.this.fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment instance's hash code, so a different fragment object
            // at the same position gets a new id and is not taken for a cached one.
            return (long) ((Fragment) AlarmActivity.this.fragments.get(position)).hashCode();
        }

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        }
    }
}
