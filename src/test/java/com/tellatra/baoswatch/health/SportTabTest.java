/*
 * Starts the app from its launcher with fine location granted and drives the start-workout tab
 * step by step. Sports are edited on the manager screen, whose result is handed back to the main
 * activity by hand; a voice distance goal is picked on the goal wheel; a GNSS status is fed in;
 * and GO is pressed. Each step is checked through what persists (the SPORT_MODEL and
 * VOICE_DISTANCE preferences), what the tab shows (its type list and GPS icon) and the intent GO
 * starts.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.SportTypeBean;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.util.PreferenceStore;

/**
 * From the app's start, the start-workout tab: the sport types kept by the sport manager, the
 * voice goal, the GPS signal, and GO opening the workout of the picked sport.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {
    /**
     * The activity hosting the bottom tabs; results and started intents are read from it.
     */
    private FragmentActivity main;
    /**
     * The start-workout fragment, found by its class after the sport tab is selected.
     */
    private StartSportFragment tab;

    @Before
    public void setUp() throws Exception {
        SyncedData.reset();
        // Fine location is granted to the application before the tab opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tab = SyncedData.startAppAt(StartSportFragment.class, R.id.tab_sport);
        main = tab.requireActivity();
    }

    /**
     * Calls the item click listener directly with a placeholder View, then runs the main looper so
     * that any work the tap posted finishes before anything is asserted.
     */
    private static void tap(BaseQuickAdapter<?, ?> adapter, int position) {
        adapter.getOnItemClickListener().onItemClick(adapter, new android.view.View(RuntimeEnvironment.getApplication()), position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the adapter of the RecyclerView with this id on the given screen.
     */
    private static BaseQuickAdapter<?, ?> grid(Activity screen, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    /**
     * Lists the SportTypeBean types in the order the tab's adapter holds them.
     */
    private List<Integer> shownTypes() {
        List<Integer> types = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) ((RecyclerView) tab.requireView().findViewById(R.id.rv_sport_model)).getAdapter()).getData()) {
            types.add(((SportTypeBean) bean).getType());
        }
        return types;
    }

    @Test
    public void managedTypesAndGoalAreKeptAndGoStartsThePickedSport() throws Exception {
        // Sport manager: drop walking (first enabled), add the first available type (5).
        tab.requireView().findViewById(R.id.iv_add_sport).performClick();
        // The manager is started for a result; its intent is opened by ScreenHost, and the result
        // is handed back to main by hand further down.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        Activity manager = ScreenHost.open(asked.intent);
        // Position 0 of the enabled list removes walking, and position 0 of the options list adds
        // the first available type, 5.
        tap(grid(manager, R.id.rv_enable_motion), 0);
        tap(grid(manager, R.id.rv_option_motion), 0);
        manager.findViewById(R.id.toolbar_save).performClick();
        // Robolectric does not deliver the result by itself, so the manager's result code and
        // intent are passed to main.
        shadowOf(main).receiveResult(asked.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Types are stored colon-separated in display order, and the added type goes last:
        // removing walking leaves 2:6:4, and adding 5 makes 2:6:4:5.
        assertEquals("2:6:4:5", PreferenceStore.instance.getString("SPORT_MODEL", ""));
        assertEquals(List.of(2, 6, 4, 5), shownTypes());

        // Goal settings: a 8 km voice goal.
        tab.requireView().findViewById(R.id.iv_goal).performClick();
        Activity goals = ScreenHost.next(main);
        // The wheel settles on its eighth distance, "8.00".
        OnItemSelectedListener settled = ReflectionHelpers.getField(goals.findViewById(R.id.pv_test), "onItemSelectedListener");
        // Index 7 is counted from zero, so it selects the eighth entry, 8.00; the choice is stored
        // as the float VOICE_DISTANCE.
        settled.onItemSelected(7);
        assertEquals(8.0f, (Float) PreferenceStore.instance.read("VOICE_DISTANCE", 0f), 0f);

        // The GPS icon follows the satellites in view: 25 is a medium signal.
        GnssStatus.Builder sky = new GnssStatus.Builder();
        // Each satellite has ephemeris, almanac and used-in-fix set, with no carrier frequency and
        // no baseband value.
        for (int i = 1; i <= 25; i++) {
            sky.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(sky.build());
        ShadowLooper.idleMainLooper();
        // Index 2 of the compound drawables is the right-hand one; getCreatedFromResId tells which
        // mipmap it was loaded from.
        Drawable icon = ((TextView) tab.requireView().findViewById(R.id.ttv_gps_count)).getCompoundDrawables()[2];
        assertEquals(R.mipmap.gps_medium, shadowOf(icon).getCreatedFromResId());

        // Pick cycling, GO, allow the location: the workout opens for cycling.
        tap((BaseQuickAdapter<?, ?>) ((RecyclerView) tab.requireView().findViewById(R.id.rv_sport_model)).getAdapter(), 1);
        tab.requireView().findViewById(R.id.cd_go).performClick();
        // GO shows a dialog, and its positive button lets the workout start.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();
        // GO is expected to start exactly this workout intent.
        Intent workout = shadowOf(main).getNextStartedActivity();
        assertEquals(GpsSportActivity.class.getName(), workout.getComponent().getClassName());
        // Position 1 of the list 2, 6, 4, 5 is type 6, so the workout is started with the extra
        // "model" set to 6.
        assertEquals(6, workout.getIntExtra("model", 0));
    }
}
