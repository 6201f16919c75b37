/*
 * Checks when the alarm screen refuses to open its add screen and how the text-reminder field
 * limits its input; no watch is connected. tapAddWith saves a DeviceInfo of the given model type
 * and that many type-1 alarms under the same address. It then opens AlarmActivity, posts
 * UPDATE_TYPE_ALARM so the saved alarms are loaded, and taps add. Each refusal test checks that no
 * screen was started and which toast was shown last.
 */
package com.tellatra.baoswatch.function.main.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.ble2.DeviceDataManager;
import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.alarm.AlarmActivity;
import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The alarm screens' refusals: a full watch (3 or 5 alarms by model), no watch, over-long text. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    /**
     * Both the device and its alarms use this one address, so the alarms count against that
     * device.
     */
    private static final String ADDRESS = "C0:11:22:33:44:77";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The alarm screen of a watch of this type holding this many alarms; taps add. */
    private AlarmActivity tapAddWith(String deviceType, int alarms) throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.setBleAddress(ADDRESS);
        device.setDeviceType(deviceType);
        // The saved device's type sets the limit: DEVICE_ZH stops at 3, and DEVICE_OPLAYER still
        // has room at 4.
        DeviceDataManager.Companion.getInstance().saveDeviceInfo(device);
        for (int i = 0; i < alarms; i++) {
            RemindBean alarm = new RemindBean();
            alarm.setBleMac(ADDRESS);
            alarm.setType(1);
            // The alarms differ only in hour, running 0, 1, 2 and so on up to alarms - 1.
            alarm.setStartHour(i);
            alarm.setStartMinute(0);
            alarm.setRepeat("00000000");
            RealmExtensionsKt.save(alarm);
        }
        AlarmActivity screen = (AlarmActivity) ScreenHost.open(new Intent(context, AlarmActivity.class));
        // The event and the idle make the screen load the saved alarms before the tap, so the
        // count check sees them.
        EventBus.getDefault().post(new MessageEvent("UPDATE_TYPE_ALARM"));
        ShadowLooper.idleMainLooper();
        ((FragmentActivity) screen).findViewById(R.id.cd_add_remind).performClick();
        return screen;
    }

    @Test
    public void aThreeAlarmModelHoldingThreeTakesNoMore() throws Exception {
        AlarmActivity screen = tapAddWith("DEVICE_ZH", 3);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The expected toast is the reminders_hint1 text with each 6 turned into 3, the limit for
        // this model.
        assertEquals(context.getString(R.string.reminders_hint1).replace("6", "3"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withRoomLeftButNoWatchConnectedTheAddScreenStaysClosed() throws Exception {
        // Four alarms is under this model's limit, so the refusal here comes from the missing
        // watch link.
        AlarmActivity screen = tapAddWith("DEVICE_OPLAYER", 4);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(context.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomTextIsCutToThirtyBytes() throws Exception {
        AddTextRemindActivity add = (AddTextRemindActivity) ScreenHost.open(new Intent(context, AddTextRemindActivity.class));
        // Choosing the custom type is what brings up the text field.
        add.findViewById(R.id.img_add_reminders_customize).performClick();
        EditText text = add.findViewById(R.id.et_remind);
        text.setText("提醒我下午三点去开会议呀");   // 12 characters of 3 bytes each
        // 12 characters × 3 bytes = 36 bytes; the field keeps 30 bytes, which is 10 whole
        // characters.
        assertEquals("提醒我下午三点去开会", text.getText().toString());
    }
}
