package com.tellatra.baoswatch.function.main.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The watch's alarms: added on the phone with a type, a time and repeat days, listed, switched,
 * edited and deleted; each change is sent to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private static final String ADDRESS = "C0:11:22:33:44:66";
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        WatchBench.phoneReady();
        watch = WatchBench.connectedWatch("Stand-in W1", ADDRESS);
        // the connect sync stores the watch's settings and alarms first
        WatchBench.until(() -> RealmExtensionsKt.queryAll(new RemindBean()).size() >= 4, 5000);
    }

    private static RemindFragment fragment(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof RemindFragment) {
                return (RemindFragment) f;
            }
        }
        throw new AssertionError("no alarm list on " + screen);
    }

    /** The watch's alarm slot n (5 bytes: hour, minute, repeat bits, type, on). */
    private int[] slot(int n) {
        byte[] alarms = watch.getAlarms();
        int[] out = new int[5];
        for (int i = 0; i < 5; i++) {
            out[i] = alarms[n * 5 + i] & 0xFF;
        }
        return out;
    }

    /** Alarms stored on the phone (the timed reminders the watch reported are stored alongside). */
    private static long alarmsStored() {
        return RealmExtensionsKt.queryAll(new RemindBean()).stream().filter(r -> !r.getRemind()).count();
    }

    private AddRemindActivity openAdd(AlarmActivity screen) throws Exception {
        screen.findViewById(R.id.cd_add_remind).performClick();
        return (AddRemindActivity) ScreenHost.next(screen);
    }

    @Test
    public void anAlarmIsAddedEditedSwitchedAndDeletedOnTheWatch() throws Exception {
        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(WatchBench.app(), AlarmActivity.class));
        RemindFragment list = fragment(screen);

        AddRemindActivity add = openAdd(screen);
        add.findViewById(R.id.img_add_reminders_wake).performClick();
        add.findViewById(R.id.tv_reminder_add_repeat_mon).performClick();
        add.findViewById(R.id.tv_reminder_add_repeat_fri).performClick();
        add.getPresenter().setRemindTime("07", "30");   // what the time picker hands over
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(add.isFinishing());

        assertTrue("the watch never got the alarm", WatchBench.until(() -> watch.getAlarms() != null && slot(0)[0] == 7, 5000));
        // 07:30, Monday and Friday (bit 0 = Monday … bit 6 = Sunday), wake-up (1), on
        assertEquals(30, slot(0)[1]);
        assertEquals(0x11, slot(0)[2]);
        assertEquals(1, slot(0)[3]);
        assertEquals(1, slot(0)[4]);
        assertTrue(WatchBench.until(() -> list.reminds.size() == 1, 3000));
        RemindBean alarm = list.reminds.get(0);
        assertEquals("01000100", alarm.getRepeat());

        // a tap on the row opens it for editing; the edited alarm replaces the old one
        list.getRemindAdapter().getOnItemClickListener().onItemClick(list.getRemindAdapter(), null, 0);
        AddRemindActivity edit = (AddRemindActivity) ScreenHost.next(screen);
        edit.getPresenter().setRemindTime("07", "45");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(WatchBench.until(() -> slot(0)[1] == 45, 5000));
        assertEquals(0, slot(1)[0] + slot(1)[1]);
        assertTrue(WatchBench.until(() -> list.reminds.size() == 1 && list.reminds.get(0).getStartMinute() == 45, 3000));
        alarm = list.reminds.get(0);
        assertEquals(1, alarmsStored());

        // switched off in the list
        list.getRemindAdapter().switchListener.onSwitch(false, alarm);
        assertTrue(WatchBench.until(() -> slot(0)[4] == 0, 5000));
        assertEquals(7, slot(0)[0]);

        // deleted in the list
        list.getRemindAdapter().deleteListener.onDelete(alarm);
        assertTrue(WatchBench.until(() -> slot(0)[0] == 0 && slot(0)[1] == 0, 5000));
        assertEquals(0, alarmsStored());
    }

    @Test
    public void savingATimedReminderKeepsTheAlarmsOfItsType() throws Exception {
        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(WatchBench.app(), AlarmActivity.class));
        AddRemindActivity add = openAdd(screen);
        add.findViewById(R.id.img_add_reminders_wake).performClick();
        add.getPresenter().setRemindTime("07", "30");
        add.findViewById(R.id.tv_save).performClick();
        add = openAdd(screen);
        add.findViewById(R.id.img_add_reminders_meeting).performClick();
        add.getPresenter().setRemindTime("09", "00");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(2, alarmsStored());

        // the heart-rate reminder (type 1, as the wake-up alarm) and the type 2 reminder (as the
        // meeting alarm) saved on their screens
        for (int type = 1; type <= 2; type++) {
            Activity reminder = ScreenHost.open(new Intent(WatchBench.app(), ReminderSetActivity.class).putExtra("RemindType", type));
            reminder.findViewById(R.id.ttv_save).performClick();
        }
        assertEquals(2, alarmsStored());
    }
}
