/*
 * Checks the rules the health screens rely on, each against the database SyncedData.reset leaves
 * behind. Step rows are written through HealthDataStore and SyncedData, then read back with a
 * WeekQueryBuilder to test which days form a week. A synced night goes through
 * SleepHistoryObserver and is read back as totals and timed pieces, and hand-saved sleep pieces
 * test which of them belong to a date's night. UnitUtils formatting is checked first in the
 * default unit and then with CURR_UNIT set to 1.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;

import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ble2.HealthDataStore;
import app.ble2.SleepHistoryObserver;
import app.ble2.WeekQueryBuilder;
import app.util.DateUtils;
import app.util.PreferenceStore;
import app.util.UnitUtils;

/**
 * The rules the health and sport screens rest on: which records make up a week and a night, how
 * the watch's sleep modes become stages, and the unit conversions of distance, pace and speed.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

    @Before
    public void setUp() {
        // Binds SyncedData.MAC, the address the week query below filters on and the address
        // hourlySteps writes under.
        SyncedData.reset();
    }

    /** A week runs from Sunday to Saturday, also across the year end. */
    @Test
    public void weekQueryTakesTheDaysOfBothYears() {
        // Saturday 28 December 2024 closes the week before, so its 100 steps must not appear in
        // the result.
        HealthDataStore.Companion.saveStepData(SyncedData.at(2024, 12, 28, 20, 0), 100, 0.1f, 5f);   // Saturday before
        HealthDataStore.Companion.saveStepData(SyncedData.at(2024, 12, 29, 20, 0), 200, 0.1f, 5f);
        HealthDataStore.Companion.saveStepData(SyncedData.at(2025, 1, 4, 20, 0), 300, 0.1f, 5f);
        HealthDataStore.Companion.saveStepData(SyncedData.at(2025, 1, 5, 20, 0), 400, 0.1f, 5f);     // next Sunday
        // This hour row falls on Monday 30 December, inside the week, yet the expected list has no
        // 50, so hour rows must not be counted with the day rows.
        SyncedData.hourlySteps(SyncedData.at(2024, 12, 30, 9, 0), 50, 0f, 0f);                      // an hour row

        // 1 January 2025 is a Wednesday, so its week runs from Sunday 29 December 2024 to Saturday
        // 4 January 2025 and spans two years; Sunday 5 January starts the next week.
        List<StepBean> week = RealmExtensionsKt.query(new StepBean(),
                new WeekQueryBuilder(SyncedData.MAC, false, SyncedData.at(2025, 1, 1, 12, 0)));

        List<Integer> steps = new ArrayList<>();
        for (StepBean bean : week) {
            steps.add(bean.getStep());
        }
        // The query's order is not relied on; sort(null) puts the steps in natural order before
        // the list is compared.
        steps.sort(null);
        assertEquals(List.of(200, 300), steps);
    }

    /**
     * Builds one sleep record as a map with the keys sleepMode, sleepHour and sleepMinute, the
     * shape handed to SleepHistoryObserver below.
     */
    private static Map<String, Object> record(int mode, int hour, int minute) {
        Map<String, Object> r = new HashMap<>();
        r.put("sleepMode", mode);
        r.put("sleepHour", hour);
        r.put("sleepMinute", minute);
        return r;
    }

    @Test
    public void aSyncedNightBecomesStagesOfTheNightOfItsDate() {
        // Each record starts a stage that lasts until the next one: 0 awake, 1 light, 2 deep,
        // 3 counted as light.
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(record(1, 23, 0));
        records.add(record(2, 0, 0));
        records.add(record(3, 2, 0));
        records.add(record(0, 3, 30));
        records.add(record(1, 4, 0));
        // The array holds year, month, day and the records, so every record is filed under the
        // night of 1 May, including those after midnight.
        new SleepHistoryObserver().onNext(new Object[]{2024, 5, 1, records});

        SleepBean night = HealthDataStore.Companion.getSleepRecord(SyncedData.at(2024, 5, 1, 0, 0));
        // Worked: light is 23:00 to 00:00 (60) plus mode 3 from 02:00 to 03:30 (90), which makes
        // 150; deep is 00:00 to 02:00 (120); awake is 03:30 to 04:00 (30). The 04:00 record has no
        // successor, so it adds nothing.
        assertEquals(150, night.getLight());
        assertEquals(120, night.getDeep());
        assertEquals(30, night.getSober());

        List<SleepBean> pieces = HealthDataStore.Companion.getSleepList(SyncedData.at(2024, 5, 1, 0, 0));
        List<String> shown = new ArrayList<>();
        for (SleepBean piece : pieces) {
            shown.add(DateUtils.formatWithPattern(piece.getDate(), "dd HH:mm") + " " + piece.getSleepMode() + " " + piece.getSubTime());
        }
        // Records after midnight are dated the 2nd, mode 3 is shown as 1, and the last piece lasts
        // 0 minutes.
        assertEquals(List.of("01 23:00 1 60", "02 00:00 2 120", "02 02:00 1 90", "02 03:30 0 30", "02 04:00 1 0"), shown);
    }

    @Test
    public void theNightOfADateEndsAtNoonNextDay() {
        // 01:00 on 1 May lies before the night of 1 May and 13:00 on 2 May lies after its end, so
        // only the two middle pieces should be returned.
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 1, 1, 0), 2, 60);     // the night before
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 1, 22, 0), 1, 60);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 6, 0), 1, 60);
        HealthDataStore.Companion.saveSubSleep(SyncedData.at(2024, 5, 2, 13, 0), 1, 30);    // a nap the next day

        // The 08:00 time in the argument does not shift the window; the result still holds only
        // the 22:00 and 06:00 pieces, in time order.
        List<SleepBean> pieces = HealthDataStore.Companion.getSleepList(SyncedData.at(2024, 5, 1, 8, 0));

        assertEquals(2, pieces.size());
        assertEquals(SyncedData.at(2024, 5, 1, 22, 0), pieces.get(0).getDate());
        assertEquals(SyncedData.at(2024, 5, 2, 6, 0), pieces.get(1).getDate());
    }

    @Test
    public void distancePaceAndSpeedFollowTheUnitSetting() {
        // Default unit: 10 km, a pace of 3000 s / 10 = 300 s per km = 05'00", and a speed of 10 /
        // (3000 / 3600 h) = 12.00 km/h.
        assertEquals("10.00", UnitUtils.formatDistance(10f));
        assertEquals("05'00\"", UnitUtils.formatPace(10f, 3000L));
        assertEquals("12.00", UnitUtils.formatSpeed(10f, 3000L));

        // commit() writes synchronously, so the unit calls that follow already read the new
        // setting.
        PreferenceStore.instance.getPrefs().edit().putInt("CURR_UNIT", 1).commit();
        // 10 km × 0.621371 = 6.21 miles; the pace that follows is 3000 / 6.2137 ≈ 482.8 s =
        // 08'02", the speed is 6.2137 / 0.8333 h ≈ 7.46 with a two-digit whole part, and
        // formatTime turns 300 s per km into the same 08'02" per mile.
        assertEquals("6.21", UnitUtils.formatDistance(10f));
        // 3000 s over 6.2137 miles.
        assertEquals("08'02\"", UnitUtils.formatPace(10f, 3000L));
        assertEquals("07.46", UnitUtils.formatSpeed(10f, 3000L));
        // A per-km pace (sport statistics) shown per mile.
        assertEquals("08'02\"", UnitUtils.formatTime(300f));
    }
}
