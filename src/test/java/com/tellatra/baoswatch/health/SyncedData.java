package com.tellatra.baoswatch.health;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.UserInfo;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import app.ble2.DeviceDataManager;
import app.util.DateUtils;
import app.util.PreferenceStore;
import io.realm.Realm;

/**
 * The state the screens read after a watch sync: an empty database with one bound watch and the
 * user's goals, plus the rows the sync writes that HealthDataStore has no method for (hourly step
 * rows as StepHistoryObserver saves them, the night total as SleepHistoryObserver saves it).
 */
final class SyncedData {
    static final String MAC = "C1:02:03:04:05:06";

    private SyncedData() {
    }

    /** Empty database and settings, no sticky events; the watch MAC is bound, goals are set. */
    static void reset() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        PreferenceStore.instance.getPrefs().edit().clear().commit();
        EventBus.getDefault().removeAllStickyEvents();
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
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTime();
    }

    static Date plusDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** One hour of steps as StepHistoryObserver stores it (isHistory true, distance and kcal from steps). */
    static void hourlySteps(Date hour, int steps, float km, float kcal) {
        RealmExtensionsKt.save(new StepBean(MAC, steps, km, kcal, true, hour, DateUtils.getWeekOfYear(hour),
                DateUtils.getYear(hour), DateUtils.getMonth(hour), DateUtils.getDayOfMonth(hour), DateUtils.getHourOfDay(hour)));
    }

    /** The night total as SleepHistoryObserver stores it, dated by the watch's night date. */
    static void nightTotal(Date night, int light, int deep, int awake) {
        RealmExtensionsKt.save(new SleepBean(MAC, night, false, DateUtils.getYear(night), DateUtils.getMonth(night),
                DateUtils.getWeekOfYear(night), DateUtils.getDayOfMonth(night), 0, 0, 0, light, deep, awake, 0));
    }

    /** Shows the fragment in a plain app-themed activity, the way a tab shows it. */
    static <F extends Fragment> F show(F fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class, new Intent());
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }
}
