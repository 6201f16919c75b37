/*
 * Builds one detail screen for the health data kind given in the intent. The kind picks the title
 * through titleOf and the pages through addPages, and the pages go into a ViewPager in the order
 * added. The select bar drives the pager by index, so its day, week and month labels must line up
 * with page positions 0, 1 and 2. Kinds with a single page hide the bar. The page list is filled
 * once in initView and served as is by the inner PageAdapter.
 */
package com.tellatra.baoswatch.function.details;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.details.boDeatails.BoDetailFragment;
import com.tellatra.baoswatch.function.details.bpDeatails.BPDetailFragment;
import com.tellatra.baoswatch.function.details.caloriesDeatails.day.CaloriesDetailDayFragment;
import com.tellatra.baoswatch.function.details.caloriesDeatails.month.CaloriesDetailMonthFragment;
import com.tellatra.baoswatch.function.details.caloriesDeatails.week.CaloriesDetailWeekFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.day.DistanceDetailDayFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.month.DistanceDetailMonthFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.week.DistanceDetailWeekFragment;
import com.tellatra.baoswatch.function.details.heartDetails.HeartDetailFragment;
import com.tellatra.baoswatch.function.details.sleepDetails.day.SleepDetailDayFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.day.StepDetailDayFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.month.StepDetailMonthFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.week.StepDetailWeekFragment;
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailFragment;
import com.tellatra.baoswatch.view.SelectBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Day / week / month details of one kind of health data. The kind comes in the extra
 * "TodayDataType", using the row types of the today list: 0 steps, 1 heart rate, 2 sleep,
 * 5 temperature, 6 distance, 7 calories, 8 blood pressure, 9 blood oxygen. The pages take the date
 * to show from the sticky "TodayDate" event that the caller posts.
 */
public final class DetailsActivity extends BaseActivity {
    public static final int TYPE_STEP = 0;
    public static final int TYPE_HEART = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_TEMP = 5;
    public static final int TYPE_DISTANCE = 6;
    public static final int TYPE_CALORIES = 7;
    public static final int TYPE_BP = 8;
    public static final int TYPE_BO = 9;

    /** Page modes of the fragments that take one: 0 day, 1 week, 2 month. */
    private static final int MODE_DAY = 0;
    private static final int MODE_WEEK = 1;
    private static final int MODE_MONTH = 2;

    /**
     * Filled only by addPages; its order is the pager's page order.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public int dataType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        // Without the extra the screen shows steps. Codes 3, 4 and any other unlisted value also
        // fall through the defaults below to the step title and step pages.
        dataType = getIntent().getIntExtra("TodayDataType", TYPE_STEP);
        setTitleBar(getString(titleOf(dataType)), true);
        // Must run before the pager adapter and the page limit read the list.
        addPages(dataType);

        final ViewPager pager = findViewById(R.id.nvp_detail);
        pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every page alive once it is created; e.g. 3 for
        // day, week and month. Switching between them therefore does not rebuild them.
        pager.setOffscreenPageLimit(fragments.size());

        final SelectBar selectBar = findViewById(R.id.sb_date);
        // Sleep is the only kind that adds a single page, so it is the only kind whose bar is
        // hidden.
        if (fragments.size() > 1) {
            selectBar.setText(R.string.day, R.string.week, R.string.month);
            selectBar.setOnClickListener(new SelectBar.OnClickListener() {
                @Override
                public void onClick(int index) {
                    // Ignores a bar index beyond the pages that were added.
                    if (index < fragments.size()) {
                        pager.setCurrentItem(index);
                    }
                }
            });
        } else {
            selectBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a kind to its title string. Unknown kinds get the step title, which matches the step
     * pages addPages adds for them.
     */
    private static int titleOf(int type) {
        switch (type) {
            case TYPE_HEART:
                return R.string.manage_hr;
            case TYPE_SLEEP:
                return R.string.manage_sleep;
            case TYPE_TEMP:
                return R.string.str_main_temp;
            case TYPE_DISTANCE:
                return R.string.manage_distance;
            case TYPE_CALORIES:
                return R.string.sport_detail_calories;
            case TYPE_BP:
                return R.string.str_main_bp;
            case TYPE_BO:
                return R.string.str_main_sp02;
            default:
                return R.string.today_total_step;
        }
    }

    /**
     * Heart rate, temperature, blood pressure and blood oxygen use one fragment class with a mode
     * argument. Steps, distance and calories use one class per range. Sleep has a day page only.
     */
    private void addPages(int type) {
        switch (type) {
            case TYPE_HEART:
                fragments.add(new HeartDetailFragment(MODE_DAY));
                fragments.add(new HeartDetailFragment(MODE_WEEK));
                fragments.add(new HeartDetailFragment(MODE_MONTH));
                break;
            case TYPE_SLEEP:
                fragments.add(new SleepDetailDayFragment());
                break;
            case TYPE_TEMP:
                fragments.add(new TempDetailFragment(MODE_DAY));
                fragments.add(new TempDetailFragment(MODE_WEEK));
                fragments.add(new TempDetailFragment(MODE_MONTH));
                break;
            case TYPE_DISTANCE:
                fragments.add(new DistanceDetailDayFragment());
                fragments.add(new DistanceDetailWeekFragment());
                fragments.add(new DistanceDetailMonthFragment());
                break;
            case TYPE_CALORIES:
                fragments.add(new CaloriesDetailDayFragment());
                fragments.add(new CaloriesDetailWeekFragment());
                fragments.add(new CaloriesDetailMonthFragment());
                break;
            case TYPE_BP:
                fragments.add(new BPDetailFragment(MODE_DAY));
                fragments.add(new BPDetailFragment(MODE_WEEK));
                fragments.add(new BPDetailFragment(MODE_MONTH));
                break;
            case TYPE_BO:
                fragments.add(new BoDetailFragment(MODE_DAY));
                fragments.add(new BoDetailFragment(MODE_WEEK));
                fragments.add(new BoDetailFragment(MODE_MONTH));
                break;
            default:
                fragments.add(new StepDetailDayFragment());
                fragments.add(new StepDetailWeekFragment());
                fragments.add(new StepDetailMonthFragment());
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * An inner class so it can read the activity's list. It returns the fragments made in addPages
     * instead of creating new ones.
     */
    public final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
