package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * A workout recorded on the phone (GpsSportActivity): count-down, timer, GPS distance, pause and
 * stop; the record is saved with its track and its details open.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsWorkoutTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        SyncedData.reset();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A fix taken at the given second of the workout. */
    private static Location at(double lat, double lon, long second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis() + second * 1000L);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + second * 1_000_000_000L);
        location.setAccuracy(5f);
        return location;
    }

    private void seconds(long n) {
        clock.advanceTimeBy(n, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void runIsTimedMeasuredSavedAndShown() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GpsSportActivity.class);
        start.putExtra("model", 2);
        GpsSportActivity run = (GpsSportActivity) ScreenHost.open(start);

        shadowOf(run.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        seconds(3);   // 3, 2, 1 a second apart, then go
        assertTrue(run.sportRunning);

        LocationManager gps = (LocationManager) run.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(at(39.9000, 116.4000, 0));
        seconds(300);
        shadowOf(gps).simulateLocation(at(39.9090, 116.4000, 300));   // about 1 km north
        seconds(300);
        assertEquals("10:00", ((TextView) run.findViewById(R.id.ttv_sport_time)).getText().toString());

        run.findViewById(R.id.iv_pause).performClick();
        seconds(60);   // paused: the time stands
        run.findViewById(R.id.btn_stop).performClick();
        ShadowLooper.idleMainLooper();

        List<SportBean> saved = RealmExtensionsKt.queryAll(new SportBean());
        assertEquals(1, saved.size());
        SportBean record = saved.get(0);
        assertEquals(2, record.getModel());
        assertEquals(600L, record.getSportTime());
        assertEquals(1.0f, record.getDistance(), 0.02f);
        List<GpsBean> track = RealmExtensionsKt.queryAll(new GpsBean());
        assertEquals(2, track.size());
        assertEquals(Integer.valueOf(record.getId()), track.get(0).getGpsIndex());

        Activity details = ScreenHost.next(run);
        assertTrue(details instanceof SportDetailsActivity);
        assertEquals("1.00", ((TextView) details.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("10:00", ((TextView) details.findViewById(R.id.tv_sport_details_time)).getText().toString());
    }
}
