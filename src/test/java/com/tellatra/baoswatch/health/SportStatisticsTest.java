/*
 * Fills the database with sport sessions through HealthDataStore, saving one of them while a
 * different watch is bound, then opens SportStatisticsActivity and drives its week, month and year
 * pages. Each page is moved through its DateSelectView listener, and its count, distance,
 * calories, total time, pace text and bar entries are compared with sums worked out from the
 * sessions. Picking a model in the popup then narrows every page to that model, and the choice
 * outlasts a later date change. A second test checks the zero state on an empty database, the
 * popup's single entry and the width of the shared picture.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.SportModelItem;
import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.function.sportStatistics.week.WeekStatisFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ble2.DeviceDataManager;
import app.ble2.HealthDataStore;

/**
 * Sport statistics (SportStatisticsActivity with its week, month and year pages) over the bound
 * watch's sessions, with the sport-model popup.
 */
@RunWith(RobolectricTestRunner.class)
public class SportStatisticsTest {

    @Before
    public void setUp() {
        // Binds SyncedData.MAC, the watch whose sessions the pages are expected to count.
        SyncedData.reset();
    }

    /**
     * Only the start, model, duration, distance, calories and average pace differ between calls;
     * every other field gets the same fixed number, an empty string or null, and the start time in
     * milliseconds is passed again as the last argument.
     */
    static void session(Date start, int model, long seconds, float km, float kcal, int avgPace) {
        HealthDataStore.Companion.saveSportData(start, model, seconds, 1000, km, kcal, 150, 90, 120,
                null, null, null, null, null, avgPace, "", "", "", null, 0, "", "", "", start.getTime());
    }

    /**
     * Reads a TextView from the page's own view, because the three pages share the same layout
     * ids.
     */
    private static String text(WeekStatisFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** Picks a date in the page's date selector, as its arrows do. */
    private static void pick(WeekStatisFragment page, Date date) {
        DateSelectView selector = page.requireView().findViewById(R.id.dsv_week);
        // OnChage is the listener method as named; idling the looper lets the page's posted reload
        // finish before anything is read.
        selector.getListener().OnChage(date);
        ShadowLooper.idleMainLooper();
    }

    /** Non-zero bars as "x=y". */
    private static List<String> bars(WeekStatisFragment page) {
        BarChart chart = page.requireView().findViewById(R.id.bc_sport_week);
        // Only the first data set is read; bars with a y of 0 are dropped, so only days or months
        // that have sessions appear in the list.
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getY() != 0f) {
                // Entry x and y are floats, hence strings such as "2.0=5.0".
                out.add(e.getX() + "=" + e.getY());
            }
        }
        return out;
    }

    @Test
    public void weekMonthAndYearSumTheWatchsSessionsAndFollowThePickedModel() throws Exception {
        // This watch's sessions: 30 April model 2, 5 km; 2 May model 1, 3 km; 20 May model 2, 10
        // km; 10 January model 2, 4 km.
        session(SyncedData.at(2024, 4, 30, 7, 0), 2, 1800, 5f, 300f, 360);   // Tuesday
        session(SyncedData.at(2024, 5, 2, 7, 0), 1, 1500, 3f, 150f, 500);    // Thursday, same week
        session(SyncedData.at(2024, 5, 20, 7, 0), 2, 3600, 10f, 600f, 360);
        session(SyncedData.at(2024, 1, 10, 7, 0), 2, 1200, 4f, 200f, 300);
        DeviceInfo own = DeviceDataManager.Companion.getInstance().getDeviceInfo();
        DeviceInfo other = new DeviceInfo();
        other.setBleAddress("C9:09:09:09:09:09");
        // Binding another address while the 2 May 09:00 session is saved keeps it off this watch;
        // none of the expected sums include its 20 km, 900 kcal or 7200 s.
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(other);
        session(SyncedData.at(2024, 5, 2, 9, 0), 2, 7200, 20f, 900f, 360);
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(own);

        SportStatisticsActivity statistics = (SportStatisticsActivity) ScreenHost.open(
                new Intent(RuntimeEnvironment.getApplication(), SportStatisticsActivity.class));
        // The pages are taken by index in the order week, month, year.
        WeekStatisFragment week = (WeekStatisFragment) statistics.fragments.get(0);
        WeekStatisFragment month = (WeekStatisFragment) statistics.fragments.get(1);
        WeekStatisFragment year = (WeekStatisFragment) statistics.fragments.get(2);
        String times = " " + statistics.getString(R.string.sport_unit_times);
        String kcal = " " + statistics.getString(R.string.caloriesunit);
        Date may1 = SyncedData.at(2024, 5, 1, 12, 0);

        // Week of Sunday 28 April to Saturday 4 May: the sessions of 30 April and 2 May.
        pick(week, may1);
        // Week sums: 2 sessions, 5 + 3 = 8.00 km, 300 + 150 = 450.00 kcal, 1800 + 1500 = 3300 s =
        // 55 min.
        assertEquals("2" + times, text(week, R.id.tv_sport_details_times));
        assertEquals("8.00", text(week, R.id.tv_sport_details_distance));
        assertEquals("450.00" + kcal, text(week, R.id.tv_sport_details_calories));
        assertEquals("00 : 55 : 00", text(week, R.id.tv_sport_details_total_time));
        // The mean of the average paces: (360 + 500) / 2 seconds per km.
        assertEquals("07'10\" /" + statistics.getString(R.string.kmdistanceunit) + " ", text(week, R.id.tv_sport_details_pace));
        // The x values follow the weekday with Sunday at 0, so Tuesday 30 April is 2 and Thursday
        // 2 May is 4; the y values are kilometres.
        assertEquals(List.of("2.0=5.0", "4.0=3.0"), bars(week));

        pick(month, may1);
        // May holds 2 May (3 km, 1500 s) and 20 May (10 km, 3600 s): 13.00 km and 5100 s = 1 h 25
        // min; 30 April falls outside the month.
        assertEquals("2" + times, text(month, R.id.tv_sport_details_times));
        assertEquals("13.00", text(month, R.id.tv_sport_details_distance));
        assertEquals("01 : 25 : 00", text(month, R.id.tv_sport_details_total_time));

        pick(year, may1);
        // The year holds this watch's four sessions; the bars are January 4 km at x=1, April 5 km
        // at x=4, and May (3 + 10) / 2 = 6.5 at x=5.
        assertEquals("4" + times, text(year, R.id.tv_sport_details_times));
        // One bar per month from January; May averages its two sessions.
        assertEquals(List.of("1.0=4.0", "4.0=5.0", "5.0=6.5"), bars(year));

        // The model popup: running only, kept when the date changes.
        statistics.findViewById(R.id.iv_open).performClick();
        // After the iv_open click, the activity's recyclerView field holds the popup's grid of
        // models.
        BaseQuickAdapter<?, ?> models = (BaseQuickAdapter<?, ?>) statistics.recyclerView.getAdapter();
        // The position of model type 2 is looked up rather than assumed; it stays -1 if that type
        // is absent.
        int running = -1;
        for (int i = 0; i < models.getData().size(); i++) {
            if (((SportModelItem) models.getData().get(i)).getModelType() == 2) {
                running = i;
            }
        }
        // The listener is called directly, so a new View stands in for the tapped item.
        models.getOnItemClickListener().onItemClick(models, new View(statistics), running);
        ShadowLooper.idleMainLooper();
        // With model 2 picked, the week keeps only 30 April (5 km) and May keeps only 20 May, so
        // both pages show a single session.
        assertEquals("1" + times, text(week, R.id.tv_sport_details_times));
        assertEquals("5.00", text(week, R.id.tv_sport_details_distance));
        assertEquals("1" + times, text(month, R.id.tv_sport_details_times));
        // The week of 22 May runs from 19 to 25 May and holds only the 10 km session of 20 May, so
        // the model filter survives the date change.
        pick(week, SyncedData.at(2024, 5, 22, 12, 0));
        assertEquals("1" + times, text(week, R.id.tv_sport_details_times));
        assertEquals("10.00", text(week, R.id.tv_sport_details_distance));
    }

    @Test
    public void emptyDatabaseShowsZeroes() throws Exception {
        SportStatisticsActivity statistics = (SportStatisticsActivity) ScreenHost.open(
                new Intent(RuntimeEnvironment.getApplication(), SportStatisticsActivity.class));
        // All three pages show a count of 0 and 0.00 km when no session exists.
        for (int i = 0; i < 3; i++) {
            WeekStatisFragment page = (WeekStatisFragment) statistics.fragments.get(i);
            assertEquals("0 " + statistics.getString(R.string.sport_unit_times), text(page, R.id.tv_sport_details_times));
            assertEquals("0.00", text(page, R.id.tv_sport_details_distance));
        }
        statistics.findViewById(R.id.iv_open).performClick();
        // With no sessions saved, the popup lists only the "all" entry.
        RecyclerView grid = statistics.recyclerView;
        // Only the "all" entry.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        // Share: a picture of the screen below the status bar.
        assertEquals(statistics.getResources().getDisplayMetrics().widthPixels, SyncedData.share(statistics).getWidth());
    }
}
