package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.pointer.PointerActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;

import app.util.PreferenceStore;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Watch hands calibration: the screen homes the hands (left homing from an earlier session), each
 * tap moves the chosen hand one small step, and saving confirms the calibration with the time.
 */
@RunWith(RobolectricTestRunner.class)
public class PointerCalibrationTest {

    @Before
    public void phone() {
        // Deleting everything in one transaction stops records from an earlier test reaching this
        // one; closing releases this thread's instance.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        WatchBench.phoneReady();
    }

    @After
    public void gone() {
        ScreenHost.closeAll();
        WatchBench.leave();
    }

    @Test
    public void stepsReachTheWatch() throws Exception {
        // With this flag set, the first frame expected is the 0x71 homing command.
        PreferenceStore.instance.write("pointer_homing", true);
        StandInWatch watch = WatchBench.connectedWatch("Stand-in H1", "C0:11:22:33:44:E1");
        PointerActivity screen = (PointerActivity) ScreenHost.open(new Intent(WatchBench.app(), PointerActivity.class));
        // The hand is chosen before the add tap, so the step goes to the minute hand.
        screen.findViewById(R.id.tv_minute_describe).performClick();
        screen.findViewById(R.id.iv_pointer_add).performClick();
        screen.findViewById(R.id.tv_hour_describe).performClick();
        screen.findViewById(R.id.iv_pointer_reduction).performClick();
        screen.findViewById(R.id.tv_pointer_save).performClick();

        // Five frames: homing, two steps, 0x72 and 0x73; waiting for exactly five also fails on
        // extra frames.
        assertTrue("the steps never arrived", WatchBench.until(() -> pointerFrames(watch).size() == 5, 10000));
        List<WatchFrames.Frame> steps = pointerFrames(watch);
        assertEquals(0x71, steps.get(0).command);
        assertArrayEquals(new byte[]{1}, steps.get(0).payload);       // hands to 12:00
        assertEquals(0x70, steps.get(1).command);
        assertArrayEquals(new byte[]{1, 0, 0}, steps.get(1).payload); // minute hand, clockwise, small step
        // Only the payload is compared here; its command is not checked.
        assertArrayEquals(new byte[]{0, 1, 0}, steps.get(2).payload); // hour hand, counter-clockwise
        assertEquals(0x72, steps.get(3).command);
        assertEquals(0x73, steps.get(4).command);
        // Only the length of the final frame's payload is checked, not its bytes.
        assertEquals(6, steps.get(4).payload.length);
        assertTrue(screen.isFinishing());
    }

    /** The hand commands (settings group, 0x70..0x73) the watch received, in order. */
    private static List<WatchFrames.Frame> pointerFrames(StandInWatch watch) {
        // Type 0x02 narrows to the settings group, so other frames the watch receives do not count
        // toward the five.
        return watch.getReceived().stream().filter(f -> f.type == 0x02 && f.command >= 0x70 && f.command <= 0x73)
                .collect(Collectors.toList());
    }
}
