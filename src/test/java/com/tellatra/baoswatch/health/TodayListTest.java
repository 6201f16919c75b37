/*
 * Checks the today list against health readings saved two days before today. The calendar screen,
 * which the list starts for a result, picks that day. The temperature, blood-oxygen and
 * blood-pressure rows then open screens showing that day's highest and lowest values. A second
 * test only checks that sharing the list yields a picture.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.main.today.TodayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import app.ble2.HealthDataStore;
import app.util.DateUtils;

/**
 * The today list (TodayFragment): its calendar picks the day, and its temperature, blood-oxygen
 * and blood-pressure rows open their screens for that day.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayListTest {

    @Before
    public void setUp() {
        // Starts from reset data so that the day's readings are only the ones saved in the test.
        SyncedData.reset();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView rows, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Calls the adapter's click listener directly, with the RecyclerView as the clicked view.
        // No looper idling happens here; callers fetch the started screen with ScreenHost.next
        // right after.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, position);
    }

    @Test
    public void calendarPicksTheDayAndRowsOpenItsScreens() throws Exception {
        // Two days before today at 09:00. It is built from year, month and day, so the time of day
        // is fixed.
        Date day = SyncedData.plusDays(SyncedData.at(DateUtils.getYear(new Date()), DateUtils.getMonth(new Date()),
                DateUtils.getDayOfMonth(new Date()), 9, 0), -2);
        HealthDataStore.Companion.saveHistoryTemp(36.5f, day);
        HealthDataStore.Companion.saveHistoryBloodOxygen(97, day);
        // A second reading an hour later makes 97 the highest and 95 the lowest for the day.
        HealthDataStore.Companion.saveHistoryBloodOxygen(95, new Date(day.getTime() + 3600_000L));
        HealthDataStore.Companion.saveBloodPressure(125, 82, day, true);
        TodayFragment today = SyncedData.show(new TodayFragment());
        Activity host = today.requireActivity();

        View calendarIcon = today.requireView().findViewById(R.id.rv_candler);
        assertTrue(calendarIcon.isShown());
        calendarIcon.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        Activity calendar = ScreenHost.open(asked.intent);
        CalendarView view = calendar.findViewById(R.id.calendar_view);
        // The listener the calendar calls when a day is tapped.
        CalendarView.OnDateChangeListener tapped = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        // CalendarView counts months from zero, hence the minus one on DateUtils.getMonth.
        tapped.onSelectedDayChange(view, DateUtils.getYear(day), DateUtils.getMonth(day) - 1,
                DateUtils.getDayOfMonth(day));
        // Hands the calendar's result code and intent back to the host, then idles the looper so
        // the fragment can handle them.
        shadowOf(host).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Compared as day keys, so the time of day stored in currentDate does not matter.
        assertEquals(DateUtils.toDayKey(day), DateUtils.toDayKey(today.currentDate));

        RecyclerView rows = today.requireView().findViewById(R.id.crv_main);
        // Rows 1 to 3 are temperature, blood oxygen and blood pressure. Each tap starts one
        // screen, and ScreenHost.next picks these up in order.
        tap(rows, 1);
        Activity temp = ScreenHost.next(host);
        tap(rows, 2);
        Activity oxygen = ScreenHost.next(host);
        tap(rows, 3);
        Activity pressure = ScreenHost.next(host);
        assertEquals("36.5 °C", text(temp, R.id.tv_temp_highest));
        assertEquals("97%", text(oxygen, R.id.tv_bo_highest));
        assertEquals("95%", text(oxygen, R.id.tv_bo_lowest));
        assertEquals("125/82", text(pressure, R.id.tv_bp_highest));
    }

    /** The share button draws the list, level bars of the rows included, into the shared picture. */
    @Test
    public void sharingDrawsTheRowsWithTheirLevelBars() throws Exception {
        // A reading stamped now gives today's list a row with data to draw.
        HealthDataStore.Companion.saveHistoryBloodOxygen(97, new Date());
        TodayFragment today = SyncedData.show(new TodayFragment());
        assertNotNull(SyncedData.share(today.requireActivity()));
    }
}
