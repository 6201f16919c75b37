/*
 * Opens MainActivity on an empty store and checks that each bottom-navigation tab pages the
 * ViewPager to the fragment expected for it. It also checks that each such fragment has inflated a
 * layout holding a known view. The today page depends on the display style chosen in
 * DisplaySetActivity, and a temperature process name gives a pager with three tabs.
 */
package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;


/**
 * The main screen pages its tabs from the bottom navigation; each tab opens with its own layout on
 * an empty database and with no watch connected.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Opens the screen through ScreenHost, so it runs its full start and is closed after the test.
     */
    private static MainActivity openMain() throws Exception {
        return (MainActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Selects the tab as a tap would and returns the fragment the pager then shows. */
    private static Fragment select(MainActivity main, int tabId, Fragment expected, int viewInLayout) {
        BottomNavigationView nav = main.findViewById(R.id.bnv_main);
        nav.setSelectedItemId(tabId);
        // Runs the main looper's posted work so that the pager has moved before it is read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.nsv_main);
        // The pager's position must equal the index MainActivity gives the expected fragment's
        // class name.
        assertEquals(main.getFragmentIndex(expected.getClass().getSimpleName()), pager.getCurrentItem());
        // assertSame requires the exact fragment instance, not merely one of the same class.
        assertSame(expected, ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
        View root = expected.getView();
        assertNotNull(expected.getClass().getSimpleName() + " has no view", root);
        // A view id that only that fragment's layout holds shows that it inflated its own layout.
        assertNotNull(expected.getClass().getSimpleName() + " shows another layout", root.findViewById(viewInLayout));
        return expected;
    }

    @Test
    public void everyTabOpensWithItsLayout() throws Exception {
        MainActivity main = openMain();
        select(main, R.id.tab_sport, main.startSportFragment, R.id.rv_sport_model);
        select(main, R.id.tab_history, main.sportFragment, R.id.dsv_sport_date);
        select(main, R.id.tab_install, main.installFragment, R.id.tv_install_bind);
        select(main, R.id.tab_mine, main.mineFragment, R.id.tv_mine_user_name);
        ViewPager pager = main.findViewById(R.id.nsv_main);
        // The today tab is checked last, through adapter page 0, because which fragment sits there
        // depends on the display style.
        select(main, R.id.tab_today, ((FragmentPagerAdapter) pager.getAdapter()).getItem(0), R.id.srl_header_today);
    }

    @Test
    public void displayStyleChoosesTheTodayPage() throws Exception {
        MainActivity main = openMain();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.nsv_main)).getAdapter();
        assertTrue(pages.getItem(0) instanceof TodayFragment);

        // Me tab -> display settings: the circle style, confirmed.
        DisplaySetActivity display = (DisplaySetActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), DisplaySetActivity.class));
        // The row opens the style popup; the circle is picked and then confirmed with the positive
        // button.
        display.findViewById(R.id.ll_row).performClick();
        View popup = display.popupWindow.getContentView();
        popup.findViewById(R.id.iv_circle).performClick();
        popup.findViewById(R.id.positive).performClick();

        // The main screen that is already open now pages a HomeFragment at 0 without being
        // reopened.
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        select(main, R.id.tab_today, pages.getItem(0), R.id.srl_header_home);
    }

    @Test
    public void temperatureProcessPagesTheThreeTemperatureTabs() throws Exception {
        // Set before MainActivity opens, so the activity builds its tabs for this process name.
        ShadowApplication.setProcessName("com.tellatra.pigLollipop");
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.nsv_main);
        // The temperature set has exactly three pages.
        assertEquals(3, pager.getAdapter().getCount());
        select(main, R.id.tab_history_pig, main.tempPigmentFragment, R.id.srl_main);
        select(main, R.id.tab_install_pig, main.installPigFragment, R.id.rl_name22);
        select(main, R.id.tab_today_pig, main.tempTaldaRaFragment, R.id.tv_temp_open);
    }
}
