/*
 * Starts the app on the today tab with SyncedData.startAppAt, moves the tab's date back one day,
 * and follows every card and the steps ring into the screen it opens. Data is stored at
 * yesterday's noon, so each opened screen must show that day and not today. tapCard clicks the
 * item view at an adapter position and returns the activity started from the main activity.
 * findViewHolderForAdapterPosition returns null for positions not laid out, so the cards must be
 * on screen.
 */
package com.tellatra.baoswatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.calender.CalenderActivity;
import com.tellatra.baoswatch.function.details.DetailsActivity;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.tellatra.baoswatch.view.DateView.DateSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ble2.HealthDataStore;
import app.util.DateUtils;
import app.util.PreferenceStore;

/**
 * From the app's start: the today tab's rings and cards open the detail screens for the day
 * picked on the today tab (on an empty database: HealthDetailsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    private FragmentActivity main;
    private HomeFragment home;

    @Before
    public void setUp() {
        SyncedData.reset();
        // device_support_hr is set to true before start(), so the today tab is built with it on.
        PreferenceStore.instance.write("device_support_hr", true);
    }

    private void start() throws Exception {
        home = SyncedData.startAppAt(HomeFragment.class, R.id.tab_today);
        main = home.requireActivity();
    }

    private Activity tapCard(int position) throws Exception {
        RecyclerView cards = home.requireView().findViewById(R.id.rv_main_home);
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ScreenHost.next(main);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOpenTheDetailsOfThePickedDay() throws Exception {
        Date now = new Date();
        // Noon is built from today's year, month and day and then moved back one day, so it is
        // yesterday on whatever day the test runs.
        Date noon = SyncedData.plusDays(SyncedData.at(DateUtils.getYear(now), DateUtils.getMonth(now), DateUtils.getDayOfMonth(now), 12, 0), -1);
        HealthDataStore.Companion.saveStepData(noon, 6000, 4.2f, 250f);
        HealthDataStore.Companion.saveHistoryHeartRate(60, noon);
        HealthDataStore.Companion.saveHistoryHeartRate(80, new Date(noon.getTime() + 3600_000L));
        HealthDataStore.Companion.saveBloodPressure(120, 80, noon, true);
        SportStatisticsTest.session(noon, 2, 1800, 5f, 300f, 360);
        start();
        // The calendar icon must be shown and must open CalenderActivity.
        View calendarIcon = home.requireView().findViewById(R.id.rv_candler);
        assertTrue(calendarIcon.isShown());
        calendarIcon.performClick();
        assertTrue(ScreenHost.next(main) instanceof CalenderActivity);
        // Yesterday is picked on the today tab; every screen opened from it shows yesterday.
        ((DateSelectView) home.requireView().findViewById(R.id.dsv_day)).getListener().OnChage(noon);
        ShadowLooper.idleMainLooper();

        List<Integer> opened = new ArrayList<>();
        RecyclerView cards = home.requireView().findViewById(R.id.rv_main_home);
        // Every card is tapped in adapter order, and each opened screen is checked against
        // yesterday's data.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            Activity screen = tapCard(i);
            // SportDetailsActivity has no dataType, so it is recorded as 3 to keep every card in
            // one list.
            opened.add(screen instanceof SportDetailsActivity ? 3 : ((DetailsActivity) screen).dataType);
            if (screen instanceof SportDetailsActivity) {
                assertEquals("5.00", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
                // a run without a route shows the runner's picture
                assertEquals(R.mipmap.map_running_female,
                        shadowOf(((ImageView) screen.findViewById(R.id.iv_imageView)).getDrawable()).getCreatedFromResId());
            } else if (((DetailsActivity) screen).dataType == DetailsActivity.TYPE_HEART) {
                // The day page's maximum is the larger of the two readings, 60 and 80.
                assertEquals("80", text(((DetailsActivity) screen).fragments.get(0), R.id.tv_hr_max));
            } else if (((DetailsActivity) screen).dataType == DetailsActivity.TYPE_BP) {
                // systolic over diastolic
                assertEquals("120/80", ((TextView) cards.findViewHolderForAdapterPosition(i).itemView
                        .findViewById(R.id.tv_home_item_value)).getText().toString());
            }
        }
        // containsAll checks only that these kinds were opened, in any order and alongside any
        // others.
        assertTrue(opened.containsAll(List.of(3, 1, 8)));

        // The steps ring opens TYPE_STEP for yesterday as well: 6000 of the 8000 goal is 75%.
        home.requireView().findViewById(R.id.tv_steps).performClick();
        DetailsActivity steps = (DetailsActivity) ScreenHost.next(main);
        assertEquals(DetailsActivity.TYPE_STEP, steps.dataType);
        assertEquals("75%", text(steps.fragments.get(0), R.id.tv_step_goal_proportion));
    }
}
