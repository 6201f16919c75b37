/*
 * Robolectric tests for the Google Fit link, driving the Me tab's switch through MainActivity, the
 * Google sign-in storage and the points that FitHistoryClient records. setUp clears the saved
 * sign-in, so each test starts signed out unless it calls signedInWithFitAccess. The recorded Fit
 * points are never cleared, so each test counts them before acting and compares against that
 * count, not against zero. Switching on without an account must leave the switch off; with an
 * account, synced watch hours, calories and distances must reach Fit in the expected units.
 */
package app.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.util.PreferenceStore;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.main.MainActivity;

import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gms.fitness.FitHistoryClient;

/**
 * Google Fit: switching it on (the Me tab's switch) asks for the Fit permissions of a Google
 * account; once granted, the hourly steps synced from the watch go to Fit with their distance and
 * calories.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Without this, an account saved by an earlier test would let the sign-in prompt be
        // skipped.
        Storage.getInstance(context).clear();
    }

    /** A Google account that granted the app write access to the Fit data it sends. */
    private void signedInWithFitAccess() {
        // Builds one scope per data type the app can send, then saves them as the default account,
        // so the app finds write access already granted.
        List<Scope> scopes = new ArrayList<>();
        for (DataType type : new DataType[]{DataType.TYPE_STEP_COUNT_DELTA, DataType.TYPE_CALORIES_EXPENDED,
                DataType.TYPE_DISTANCE_DELTA, DataType.TYPE_HEART_RATE_BPM, DataType.TYPE_WEIGHT, DataType.TYPE_HEIGHT}) {
            scopes.add(new Scope(type.getScope(1)));
        }
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(new GoogleSignInAccount("walker@example.com", scopes), null);
    }

    /**
     * Filters every recorded point by data type name, so callers can count one kind at a time.
     */
    private static List<DataPoint> stored(DataType type) {
        List<DataPoint> found = new ArrayList<>();
        for (DataPoint point : FitHistoryClient.storedPoints()) {
            if (point.getDataType().getName().equals(type.getName())) {
                found.add(point);
            }
        }
        return found;
    }

    /** From the app's start: the Me tab's Google Fit switch, tapped. */
    private MainActivity tapFitSwitch() throws Exception {
        // Opens the app, selects the Me tab, lets the main looper settle so the fragment's view
        // exists, then clicks the Fit switch.
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(context, MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_mine);
        ShadowLooper.idleMainLooper();
        main.mineFragment.getView().findViewById(R.id.bt_mine_google_fit).performClick();
        return main;
    }

    @Test
    public void signedOutTheMeTabsSwitchAsksToSignInAndStaysOffWhenItFails() throws Exception {
        MainActivity main = tapFitSwitch();
        // With no account saved, the click must start the sign-in hub for a result, with request
        // code 1.
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(1, signIn.requestCode);
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        // The hub's own result is fed back unchanged, which is the failed sign-in case.
        shadowOf(main).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // The default passed is true, so this only passes if false was actually written.
        assertFalse(PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", true));
        assertEquals(main.getString(R.string.google_fit_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withFitAccessTheMeTabsSwitchOpensAndTheWatchsHourlyStepsGoToFit() throws Exception {
        signedInWithFitAccess();
        tapFitSwitch();
        assertTrue(PreferenceStore.instance.getBoolean("GOOGLE_FIT_IS_OPEN", false));

        // Counts are taken before the watch is bound because points from earlier tests remain in
        // the store.
        int stepsBefore = stored(DataType.TYPE_STEP_COUNT_DELTA).size();
        int caloriesBefore = stored(DataType.TYPE_CALORIES_EXPENDED).size();
        int distanceBefore = stored(DataType.TYPE_DISTANCE_DELTA).size();
        WatchBench.phoneReady();
        StandInWatch watch = new StandInWatch("Stand-in F1", "C0:11:22:33:44:AC").withHourlySteps(8, 1234);
        // The wait is for calories, then steps and distance are checked: one new point each,
        // carrying the watch's 1234 steps.
        WatchBench.bind(watch, new WatchRadio(watch));
        // each new hour of the watch's history: its steps, and the distance and calories of them
        assertTrue(WatchBench.until(() -> stored(DataType.TYPE_CALORIES_EXPENDED).size() > caloriesBefore, 15_000));
        List<DataPoint> steps = stored(DataType.TYPE_STEP_COUNT_DELTA);
        assertEquals(stepsBefore + 1, steps.size());
        assertEquals(1234, steps.get(steps.size() - 1).getValue(Field.FIELD_STEPS).asInt());
        assertEquals(distanceBefore + 1, stored(DataType.TYPE_DISTANCE_DELTA).size());
    }

    @Test
    public void switchedOffNoCaloriesGoToFit() {
        signedInWithFitAccess();
        PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", false);
        int before = stored(DataType.TYPE_CALORIES_EXPENDED).size();
        // The call with 0 is the one counted against calories; idling the looper lets any posted
        // write finish before counting.
        GoogleFitHistory.Companion.getInstance().saveData(0, 56.5f, new Date());
        ShadowLooper.idleMainLooper();
        assertEquals(before, stored(DataType.TYPE_CALORIES_EXPENDED).size());
    }

    @Test
    public void aDistanceInKmGoesToFitInMetresOnTheFirstSyncAsLater() {
        signedInWithFitAccess();
        PreferenceStore.instance.write("GOOGLE_FIT_IS_OPEN", true);
        // Runs the same save with IS_FIRST true and then false; each pass checks the newest
        // distance point, 2.5 converted to 2500 within 0.01.
        for (boolean firstSync : new boolean[]{true, false}) {
            PreferenceStore.instance.write("IS_FIRST", firstSync);
            GoogleFitHistory.Companion.getInstance().saveData(1, 2.5f, new Date());
            ShadowLooper.idleMainLooper();
            List<DataPoint> distances = stored(DataType.TYPE_DISTANCE_DELTA);
            assertEquals(2500f, distances.get(distances.size() - 1).getValue(Field.FIELD_DISTANCE).asFloat(), 0.01f);
        }
    }
}
