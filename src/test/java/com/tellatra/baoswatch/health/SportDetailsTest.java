/*
 * Stores a workout through HealthDataStore.saveSportData and Realm, opens SportDetailsActivity for
 * it, and checks totals, pace or speed, heart-rate zones, splits and whether the map or the
 * picture is shown. open looks up the stored SportBean by its exact start date and posts it as the
 * sticky SPORT_DATE event before the activity starts. This means the session must be saved first,
 * and with the same Date it is looked up by. The route is a list of plain maps built by point.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatchbean.SportHrBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ble2.HealthDataStore;
import app.bus.event.MessageEvent;

/**
 * The workout details screen (SportDetailsActivity) for a synced session handed over with the
 * sticky "SPORT_DATE" event, as a tap on a workout row does.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDetailsTest {

    @Before
    public void setUp() {
        SyncedData.reset();
    }

    /** A track point as the watch sync stores it. */
    public static Map<String, Object> point(double lon, double lat, long seconds) {
        // Only lon, lat and timestamp vary. Height is fixed at 40, distance at 0 and pace at 360.
        // The timestamp is in seconds, while Date holds milliseconds, so callers divide by 1000.
        Map<String, Object> p = new HashMap<>();
        p.put("lon", lon);
        p.put("lat", lat);
        p.put("height", 40);
        p.put("distance", 0);
        p.put("pace", 360);
        p.put("timestamp", seconds);
        return p;
    }

    /** Opens the details of the session stored at start, as a tap on its workout row does. */
    public static SportDetailsActivity open(Date start) throws Exception {
        // equalTo on "date" matches only the exact stored Date.
        SportBean stored = RealmExtensionsKt.queryFirst(new SportBean(), query -> query.equalTo("date", start));
        EventBus.getDefault().postSticky(new MessageEvent("SPORT_DATE", stored));
        return (SportDetailsActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), SportDetailsActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void runWithRouteShowsItsTotalsPaceAndMap() throws Exception {
        Date start = SyncedData.at(2024, 5, 1, 7, 0);
        // Route and heart samples use seconds from the start time.
        long t = start.getTime() / 1000;
        List<Object> route = new ArrayList<>();
        // Three points 600 s apart give a route 1200 s long, which yields the single split checked
        // below.
        route.add(point(116.3451, 39.9811, t));
        route.add(point(116.3471, 39.9812, t + 600));
        route.add(point(116.3473, 39.9793, t + 1200));
        HealthDataStore.Companion.saveSportData(start, 2, 1800, 6000, 5f, 320.5f, 160, 95, 130,
                null, null, null, null, null, null, "", "", "", route, 0, "", "", "", start.getTime());
        // The session's heart samples, evenly over its 30 minutes.
        int id = RealmExtensionsKt.queryFirst(new SportBean(), query -> query.equalTo("date", start)).getId();
        // Each sample is tied to the session by its Realm id and carries 600, so each bpm stands
        // for ten minutes in its zone.
        for (int bpm : new int[]{180, 150, 100}) {
            RealmExtensionsKt.save(new SportHrBean(id, t, 600, bpm));
        }

        SportDetailsActivity details = open(start);

        assertEquals("5.00", text(details, R.id.tv_distance));
        // 1800 s are shown as "30:00", and the calories with two decimals.
        assertEquals("30:00", text(details, R.id.tv_sport_details_time));
        assertEquals("320.50", text(details, R.id.tv_sport_details_calories));
        assertEquals("6000", text(details, R.id.tv_sport_details_distance));
        // Running shows the pace per distance unit: 1800 s over 5 km.
        assertEquals("06'00\"/", text(details, R.id.tv_sport_details_pace));
        // The pace line ends in "/" and its unit, km here, sits in tv_unit.
        assertEquals(details.getString(R.string.kmdistanceunit), text(details, R.id.tv_unit));
        // A stored route shows the map and hides the picture.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_map).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iv_imageView).getVisibility());
        // Ten minutes in each of the zones above 178, 139-158 and 99-118 bpm.
        String min = " " + details.getString(R.string.minuteshort);
        // 180 falls into tv_heart_1, 150 into tv_heart_3 and 100 into tv_heart_5, while tv_heart_2
        // stays at zero. The split pace below is 1200 s / 0.383 km ≈ 3133 s per km, which is
        // 52'13".
        assertEquals("10:00" + min, text(details, R.id.tv_heart_1));
        assertEquals("00:00" + min, text(details, R.id.tv_heart_2));
        assertEquals("10:00" + min, text(details, R.id.tv_heart_3));
        assertEquals("10:00" + min, text(details, R.id.tv_heart_5));
        // The one split, 383 m in 20 minutes, shows its pace before its time.
        assertEquals("52'13\" 20'00''", text(details, R.id.tv_pace_1));
        // Share: the map's picture with the report over it, the size of the report.
        android.graphics.Bitmap picture = SyncedData.share(details);
        // The shared bitmap is exactly as wide as the report view ll_sport_bgk.
        assertEquals(details.findViewById(R.id.ll_sport_bgk).getWidth(), picture.getWidth());
    }

    @Test
    public void rideWithoutRouteShowsSpeedAndThePicture() throws Exception {
        Date start = SyncedData.at(2024, 5, 3, 18, 0);
        // Type 6 is saved with a null route, 3600 s and 20 km, so the screen has no map to draw.
        HealthDataStore.Companion.saveSportData(start, 6, 3600, 0, 20f, 500f, 150, 90, 120,
                null, null, null, null, null, null, "", "", "", null, 0, "", "", "", start.getTime());

        SportDetailsActivity details = open(start);

        // Cycling shows the average speed: 20 km in an hour.
        assertEquals("20.00", text(details, R.id.tv_sport_details_pace));
        // The type label reads as cycling, and the pace field holds speed: 20 km / 1 h = 20.00.
        assertEquals(details.getString(R.string.sport_type_cycing), text(details, R.id.tv_sport_type));
        // Without a route the picture is shown and the map is hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_imageView).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rl_map).getVisibility());
    }
}
