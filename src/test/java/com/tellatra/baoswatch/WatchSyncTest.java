/*
 * Each test builds a watch object loaded with day records, binds it to the app through WatchBench
 * and a WatchRadio, then polls Realm with WatchBench.until, because syncing runs asynchronously
 * after the connect. The helper `today` builds exact minute times on the current day, and `all`
 * re-runs a Realm query on every poll. `sportRecord` encodes a sport record byte by byte. One test
 * hands it straight to PacketParser, and another pushes it through the radio as if the watch had
 * sent it. An assertFalse around until checks that nothing extra arrives within a short window.
 */
package com.tellatra.baoswatch;

import app.home.presenter.TodayDataItem;
import app.util.DateUtils;
import app.util.PreferenceStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.protocol.parser.PacketParser;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Connecting a watch syncs its day: steps, hourly steps, sleep, heart-rate, blood-pressure and
 * SpO2 records and sport records (each once, however often the day is synced) land in the
 * database; a temperature the watch reports is stored too. Pulling the home screen syncs the day
 * picked there.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {

    /**
     * The watch advertises this address, and the stored heart-rate record must carry it as its MAC
     * address.
     */
    private static final String ADDRESS = "C0:11:22:33:44:66";

    @Before
    public void phone() {
        // Runs before every test, so each one starts from the phone state WatchBench prepares.
        WatchBench.phoneReady();
    }

    /**
     * Seconds and milliseconds are zeroed so record times fall exactly on the minute given.
     */
    private static Date today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Queries the default Realm afresh on each call, so a polling lambda sees records written
     * since its last try.
     */
    private static <T extends RealmModel> List<T> all(Class<T> type) {
        return Realm.getDefaultInstance().where(type).findAll();
    }

    @Test
    public void connectingSyncsTheWatchDayIntoTheDatabase() throws Exception {
        // The night's records are keyed to yesterday's date, while their hours run past midnight
        // into today.
        Date yesterday = DateUtils.yesterday(new Date());
        StandInWatch watch = new StandInWatch("Stand-in W2", ADDRESS)
                .withSteps(5432, 3.9f, 210.5f)
                .withHourlySteps(8, 1200).withHourlySteps(9, 2000)
                // last night, which the watch holds under the evening it began
                .withSleep(yesterday, 1, 22, 10).withSleep(yesterday, 2, 23, 40).withSleep(yesterday, 1, 4, 0).withSleep(yesterday, 0, 6, 30)
                .withHeartRate(today(7, 5), 72)
                .withSpo2(today(7, 6), 97)
                .withBloodPressure(today(7, 7), 132, 85)
                .withSport(today(6, 0), today(6, 45), 4100, 180.5f);
        WatchRadio radio = new WatchRadio(watch);

        WatchBench.bind(watch, radio);

        // The first wait is the longest, 15 s, since it also covers binding and connecting; later
        // waits only cover the rest of the sync.
        assertTrue("steps", WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 5432), 15000));
        assertTrue("hourly steps", WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 1200), 5000));
        assertTrue("heart rate", WatchBench.until(() -> all(HeartRateBean.class).stream().anyMatch(h -> h.getHeartrate() == 72), 5000));
        assertTrue("SpO2", WatchBench.until(() -> all(BOBean.class).stream().anyMatch(b -> b.getBloodOxygen() == 97), 5000));
        assertTrue("blood pressure", WatchBench.until(() -> all(BPBean.class).stream()
                .anyMatch(b -> b.getSbp() == 132 && b.getDbp() == 85), 5000));
        // Sleep stages change at 22:10 (1), 23:40 (2), 04:00 (1) and 06:30 (0). The stage-2 span
        // from 23:40 to 04:00 is 260 minutes of deep sleep, stored under yesterday's day of month
        // in a record that is not a subsection.
        assertTrue("sleep", WatchBench.until(() -> all(SleepBean.class).stream().anyMatch(n -> !n.getSubsection()
                && n.getDay() == DateUtils.getDayOfMonth(yesterday) && n.getDeep() == 260), 5000));
        assertTrue("sport", WatchBench.until(() -> all(SportBean.class).stream().anyMatch(s -> s.getStep() == 4100), 5000));
        // the connect syncs the day more than once; the workout stays one record
        assertFalse("the workout was stored again", WatchBench.until(() -> all(SportBean.class).size() > 1, 2000));

        // The reading is given as whole degrees and tenths, 36 and 5, and is expected in the
        // database as 36.5 within 0.01.
        watch.measureTemperature(36, 5);
        assertTrue("temperature", WatchBench.until(() -> all(TempBean.class).stream()
                .anyMatch(t -> Math.abs(t.getTemp() - 36.5f) < 0.01f), 5000));
        assertEquals(ADDRESS, all(HeartRateBean.class).get(0).getMacAddress());
    }

    @Test
    public void pullToRefreshOnTheHomeScreenBringsThePickedDay() throws Exception {
        // Going back 24 hours from today's noon stays within the previous calendar day, even on a
        // 23- or 25-hour day.
        Date yesterday = new Date(today(12, 0).getTime() - 24 * 3600_000L);
        StandInWatch watch = new StandInWatch("Stand-in W5", "C0:11:22:33:44:99").withSteps(100, 0.1f, 5f)
                .withSteps(yesterday, 777, 0.6f, 30f)
                .withHeartRate(today(7, 5), 72)
                .withHourlySteps(yesterday, 8, 700).withHourlySteps(yesterday, 9, 1000)
                // the nights begun yesterday evening (shown on today) and the evening before (shown on yesterday)
                .withSleep(yesterday, 1, 22, 30).withSleep(yesterday, 2, 23, 30).withSleep(yesterday, 1, 3, 0).withSleep(yesterday, 0, 6, 15)
                .withSleep(DateUtils.yesterday(yesterday), 1, 23, 0).withSleep(DateUtils.yesterday(yesterday), 2, 0, 30)
                .withSleep(DateUtils.yesterday(yesterday), 0, 4, 30);
        WatchBench.bind(watch, new WatchRadio(watch));
        // Waits for both today's steps and a heart-rate record, so the first sync has fully landed
        // before the home screen opens.
        assertTrue(WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 100)
                && !all(HeartRateBean.class).isEmpty(), 15000));

        PreferenceStore.instance.write("TODAY_TYPE", 1); // the circle style, chosen under Me -> Display
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        // Gives the main screen 500 ms to load its cards from the stored data before they are
        // inspected.
        WatchBench.pass(500);
        // the watch's version reply said it measures heart rate
        assertTrue("no heart-rate card", ((BaseQuickAdapter<?, ?>) ((RecyclerView) main.findViewById(R.id.rv_main_home))
                .getAdapter()).getData().stream().anyMatch(card -> ((TodayDataItem) card).itemType == 1));
        // The watch's step total changes only after the first sync, so 4321 can appear only
        // through the pull-to-refresh below.
        watch.withSteps(4321, 3.2f, 150f);
        ((SmartRefreshLayout) main.findViewById(R.id.srl_main)).autoRefresh();

        assertTrue("steps", WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 4321), 15000));
        assertTrue("the home screen", WatchBench.until(() ->
                "4321".equals(((TextView) main.findViewById(R.id.tv_home_step)).getText().toString()), 5000));
        // Last night runs from 22:30 to 06:15, which is 7 h 45 min, and the home screen shows it
        // in this format.
        assertTrue("last night's sleep", WatchBench.until(() -> ScreenHost.describe(main).contains("07h45min"), 5000));

        // yesterday, picked on the home screen: the watch answers what it holds for that day
        ((DateSelectView) main.findViewById(R.id.dsv_day)).getListener().OnChage(yesterday);
        ((SmartRefreshLayout) main.findViewById(R.id.srl_main)).autoRefresh();
        // the steps-now answer carries no date: it stays today's total, not the picked day's
        assertTrue("today's steps", WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 1000), 15000)
                && all(StepBean.class).stream().anyMatch(s -> s.getDay() == DateUtils.getDayOfMonth(new Date()) && s.getStep() == 4321));
        // With yesterday picked, the home screen's step figure must switch to that day's 1000.
        assertTrue("yesterday's steps", WatchBench.until(() ->
                "1000".equals(((TextView) main.findViewById(R.id.tv_home_step)).getText().toString()), 15000));
        // The night begun the evening before yesterday has deep sleep from 00:30 to 04:30, 240
        // minutes, stored under that earlier day.
        assertTrue("yesterday's sleep", WatchBench.until(() -> all(SleepBean.class).stream().anyMatch(n -> !n.getSubsection()
                && n.getDay() == DateUtils.getDayOfMonth(DateUtils.yesterday(yesterday)) && n.getDeep() == 240), 5000));
    }

    /**
     * A history sport record (0xA5) of today 07:00 as the watch sends it: type, start, seconds,
     * metres, calories, steps, heart rates, cadences, paces and the GPS count in 49 bytes, then
     * 16 bytes per GPS point.
     */
    private static byte[] sportRecord(int steps, int points) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get the month number the record carries.
        byte month = (byte) (c.get(Calendar.MONTH) + 1);
        byte day = (byte) c.get(Calendar.DAY_OF_MONTH);
        // Fields are written big-endian: 7 bytes of type and time (07:00:00), four ints (1800 s,
        // 5000 m, 300000 calories, steps), three heart-rate bytes, three cadence shorts, three
        // pace shorts, then the GPS count as an int. That fills 42 bytes; the rest of the 49-byte
        // header stays zero, since allocate zero-fills.
        ByteBuffer b = ByteBuffer.allocate(49 + 16 * points).put((byte) 2).put((byte) (c.get(Calendar.YEAR) - 2000))
                .put(month).put(day).put((byte) 7).put((byte) 0).put((byte) 0)
                .putInt(1800).putInt(5000).putInt(300000).putInt(steps)
                .put((byte) 150).put((byte) 120).put((byte) 90)
                .putShort((short) 170).putShort((short) 160).putShort((short) 150)
                .putShort((short) 300).putShort((short) 360).putShort((short) 420)
                .putInt(points);
        for (int i = 0; i < points; i++) {
            // Each point is positioned at its own 16-byte slot after the header, which also skips
            // the zero bytes that follow the GPS count.
            b.position(49 + 16 * i);
            // Each point holds 6 time bytes (minute i), a short, then longitude and latitude as
            // ints. Point i has longitude -113500000 - 1000·i and latitude 22500000, which the
            // track test expects to read as -113.5 - 0.001·i and 22.5.
            b.put((byte) 0).put(month).put(day).put((byte) 7).put((byte) i).put((byte) 0)
                    .putShort((short) 20).putInt(-113_500_000 - i * 1000).putInt(22_500_000);
        }
        // The buffer is exactly the record's size, so its backing array is the record with no
        // trailing bytes.
        return b.array();
    }

    @Test
    public void aSportRecordGivesItsGpsCountApartFromItsSteps() {
        List<Object> decoded = new ArrayList<>();
        // The record is wrapped in a data-group sport frame and parsed directly, with no
        // connection; the callback keeps each decoded value.
        new PacketParser(WatchBench.app()).parseCommand(WatchFrames.build(StandInWatch.GROUP_DATA, StandInWatch.KIND_SPORT,
                sportRecord(4100, 0), (byte) 0, (byte) 0x7F, false), (type, command, value) -> decoded.add(value));
        // The decoded value is a list of records, each a map of field names; the first record is
        // this one.
        Map<?, ?> record = (Map<?, ?>) ((List<?>) decoded.get(0)).get(0);
        assertEquals(4100, record.get("sportStep"));
        // Steps and GPS count sit in separate fields, so a record with 4100 steps and no track
        // reports 0 points.
        assertEquals(0, record.get("gpsNumber"));
    }

    @Test
    public void aSportRecordWithItsTrackKeepsEveryPoint() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in W6", "C0:11:22:33:44:77").withSteps(100, 0.1f, 5f);
        WatchRadio radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        assertTrue(WatchBench.until(() -> all(StepBean.class).stream().anyMatch(s -> s.getStep() == 100), 15000));

        // Pushes the framed record to the app as if the watch had notified it after the connect.
        radio.notifyRaw(WatchFrames.build(StandInWatch.GROUP_DATA, StandInWatch.KIND_SPORT, sportRecord(4100, 3), (byte) 0, (byte) 0x7F, false));
        assertTrue("sport", WatchBench.until(() -> all(SportBean.class).stream().anyMatch(s -> s.getStep() == 4100), 5000));
        assertTrue("track", WatchBench.until(() -> all(GpsBean.class).size() == 3, 5000));
        // After three points are stored, 500 ms pass with no fourth, so no point is stored twice.
        assertFalse(WatchBench.until(() -> all(GpsBean.class).size() > 3, 500));
        // a point west of Greenwich keeps its negative longitude
        assertTrue(all(GpsBean.class).stream().allMatch(p -> p.getLon() <= -113.5 && p.getLat() == 22.5));
    }
}
