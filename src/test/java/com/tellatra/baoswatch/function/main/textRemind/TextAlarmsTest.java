/*
 * Two Robolectric tests turn on the "text_alarm_clock" preference for a connected watch, then work
 * through the alarm screen's add and edit screen (AddTextRemindActivity) and its list
 * (TextRemindFragment). They check the alarm record in the watch's setting 0x62 and the
 * RemindTextBean rows stored on the phone. Each test calls WatchBench.phoneReady and
 * connectedWatch itself, and writes the preference before AlarmActivity opens.
 */
package com.tellatra.baoswatch.function.main.textRemind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.RemindTextBean;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;


/**
 * A watch with text alarms: a custom alarm typed on the phone reaches the watch with its text
 * (0x02/0x62); switched off in the list it stays one alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAlarmsTest {

    @Test
    public void aCustomTextAlarmReachesTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6E");
        // Written after connecting and before the screen opens; with it set, the add button is
        // expected to open AddTextRemindActivity, so the cast two lines down fails if it is not in
        // force.
        PreferenceStore.instance.write("text_alarm_clock", true);

        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(WatchBench.app(), AlarmActivity.class));
        screen.findViewById(R.id.cd_add_remind).performClick();
        AddTextRemindActivity add = (AddTextRemindActivity) ScreenHost.next(screen);
        // Choosing the customize type is what later shows up as type byte 7 at offset 4 of the
        // record.
        add.findViewById(R.id.img_add_reminders_customize).performClick();
        ((EditText) add.findViewById(R.id.et_remind)).setText("Call mum");
        // Hour and minute go in as two-digit strings; "18" and "05" come back from the watch as
        // the bytes 18 and 5 at offsets 1 and 2.
        add.getPresenter().setRemindTime("18", "05");
        add.findViewById(R.id.tv_save).performClick();

        // The write reaches the watch asynchronously, so this polls for up to 5000 ms; a length
        // above 7 means bytes have arrived past the first seven.
        assertTrue("the watch never got the text alarm", WatchBench.until(() -> watch.getSetting(0x62) != null
                && watch.getSetting(0x62).length > 7, 5000));
        byte[] alarm = watch.getSetting(0x62);
        // slot 0, 18:05, custom (7), on, then the text
        assertArrayEquals(new byte[]{0, 18, 5}, Arrays.copyOfRange(alarm, 0, 3));
        // Byte 3 lies between the two copied ranges and is not checked. The 16 equals the length
        // in bytes of the text that follows: "Call mum" has 8 characters at 2 bytes each in
        // UTF-16LE.
        assertArrayEquals(new byte[]{7, 1, 16}, Arrays.copyOfRange(alarm, 4, 7));
        // Reads exactly those 16 bytes from offset 7, which decode back to the 8 typed characters.
        assertEquals("Call mum", new String(alarm, 7, 16, StandardCharsets.UTF_16LE));

        // switched off in the list: still one alarm, stored and on the watch, now off
        TextRemindFragment list = (TextRemindFragment) screen.fragments.get(0);
        // The list fills in asynchronously after the save, so the test waits for its single row
        // before using it.
        assertTrue(WatchBench.until(() -> list.reminds.size() == 1, 3000));
        list.getRemindAdapter().switchListener.onSwitch(false, list.reminds.get(0));
        // Offset 5 is the byte that was 1 in the check above; polling waits until the resend turns
        // it to 0.
        assertTrue("the watch never got the switch", WatchBench.until(() -> watch.getSetting(0x62)[5] == 0, 5000));
        // 23 is 7 leading bytes plus the 16 bytes of text, so switching off resends the same
        // single alarm, text included.
        assertEquals(23, watch.getSetting(0x62).length);
        // Still one stored row: the switch updates the alarm rather than adding a second one.
        assertEquals(1, RealmExtensionsKt.queryAll(new RemindTextBean()).size());
    }

    @Test
    public void aTextAlarmOpenedForEditingAndLeftUnsavedIsKept() throws Exception {
        WatchBench.phoneReady();
        WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6E");
        PreferenceStore.instance.write("text_alarm_clock", true);
        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(WatchBench.app(), AlarmActivity.class));
        screen.findViewById(R.id.cd_add_remind).performClick();
        AddTextRemindActivity add = (AddTextRemindActivity) ScreenHost.next(screen);
        // No type is clicked, so the alarm is saved with whatever type the screen starts with.
        add.getPresenter().setRemindTime("07", "30");
        add.findViewById(R.id.tv_save).performClick();
        TextRemindFragment list = (TextRemindFragment) screen.fragments.get(0);
        assertTrue(WatchBench.until(() -> list.reminds.size() == 1, 3000));

        // opened from the list, then left with back without saving
        list.getRemindAdapter().getOnItemClickListener().onItemClick(list.getRemindAdapter(), list.requireView(), 0);
        // The row tap is expected to open the editor as the next screen on top of the alarm
        // screen.
        AddTextRemindActivity edit = (AddTextRemindActivity) ScreenHost.next(screen);
        edit.onBackPressed();
        // Backing out of the editor without saving must neither delete the alarm nor store a copy.
        assertEquals(1, RealmExtensionsKt.queryAll(new RemindTextBean()).size());
    }
}
