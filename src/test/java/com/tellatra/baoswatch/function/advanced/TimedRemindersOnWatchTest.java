package com.tellatra.baoswatch.function.advanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;


/** A drinking reminder saved on the reminder screen reaches the watch (0x02/0x26). */
@RunWith(RobolectricTestRunner.class)
public class TimedRemindersOnWatchTest {

    @Test
    public void aDrinkingReminderReachesTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = new StandInWatch("Stand-in W1", "C0:11:22:33:44:6F");
        WatchBench.bind(watch, new WatchRadio(watch));
        WatchBench.pass(500);
        byte[] before = watch.getSetting(0x26);

        ReminderSetActivity screen = (ReminderSetActivity) ScreenHost.open(
                new Intent(WatchBench.app(), ReminderSetActivity.class).putExtra("RemindType", 2));
        SwitchButton button = screen.findViewById(R.id.tb_time_setting_switch);
        button.setChecked(!button.isChecked());
        button.setChecked(true);
        screen.startHour = 8;
        screen.startMinute = 30;
        screen.endHour = 20;
        screen.endMinute = 0;
        screen.interval = 90;
        screen.findViewById(R.id.ttv_save).performClick();

        assertTrue("the watch never got the reminder", WatchBench.until(() -> watch.getSetting(0x26) != null && watch.getSetting(0x26) != before, 5000));
        byte[] drink = watch.getSetting(0x26);
        // on, 08:30 to 20:00, (repeat days), every 90 minutes
        assertArrayEquals(new byte[]{1, 8, 30, 20, 0}, Arrays.copyOfRange(drink, 0, 5));
        assertArrayEquals(new byte[]{0, 90}, Arrays.copyOfRange(drink, 6, 8));
    }
}
