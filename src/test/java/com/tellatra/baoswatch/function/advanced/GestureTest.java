/*
 * Opens system settings and taps the wake row. It takes the next screen as the gesture screen and
 * turns its wrist switch on. It then waits up to five seconds for the watch to hold the setting
 * keyed 0x0D49 and checks that its bytes are 0, 0, 1.
 */
package com.tellatra.baoswatch.function.advanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The wake-up row of the system settings opens the gesture screen; its wrist switch reaches the watch. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    @Test
    public void theWristSwitchIsSentToTheWatch() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6D");

        SystemSetActivity settings = (SystemSetActivity) ScreenHost.open(new Intent(WatchBench.app(), SystemSetActivity.class));
        settings.findViewById(R.id.ll_wake).performClick();
        GestureActivity gesture = (GestureActivity) ScreenHost.next(settings);
        ((SwitchButton) gesture.findViewById(R.id.sb_advanced_gesture_wrist)).setChecked(true);

        // The key puts group 0x0D in the high byte and 0x49 in the low byte: 0x0D << 8 = 0x0D00,
        // OR 0x49 gives 0x0D49.
        assertTrue(WatchBench.until(() -> watch.getSetting((0x0D << 8) | 0x49) != null, 5000));
        assertArrayEquals(new byte[]{0, 0, 1}, watch.getSetting((0x0D << 8) | 0x49));
    }
}
