/*
 * Robolectric tests that store health records through SyncedData and HealthDataStore.Companion,
 * then open DetailsActivity for one kind of data and check the charts and text views of its pages.
 * Each test posts a sticky "TodayDate" event carrying the chosen day before the activity starts.
 * By the indexes used here, page 0 is the day, 1 the week and 2 the month. SyncedData.reset runs
 * before each test so that records never carry over between tests.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.details.DetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ble2.HealthDataStore;
import app.bus.event.MessageEvent;
import app.util.DateUtils;

/**
 * The health details screen (DetailsActivity and its day / week / month pages) on data stored the
 * way the watch sync stores it, for the date the today screen hands over.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDetailsTest {

    /**
     * Clears what earlier tests stored, so only this test's records appear on the charts.
     */
    @Before
    public void setUp() {
        SyncedData.reset();
    }

    /** Opens the details of one kind for a day, as a tap on a today row does. */
    private static DetailsActivity open(int type, Date day) throws Exception {
        // A sticky post stays on the bus, so the activity created after it still gets the date
        // when it subscribes; each call replaces the earlier date.
        EventBus.getDefault().postSticky(new MessageEvent("TodayDate", day));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // The type extra picks which kind of details, and so which set of pages, the activity
        // builds.
        intent.putExtra("TodayDataType", type);
        return (DetailsActivity) ScreenHost.open(intent);
    }

    /**
     * The view exists only once the page fragment has been created; otherwise requireView throws.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** The chart's entries as "x=y", by x. */
    private static List<String> entries(IDataSet<? extends Entry> set) {
        // The entries are copied and sorted by x, so the checks do not depend on the order the
        // chart stores them in.
        List<Entry> sorted = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sorted.add(set.getEntryForIndex(i));
        }
        sorted.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        List<String> out = new ArrayList<>();
        for (Entry e : sorted) {
            // The float values print with a decimal point, so an entry at x 8 and y 12.5 reads
            // "8.0=12.5".
            out.add(e.getX() + "=" + e.getY());
        }
        return out;
    }

    private static List<String> bars(Fragment page, int chartId) {
        BarChart chart = page.requireView().findViewById(chartId);
        // getData is null when nothing was loaded; the assert reports that with a message instead
        // of a NullPointerException further down.
        assertNotNull("no data on the chart", chart.getData());
        // Only the first data set of the chart is compared.
        return entries(chart.getData().getDataSetByIndex(0));
    }

    @Test
    public void stepDayShowsTheHoursAndTheTotalOfTheChosenDay() throws Exception {
        Date day = SyncedData.at(2024, 5, 1, 12, 0);
        // Hourly records at 8:00 and 9:00 on the chosen day; the 9:00 record on the next day must
        // not appear among the day's bars.
        SyncedData.hourlySteps(SyncedData.at(2024, 5, 1, 8, 0), 1000, 0.7f, 40f);
        SyncedData.hourlySteps(SyncedData.at(2024, 5, 1, 9, 0), 2000, 1.4f, 80f);
        SyncedData.hourlySteps(SyncedData.at(2024, 5, 2, 9, 0), 3000, 2.1f, 120f);
        // The day total of 6000 steps, which the goal percentage is worked out from.
        HealthDataStore.Companion.saveStepData(SyncedData.at(2024, 5, 1, 21, 0), 6000, 4.2f, 250f);
        HealthDataStore.Companion.saveStepData(SyncedData.at(2024, 5, 2, 21, 0), 3000, 2.1f, 120f);

        DetailsActivity details = open(DetailsActivity.TYPE_STEP, day);

        Fragment dayPage = details.fragments.get(0);
        // Bars are the hour's steps as a percent of the 8000 goal.
        assertEquals(List.of("8.0=12.5", "9.0=25.0"), bars(dayPage, R.id.bc_step_detail));
        // 6000 of the 8000 goal is 75%; the hourly records are not added into this figure.
        assertEquals("75%", text(dayPage, R.id.tv_step_goal_proportion));
        // Distance from the steps: 170 cm x 0.413 x 6000 / 100000 km.
        assertEquals("4.21" + details.getString(R.string.kmdistanceunit), text(dayPage, R.id.tv_activity_distance));
    }

    @Test
    public void caloriesMonthShowsTheCaloriesOfEachDay() throws Exception {
        Date now = new Date();
        // The first day of the current month at 20:00, so both records fall inside the month page
        // that opens on today's date.
        Date first = SyncedData.at(DateUtils.getYear(now), DateUtils.getMonth(now), 1, 20, 0);
        HealthDataStore.Companion.saveStepData(first, 5000, 3.5f, 200f);
        HealthDataStore.Companion.saveStepData(SyncedData.plusDays(first, 1), 4000, 2.8f, 150f);

        DetailsActivity details = open(DetailsActivity.TYPE_CALORIES, now);
        ViewPager pager = details.findViewById(R.id.nvp_detail);
        // The month page is only filled once it is selected and the looper has run, so the test
        // switches to it and idles before reading.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();

        Fragment monthPage = details.fragments.get(2);
        // x is the day of the month and y the calories of that day.
        assertEquals(List.of("1.0=200.0", "2.0=150.0"), bars(monthPage, R.id.bc_calories_month_detail));
        // 200 + 150 = 350, shown with two decimals.
        assertEquals("350.00", text(monthPage, R.id.tv_calories));
        // The average of the days with a record.
        assertEquals("175", text(monthPage, R.id.tv_calories_goal_proportion));
    }

    @Test
    public void heartWeekTakesItsDaysFromBothMonths() throws Exception {
        // Wednesday 1 May 2024: the week page shows Monday 29 April to Sunday 5 May.
        Date day = SyncedData.at(2024, 5, 1, 12, 0);
        // Two readings on Monday 29 April, 60 and 80, average to 70 at x 0.
        HealthDataStore.Companion.saveHistoryHeartRate(60, SyncedData.at(2024, 4, 29, 10, 0));
        HealthDataStore.Companion.saveHistoryHeartRate(80, SyncedData.at(2024, 4, 29, 11, 0));
        // Thursday 2 May is x 3 in a week that starts on Monday.
        HealthDataStore.Companion.saveHistoryHeartRate(90, SyncedData.at(2024, 5, 2, 9, 0));
        // Monday 6 May falls in the next week and must not appear.
        HealthDataStore.Companion.saveHistoryHeartRate(150, SyncedData.at(2024, 5, 6, 9, 0));

        DetailsActivity details = open(DetailsActivity.TYPE_HEART, day);

        Fragment weekPage = details.fragments.get(1);
        // Days with no reading show as bars of 0.
        assertEquals(List.of("0.0=70.0", "1.0=0.0", "2.0=0.0", "3.0=90.0", "4.0=0.0", "5.0=0.0", "6.0=0.0"),
                bars(weekPage, R.id.cc_heart));
        // Over the days that have readings: the daily averages 70 and 90.
        assertEquals("90", text(weekPage, R.id.tv_hr_max));
        // Min 70, and the average (70 + 90) / 2 = 80, are both taken over the days that have
        // readings only; the zero bars are left out.
        assertEquals("70", text(weekPage, R.id.tv_hr_min));
        assertEquals("80", text(weekPage, R.id.tv_hr_avg));
    }

    @Test
    public void bpDayChartHoldsAnOrdinaryReading() throws Exception {
        Date day = SyncedData.at(2024, 5, 1, 12, 0);
        // A single reading on the chosen day, which should give a single point on the day chart.
        HealthDataStore.Companion.saveBloodPressure(130, 90, SyncedData.at(2024, 5, 1, 9, 0), true);

        DetailsActivity details = open(DetailsActivity.TYPE_BP, day);

        LineChart chart = details.fragments.get(0).requireView().findViewById(R.id.cc_heart2);
        assertEquals(List.of("54.0=110.0"), entries(chart.getData().getDataSetByIndex(0)));
        // The left axis must reach at least the point's y value of 110 so that the point is not
        // cut off.
        assertTrue(chart.getAxisLeft().getAxisMaximum() >= 110f);
    }

    /** Made again by the system (as on a configuration change), each page keeps its day / week / month. */
    @Test
    public void pagesThatTakeAModeAreMadeAgainWithIt() throws Exception {
        Date day = SyncedData.at(2024, 5, 1, 12, 0);
        HealthDataStore.Companion.saveHistoryHeartRate(60, SyncedData.at(2024, 4, 29, 10, 0));
        HealthDataStore.Companion.saveHistoryHeartRate(80, SyncedData.at(2024, 4, 29, 11, 0));
        // The four kinds whose pages are built with a mode and must get it back when rebuilt.
        int[] types = {DetailsActivity.TYPE_HEART, DetailsActivity.TYPE_TEMP, DetailsActivity.TYPE_BP, DetailsActivity.TYPE_BO};
        for (int type : types) {
            // The date is posted again before each activity, so every build reads the same day.
            EventBus.getDefault().postSticky(new MessageEvent("TodayDate", day));
            ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TodayDataType", type)).setup();
            // recreate tears the activity down and builds it again as a configuration change does,
            // with the fragment manager restoring the pages.
            controller.recreate();
            ShadowLooper.idleMainLooper();
            List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
            // Three pages after restoring means none was lost and none was added twice.
            assertEquals("type " + type, 3, pages.size());
            if (type == DetailsActivity.TYPE_HEART) {
                // The restored week page still shows the week: the Monday readings of 60 and 80
                // average to 70, across 7 day bars.
                assertEquals("70", text(pages.get(1), R.id.tv_hr_avg));
                assertEquals(7, bars(pages.get(1), R.id.cc_heart).size());
            }
            // Each activity is torn down before the next kind is built, so none stays alive into
            // the next iteration.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void sleepDayShowsLastNightsStagesForToday() throws Exception {
        // The watch dates the night of 1 to 2 May by its evening; today's screen shows it.
        Date today = SyncedData.at(2024, 5, 2, 9, 0);
        // Stage 1 pieces total 60 + 90 + 0 = 150 minutes and stage 2 pieces 120 minutes; these are
        // the light and deep totals the assertions read, and the 30 minutes of stage 0 is the
        // third figure.
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 1, 23, 0), 1, 60);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 0, 0), 2, 120);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 2, 0), 1, 90);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 3, 30), 0, 30);
        // A piece of 0 minutes still counts as a slice of the pie.
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 4, 0), 1, 0);
        // The night total is dated by the evening the night began and repeats the stage sums: 150,
        // 120 and 30.
        SyncedData.nightTotal(SyncedData.at(2024, 5, 1, 0, 0), 150, 120, 30);
        // The night before, which today's screen must not show.
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 1, 1, 0), 2, 300);

        DetailsActivity details = open(DetailsActivity.TYPE_SLEEP, today);

        Fragment page = details.fragments.get(0);
        String h = details.getString(R.string.time_unit_h);
        // Asleep is light plus deep: 270 minutes.
        assertEquals("04", text(page, R.id.tv_sleep_hour));
        // 150 + 120 = 270 minutes, which is 4 hours and 30 minutes.
        assertEquals("30", text(page, R.id.tv_sleep_minute));
        // 150 minutes is 2.5 h, 120 minutes is 2.0 h and 30 minutes is 0.5 h.
        assertEquals("2.5" + h, text(page, R.id.tv_light_time));
        assertEquals("2.0" + h, text(page, R.id.tv_deep_time));
        assertEquals("0.5" + h, text(page, R.id.tv_week_time));
        // Six slices are the five pieces, the zero-length one included, plus the rest of the day.
        // A day is 360°, so each hour is 15° and 23:00 lies 345° past the top; the chart puts the
        // top at 270°, and 270 + 345 − 360 = 255.
        PieChart pie = page.requireView().findViewById(R.id.sleep_pic_chart);
        // One slice per piece of the night and one for the rest of the day.
        assertEquals(6, pie.getData().getDataSetByIndex(0).getEntryCount());
        // The pie starts at the first piece, 23:00.
        assertEquals(255f, pie.getRotationAngle(), 0.01f);
        // The line chart of the stages is shown because the night has pieces.
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.lc_specific_sleep).getVisibility());
    }

    @Test
    public void sleepDayShowsANightThatStartsInDeepSleep() throws Exception {
        Date today = SyncedData.at(2024, 5, 2, 9, 0);
        // The night starts with a stage 2 piece; it must still count as the start of the night.
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 1, 23, 0), 2, 60);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 0, 0), 1, 120);
        SyncedData.nightTotal(SyncedData.at(2024, 5, 1, 0, 0), 120, 60, 0);

        DetailsActivity details = open(DetailsActivity.TYPE_SLEEP, today);

        Fragment page = details.fragments.get(0);
        // 60 + 120 = 180 minutes, which shows as 3 hours.
        assertEquals("03", text(page, R.id.tv_sleep_hour));
        PieChart pie = page.requireView().findViewById(R.id.sleep_pic_chart);
        // Two pieces plus the rest of the day make three slices.
        assertEquals(3, pie.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void everyKindOpensOnAnEmptyDatabase() throws Exception {
        int[] types = {DetailsActivity.TYPE_STEP, DetailsActivity.TYPE_HEART, DetailsActivity.TYPE_SLEEP,
                DetailsActivity.TYPE_TEMP, DetailsActivity.TYPE_DISTANCE, DetailsActivity.TYPE_CALORIES,
                DetailsActivity.TYPE_BP, DetailsActivity.TYPE_BO};
        for (int type : types) {
            DetailsActivity details = open(type, new Date());
            ViewPager pager = details.findViewById(R.id.nvp_detail);
            for (int page = 0; page < details.fragments.size(); page++) {
                pager.setCurrentItem(page);
                ShadowLooper.idleMainLooper();
                // Only checks that each page has a view, so any exception while building a page on
                // empty data fails the test for that type and page.
                assertNotNull("type " + type + " page " + page, details.fragments.get(page).getView());
            }
        }
    }
}
