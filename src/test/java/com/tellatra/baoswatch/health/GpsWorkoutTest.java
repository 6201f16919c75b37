package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.suke.widget.SwitchButton;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchSport;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ble2.WatchManager;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * A workout started from the sport tab with the watch connected (GpsSportActivity): its voice
 * settings, count-down, timer, GPS distance, the live values shown on the watch, pause, resume,
 * a pause on the watch, and stop; the record is saved with its track and its details open.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsWorkoutTest {
    /**
     * A TestScheduler's time moves only when advanceTimeBy is called, so every tick of the workout
     * is counted by the test.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        SyncedData.reset();
        WatchBench.phoneReady();
    }

    /** From here on the workout's timers run on the test's clock. */
    private void clockTakesOver() {
        // Timers built on the computation scheduler now run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Trampoline runs main-thread work at once on the calling thread, so a tick's effect is
        // visible as soon as the clock moves.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** A fix taken at the given second of the workout. */
    private static Location at(double lat, double lon, long second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Wall time and elapsed time move by the same amount: second 300 is 300000 ms and 300 ×
        // 10^9 ns after now.
        location.setTime(System.currentTimeMillis() + second * 1000L);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + second * 1_000_000_000L);
        // A 5 m accuracy keeps the fix well under any usual accuracy cut-off.
        location.setAccuracy(5f);
        return location;
    }

    /** What is due now happens first (a fix is handed over), then n seconds pass. */
    private void seconds(long n) {
        // A fix simulated before this call is delivered at the current second, not after the clock
        // moves.
        ShadowLooper.idleMainLooper();
        // Idling again afterwards runs what the passing seconds posted to the main thread.
        clock.advanceTimeBy(n, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void runIsTimedMeasuredSavedAndShown() throws Exception {
        StandInWatch watch = WatchBench.connectedWatch("Stand-in S1", "C0:11:22:33:77:01");
        // The connect sends a run of commands; the workout starts only after they are all out,
        // waiting at most 15 s.
        assertTrue(WatchBench.until(() -> !WatchManager.Companion.getInstance().getCommandSending(), 15000));
        // The sport tab: pick the second sport (type 2), GO, allow the location.
        StartSportFragment tab = SyncedData.startAppAt(StartSportFragment.class, R.id.tab_sport);
        // Voice settings: the spoken summary (with the watch's heart rate) leaves the distance out
        // and comes at 10 minutes.
        tab.requireView().findViewById(R.id.iv_settings).performClick();
        ((SwitchButton) ScreenHost.next(tab.requireActivity()).findViewById(R.id.sb_distance)).setChecked(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tab.requireView().findViewById(R.id.iv_goal).performClick();
        Activity goal = ScreenHost.next(tab.requireActivity());
        ((NavigationTabStrip) goal.findViewById(R.id.nts_sport_goal)).setTabIndex(1, true);
        OnItemSelectedListener settled = ReflectionHelpers.getField(goal.findViewById(R.id.pv_test), "onItemSelectedListener");
        settled.onItemSelected(0);   // "00:10:00"
        BaseQuickAdapter<?, ?> types = (BaseQuickAdapter<?, ?>) ((RecyclerView) tab.requireView().findViewById(R.id.rv_sport_model)).getAdapter();
        // Position 1 is the second sport, which the record saves as model 2.
        types.getOnItemClickListener().onItemClick(types, tab.requireView(), 1);
        tab.requireView().findViewById(R.id.cd_go).performClick();
        // Positive on the latest dialog allows the location.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(tab.requireActivity()).getNextStartedActivity();
        // The test clock is installed only after the start intent is taken, so the settings and
        // goal screens keep the usual schedulers.
        clockTakesOver();
        GpsSportActivity run = (GpsSportActivity) ScreenHost.open(start);

        // Robolectric never starts the speech engine itself, so its init callback is fired by
        // hand.
        shadowOf(run.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        seconds(3);   // 3, 2, 1 a second apart, then go
        assertTrue(run.sportRunning);

        LocationManager gps = (LocationManager) run.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(at(39.9000, 116.4000, 0));
        seconds(300);
        // 0.009° of latitude is about 0.009 × 111.2 km ≈ 1.0 km.
        shadowOf(gps).simulateLocation(at(39.9090, 116.4000, 300));   // about 1 km north
        watch.measureHeartRate(132);
        assertTrue(WatchBench.until(() -> "132".equals(run.heartRateText), 3000));
        seconds(300);
        // 300 + 300 running seconds show as 10:00.
        assertEquals("10:00", ((TextView) run.findViewById(R.id.ttv_sport_time)).getText().toString());
        String spoken = shadowOf(run.textToSpeech).getLastSpokenText();
        assertTrue(spoken, spoken.contains(".. 10 min"));
        assertFalse(spoken, spoken.contains("km"));
        assertTrue(spoken, spoken.endsWith(" 132"));
        // Every second the watch got the live values; the last: 10 min, about 1 km, and the pace
        // of the last fix (1 km in 5 min).
        WatchSport shown = watch.getSport();
        assertTrue(WatchBench.until(() -> shown.getSeconds() == 600, 10000));
        // One live frame per running second: 600 frames after 600 s.
        assertEquals(600, shown.getLiveFrames());
        assertEquals(1000, shown.getMeters(), 20);
        // 1000 m in 300 s is a pace of 300 s per km.
        assertEquals(300, shown.getPace(), 6);
        assertEquals(run.sportCalories, shown.getCalories(), 0.01f);

        run.findViewById(R.id.iv_pause).performClick();
        seconds(60);   // paused: the time stands, nothing goes to the watch
        // Two controls so far: START, then PAUSE.
        assertTrue(WatchBench.until(() -> shown.getControls().size() == 2, 5000));
        run.findViewById(R.id.iv_sport_resume).performClick();
        // 0.00003° is about 3.3 m, too little to move the distance past its tolerance.
        shadowOf(gps).simulateLocation(at(39.90903, 116.4000, 600));   // a few metres on after the rest
        seconds(60);
        watch.sportControl(WatchSport.PAUSE);   // the wearer pauses on the watch
        assertTrue(WatchBench.until(() -> !run.sportRunning, 3000));
        // The pause from the watch is answered with RESTART for the resume and PAUSE for this one.
        assertTrue(WatchBench.until(() -> shown.getControls().size() == 4, 5000));
        run.findViewById(R.id.btn_stop).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(WatchBench.until(() -> shown.getControls().size() == 5, 5000));
        assertEquals(List.of(WatchSport.START, WatchSport.PAUSE, WatchSport.RESTART, WatchSport.PAUSE, WatchSport.END),
                shown.getControls());
        // 600 s before the pause plus 60 s after the resume; the paused minute adds no frames.
        assertEquals(660, shown.getLiveFrames());
        assertEquals(660, shown.getSeconds());

        List<SportBean> saved = RealmExtensionsKt.queryAll(new SportBean());
        assertEquals(1, saved.size());
        SportBean record = saved.get(0);
        assertEquals(2, record.getModel());
        assertEquals(660L, record.getSportTime());
        // About 1000 m plus the 3 m after the rest, in km.
        assertEquals(1.0f, record.getDistance(), 0.02f);
        // the paces at the fixes: none at the start, 1 km in 5 min, then in 10 min after the rest
        assertEquals(600, record.getMinPace(), 6);
        List<GpsBean> track = RealmExtensionsKt.queryAll(new GpsBean());
        // One track point per fix: the start, 1 km on, and after the rest.
        assertEquals(3, track.size());
        // Track points are tied to their workout by gpsIndex equal to the record's id.
        assertEquals(Integer.valueOf(record.getId()), track.get(0).getGpsIndex());

        Activity details = ScreenHost.next(run);
        assertTrue(details instanceof SportDetailsActivity);
        assertEquals("1.00", ((TextView) details.findViewById(R.id.tv_distance)).getText().toString());
        // 660 s shows as 11:00.
        assertEquals("11:00", ((TextView) details.findViewById(R.id.tv_sport_details_time)).getText().toString());
        // The fastest pace is the 300 s per km segment.
        assertEquals(details.getString(R.string.sport_chart_pace_fast) + " 05'00\"",
                ((TextView) details.findViewById(R.id.ttv_fast_pace)).getText().toString());
    }
}
