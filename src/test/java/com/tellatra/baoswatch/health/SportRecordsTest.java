/*
 * Drives the sport records tab the way a user would. Sessions are saved through HealthDataStore,
 * and the app is started on the history tab. The tests then read totals and lists back from the
 * fragment's views and adapters. Taps go straight to an adapter's item click listener, and the
 * main looper is idled afterwards so that posted view updates land before the assertions. Each
 * test begins from SyncedData.reset, and its expected totals count only the sessions that test
 * saves.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.bean.SportMonthBean;
import com.tellatra.baoswatch.function.main.sport.SportFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

import app.ble2.DeviceDataManager;
import app.ble2.HealthDataStore;
import app.helpers.CommonHelpers;
import app.util.DateUtils;
import app.util.PreferenceStore;

/**
 * From the app's start, the sport records tab (SportFragment): the chosen month's workouts of the bound watch, with the
 * sport-mode filter, on sessions stored the way the watch sync stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest {

    @Before
    public void setUp() {
        // Every test saves its own sessions and expects totals from those alone, so the shared
        // data is reset first.
        SyncedData.reset();
    }

    /** A session as HealthDataStore.saveSportData stores a synced one (km, kcal, seconds). */
    static void session(Date start, int model, long seconds, int steps, float km, float kcal) {
        // Only the start, mode, seconds, steps, km and kcal vary between sessions. The other
        // arguments are fixed, and the last one repeats the start as epoch milliseconds.
        HealthDataStore.Companion.saveSportData(start, model, seconds, steps, km, kcal, 150, 90, 120,
                null, null, null, null, null, null, "", "", "", null, 0, "", "", "", start.getTime());
    }

    private static String text(SportFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static void tap(BaseQuickAdapter<?, ?> adapter, int position) {
        adapter.getOnItemClickListener().onItemClick(adapter, new View(org.robolectric.RuntimeEnvironment.getApplication()), position);
        // Idling lets the work that the click posts to the main looper finish before the caller
        // asserts on the views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void monthAndModeChooseTheWorkoutsShown() throws Exception {
        Date now = new Date();
        // Day 1 of the current month at 07:00. Sessions one and two days later stay in this month,
        // and one ten days earlier always falls in the previous month.
        Date first = SyncedData.at(DateUtils.getYear(now), DateUtils.getMonth(now), 1, 7, 0);
        session(first, 2, 1800, 6000, 5f, 300f);
        session(SyncedData.plusDays(first, 1), 1, 1200, 2500, 2f, 100f);
        Date lastMonth = SyncedData.plusDays(first, -10);
        session(lastMonth, 2, 3600, 12000, 10f, 600f);
        // Another watch's session of this month is not this watch's record.
        DeviceInfo own = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        // The session saved while this other address is the current device (900 s, 1 km, 50 kcal)
        // must appear in none of the totals below. The bound watch is restored before the app
        // starts.
        DeviceInfo other = new DeviceInfo();
        other.setBleAddress("C9:09:09:09:09:09");
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(other);
        session(SyncedData.plusDays(first, 2), 2, 900, 1000, 1f, 50f);
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(own);

        SportFragment records = SyncedData.startAppAt(SportFragment.class, R.id.tab_history);

        // This month, every mode: 2 workouts on 2 days, 50 minutes, 7 km, 400 kcal.
        assertEquals("2", text(records, R.id.tv_times));
        assertEquals("2", text(records, R.id.tv_sport_days));
        // This field carries minutes: (1800 + 1200) s / 60 = 50. Counting the other watch's 900 s
        // would give 65.
        assertEquals("50", text(records, R.id.tv_total_distance));
        // 300 + 100 kcal, shown with two decimals.
        assertEquals("400.00", text(records, R.id.tv_total_calories));
        // 5 + 2 km, placed between the sport_total label and the km unit.
        assertEquals(records.getString(R.string.sport_total) + " 7.00 " + records.getString(R.string.kmdistanceunit),
                text(records, R.id.tv_sport_total_distance));
        // One adapter row per workout of the month.
        assertEquals(2, records.sportAdapter.getData().size());

        // Mode popup: pick running.
        records.requireView().findViewById(R.id.iv_open).performClick();
        RecyclerView grid = records.popupWindow.getContentView().findViewById(R.id.rv_sport_model);
        BaseQuickAdapter<?, ?> modes = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Finds the grid position whose model type is 2, the type the running sessions were saved
        // with. If nothing matches, it stays -1 and the tap below goes to position -1.
        int running = -1;
        for (int i = 0; i < modes.getData().size(); i++) {
            if (((SportModelItem) modes.getData().get(i)).getModelType() == 2) {
                running = i;
            }
        }
        tap(modes, running);
        // Only the first-day session has model 2, which gives 1 workout and 300 kcal.
        assertEquals("1", text(records, R.id.tv_times));
        assertEquals("300.00", text(records, R.id.tv_total_calories));

        // Month list: the previous month keeps the running filter.
        RecyclerView monthsList = records.requireView().findViewById(R.id.dsv_sport_date);
        BaseQuickAdapter<?, ?> months = (BaseQuickAdapter<?, ?>) monthsList.getAdapter();
        List<?> monthItems = months.getData();
        // Picks the month item that matches both the month and the year of lastMonth, so a January
        // start still finds December of the year before.
        int previous = -1;
        for (int i = 0; i < monthItems.size(); i++) {
            Date d = ((SportMonthBean) monthItems.get(i)).getDate();
            if (DateUtils.getMonth(d) == DateUtils.getMonth(lastMonth) && DateUtils.getYear(d) == DateUtils.getYear(lastMonth)) {
                previous = i;
            }
        }
        tap(months, previous);
        // Last month holds a single model-2 session: 3600 s / 60 = 60 minutes and 600 kcal. The
        // running filter chosen earlier is still applied after the month switch.
        assertEquals("1", text(records, R.id.tv_times));
        assertEquals("60", text(records, R.id.tv_total_distance));
        assertEquals("600.00", text(records, R.id.tv_total_calories));

        // A workout row opens its details; the statistics button opens the statistics.
        tap(records.sportAdapter, 0);
        android.app.Activity details = ScreenHost.next(records.requireActivity());
        assertEquals("10.00", ((TextView) details.findViewById(R.id.tv_distance)).getText().toString());
        records.requireView().findViewById(R.id.iv_statistics).performClick();
        assertTrue(ScreenHost.next(records.requireActivity()) instanceof SportStatisticsActivity);
    }

    @Test
    public void theRecordsTabRebuiltByADisplayStyleChangeShowsItsMonthAgain() throws Exception {
        // One 30-minute running session on day 1 of this month, so the tab should show 1 workout.
        session(SyncedData.at(DateUtils.getYear(new Date()), DateUtils.getMonth(new Date()), 1, 7, 0), 2, 1800, 6000, 5f, 300f);
        SportFragment records = SyncedData.startAppAt(SportFragment.class, R.id.tab_history);
        View shown = records.requireView();
        // Me -> Display: the circle style rebuilds the main screen's pages.
        PreferenceStore.instance.write("TODAY_TYPE", 1);
        CommonHelpers.postMessageEvent("MAIN_REFRESH_VIEW", EventBus.getDefault());
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) records.requireActivity().findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_history);
        ShadowLooper.idleMainLooper();
        // A different root view shows the page was rebuilt. The count of 1 shows it loaded the
        // month again rather than an empty page.
        assertNotSame(shown, records.requireView());
        assertEquals("1", text(records, R.id.tv_times));
    }

    @Test
    public void emptyDatabaseShowsNoWorkouts() throws Exception {
        SportFragment records = SyncedData.startAppAt(SportFragment.class, R.id.tab_history);
        // With no sessions, the counters read zero and the no-sport image is visible.
        assertEquals("0", text(records, R.id.tv_times));
        assertEquals("0.00", text(records, R.id.tv_total_calories));
        assertEquals(View.VISIBLE, records.requireView().findViewById(R.id.iv_notsport).getVisibility());
    }
}
