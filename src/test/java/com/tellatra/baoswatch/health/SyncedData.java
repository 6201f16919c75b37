package com.tellatra.baoswatch.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ble.AppPaths;
import app.helpers.CommonHelpers;
import app.ble2.DeviceDataManager;
import app.util.DateUtils;
import app.util.PreferenceStore;

/**
 * The state the screens read after a watch sync: an empty database with one bound watch and the
 * user's goals, plus the rows the sync writes that HealthDataStore has no method for (hourly step
 * rows as StepHistoryObserver saves them, the night total as SleepHistoryObserver saves it).
 */
public final class SyncedData {
    /**
     * Bound by reset() and written into every step and sleep row below, so the rows written here
     * belong to the bound watch.
     */
    static final String MAC = "C1:02:03:04:05:06";

    private SyncedData() {
    }

    /** The watch MAC is bound, goals are set (on the empty database each test starts with). */
    static void reset() {
        DeviceInfo device = new DeviceInfo();
        device.setBleAddress(MAC);
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(device);
        UserInfo user = new UserInfo();
        user.setStepGoal(8000);
        user.setDistanceGoal(5f);
        user.setSleepGoal(480);
        DeviceDataManager.Companion.getInstance().saveUserInfo(user);
    }

    /** Local time; month 1-12. */
    static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds, which the set below leaves alone, so two calls with the
        // same arguments give equal dates.
        c.clear();
        // Calendar months are 0-based, so month 3 is passed as 2.
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTime();
    }

    static Date plusDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding calendar days keeps the local time of day across a daylight-saving change, where
        // adding 24 hours would not.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** One hour of steps as StepHistoryObserver stores it (isHistory true, distance and kcal from steps). */
    static void hourlySteps(Date hour, int steps, float km, float kcal) {
        // The true is isHistory; week, year, month, day and hour are split from the same date, in
        // that order.
        RealmExtensionsKt.save(new StepBean(MAC, steps, km, kcal, true, hour, DateUtils.getWeekOfYear(hour),
                DateUtils.getYear(hour), DateUtils.getMonth(hour), DateUtils.getDayOfMonth(hour), DateUtils.getHourOfDay(hour)));
    }

    /** The night total as SleepHistoryObserver stores it, dated by the watch's night date. */
    static void nightTotal(Date night, int light, int deep, int awake) {
        // The date fields come in a different order here than in StepBean: year, month, week, then
        // day.
        RealmExtensionsKt.save(new SleepBean(MAC, night, false, DateUtils.getYear(night), DateUtils.getMonth(night),
                DateUtils.getWeekOfYear(night), DateUtils.getDayOfMonth(night), 0, 0, 0, light, deep, awake, 0));
    }

    /** Starts the app as its launcher icon does, taps the bottom tab and returns its fragment. */
    public static <F extends Fragment> F startAppAt(Class<F> tab, int tabId) throws Exception {
        PreferenceStore.instance.write("IS_FIRST", false);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Two screens are followed from the launcher intent and the second is cast to
        // FragmentActivity, so a launch that ends elsewhere fails here.
        List<Activity> screens = ScreenHost.follow(ScreenHost.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 2);
        FragmentActivity main = (FragmentActivity) screens.get(1);
        // The style is written after launch, so the refresh event makes the already-built main
        // screen redraw its today page before the tab is tapped.
        if (tab == com.tellatra.baoswatch.function.main.todayCircle.HomeFragment.class) {
            // The circle style of the today page, as chosen under Me -> Display.
            PreferenceStore.instance.write("TODAY_TYPE", 1);
            CommonHelpers.postMessageEvent("MAIN_REFRESH_VIEW", EventBus.getDefault());
        }
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(tabId);
        // Runs the posted fragment work so the tab's fragment is in the manager before the search.
        ShadowLooper.idleMainLooper();
        // Only fragments attached directly to the main screen's manager are searched, not child
        // fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return tab.cast(f);
            }
        }
        throw new AssertionError("no tab " + tab.getName());
    }

    /** Shows the fragment in a plain app-themed activity, the way a tab shows it. */
    public static <F extends Fragment> F show(F fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class, new Intent());
        // The theme is set before setup(), which inflates the views; AppCompat widgets need an
        // AppCompat theme by then.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        // commitNow attaches the fragment before returning, so its view exists on return.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Taps the screen's share button; returns the picture handed to the share chooser. */
    static Bitmap share(Activity screen) {
        screen.findViewById(R.id.iv_share).performClick();
        // Advances the main looper by 3 seconds so posted and delayed work up to then runs before
        // the chooser is read.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is looked up by the URI's last segment under filesDir/image; decodeFile
        // gives null if no readable image is there.
        return BitmapFactory.decodeFile(new File(new File(AppPaths.filesDir, "image"), picture.getLastPathSegment()).getPath());
    }
}
