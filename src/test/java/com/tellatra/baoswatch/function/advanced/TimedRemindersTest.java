/*
 * Robolectric tests that open ReminderSetActivity with a RemindType extra, set its values, save,
 * and then check the RemindBean rows in Realm, the text shown when the screen is opened again and,
 * with a watch connected, the bytes the watch holds for setting 0x26. choose writes the time and
 * interval straight into the screen's fields and flips only the switch through its widget, so the
 * save reads exactly the chosen values. Saving a type again must replace that type's row and leave
 * every other type's row alone.
 */
package com.tellatra.baoswatch.function.advanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.settings.HealthActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;


/**
 * The timed reminders (sedentary 0, drinking 2, do-not-disturb 3, temperature 6): the settings
 * chosen on the reminder screen are stored, one reminder per type, shown again and sent to the
 * watch (0x02/0x26 for drinking).
 */
@RunWith(RobolectricTestRunner.class)
public class TimedRemindersTest {
    /**
     * The application context, set again in setUp for each test and used for every Intent.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private ReminderSetActivity open(int type) throws Exception {
        // RemindType picks which reminder the screen edits; ScreenHost.open returns the started
        // activity.
        return (ReminderSetActivity) ScreenHost.open(new Intent(context, ReminderSetActivity.class).putExtra("RemindType", type));
    }

    private static List<RemindBean> stored() {
        // Every RemindBean in Realm, of all types, including any that came from a connected watch.
        return RealmExtensionsKt.queryAll(new RemindBean());
    }

    /** The times and interval as the screen's pickers set them, the switch as a tap does. */
    private static void choose(ReminderSetActivity screen, boolean on, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        SwitchButton button = screen.findViewById(R.id.tb_time_setting_switch);
        // The switch is changed only when it differs from the wanted state; the looper then runs a
        // second forward so work the change posted finishes before the save.
        if (button.isChecked() != on) {
            button.setChecked(on);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The save reads these fields, so setting them directly stands in for the picker dialogs.
        screen.startHour = startHour;
        screen.startMinute = startMinute;
        screen.endHour = endHour;
        screen.endMinute = endMinute;
        screen.interval = interval;
    }

    @Test
    public void aDrinkingReminderIsStoredShownAgainAndReachesTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6F");
        // The connect is given time to settle first, so before holds the value after the connect
        // and any later change comes from the save.
        WatchBench.pass(500);
        // Kept only for a reference comparison: the wait below accepts any new array the watch
        // stores, even one with the same bytes.
        byte[] before = watch.getSetting(0x26);

        // System settings -> health reminders (the medicine and meeting rows are for other watches) -> drinking
        SystemSetActivity settings = (SystemSetActivity) ScreenHost.open(new Intent(context, SystemSetActivity.class));
        settings.findViewById(R.id.ll_health).performClick();
        HealthActivity health = (HealthActivity) ScreenHost.next(settings);
        // These rows are hidden for this watch.
        assertFalse(health.findViewById(R.id.ll_medcine).isShown());
        assertFalse(health.findViewById(R.id.ll_meeting).isShown());
        health.findViewById(R.id.ll_drink).performClick();
        ReminderSetActivity screen = (ReminderSetActivity) ScreenHost.next(health);
        // On, 08:30 to 20:00, every 90 minutes.
        choose(screen, true, 8, 30, 20, 0, 90);
        screen.findViewById(R.id.ttv_save).performClick();

        assertTrue(screen.isFinishing());
        // the one drinking reminder (the watch's own reminders, synced at connect, are stored beside it)
        List<RemindBean> drinkings = stored().stream().filter(r -> Integer.valueOf(2).equals(r.getType())).collect(Collectors.toList());
        assertEquals(1, drinkings.size());
        RemindBean drinking = drinkings.get(0);
        assertTrue(drinking.getOpen());
        assertTrue(drinking.getRemind());
        assertEquals(Integer.valueOf(8), drinking.getStartHour());
        assertEquals(Integer.valueOf(30), drinking.getStartMinute());
        assertEquals(Integer.valueOf(20), drinking.getEndHour());
        assertEquals(Integer.valueOf(90), drinking.getInterval());
        // choose never sets the repeat, so this seven-digit value is the screen's default.
        assertEquals("1111111", drinking.getRepeat());

        ReminderSetActivity again = open(2);
        assertTrue(((SwitchButton) again.findViewById(R.id.tb_time_setting_switch)).isChecked());
        String start = ((TextView) again.findViewById(R.id.tv_time_start)).getText().toString();
        // Only the numbers are matched, as "8 " at the start and " 30 " inside, so the unit words
        // around them do not matter.
        assertTrue(start, start.startsWith("8 ") && start.contains(" 30 "));
        String interval = ((TextView) again.findViewById(R.id.tv_time_interval)).getText().toString();
        assertTrue(interval, interval.startsWith("90 "));

        // The wait ends only when the watch holds a setting array other than the one seen before
        // the save.
        assertTrue("the watch never got the reminder", WatchBench.until(() -> watch.getSetting(0x26) != null && watch.getSetting(0x26) != before, 5000));
        byte[] sent = watch.getSetting(0x26);
        // on, 08:30 to 20:00, (repeat days), every 90 minutes
        assertArrayEquals(new byte[]{1, 8, 30, 20, 0}, Arrays.copyOfRange(sent, 0, 5));
        // Byte 5 (the repeat days) is skipped; bytes 6 and 7 hold the interval as two bytes, high
        // byte first: 90 = 0x005A gives 0 and 90.
        assertArrayEquals(new byte[]{0, 90}, Arrays.copyOfRange(sent, 6, 8));
    }

    @Test
    public void savingATypeAgainReplacesItsReminderAndLeavesTheOthers() throws Exception {
        // No watch is connected here, so only storage and the shown text are checked.
        ReminderSetActivity sedentary = open(0);
        choose(sedentary, true, 9, 15, 18, 0, 30);
        sedentary.findViewById(R.id.ttv_save).performClick();
        ReminderSetActivity drinking = open(2);
        choose(drinking, true, 8, 0, 20, 0, 60);
        drinking.findViewById(R.id.ttv_save).performClick();

        ReminderSetActivity sedentaryAgain = open(0);
        String start = ((TextView) sedentaryAgain.findViewById(R.id.tv_time_start)).getText().toString();
        assertTrue(start, start.startsWith("9 ") && start.contains(" 15 "));
        // Saved again with every value different and the switch off.
        choose(sedentaryAgain, false, 10, 0, 17, 0, 40);
        sedentaryAgain.findViewById(R.id.ttv_save).performClick();

        // Two rows, not three: the second sedentary save replaced the first.
        assertEquals(2, stored().size());
        for (RemindBean remind : stored()) {
            if (remind.getType() == 0) {
                assertEquals(false, remind.getOpen());
                assertEquals(Integer.valueOf(10), remind.getStartHour());
                assertEquals(Integer.valueOf(40), remind.getInterval());
            } else {
                assertEquals(Integer.valueOf(2), remind.getType());
                assertEquals(Integer.valueOf(60), remind.getInterval());
            }
        }
    }
}
