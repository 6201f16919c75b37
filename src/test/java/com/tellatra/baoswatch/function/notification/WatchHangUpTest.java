package com.tellatra.baoswatch.function.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telecom.TelecomManager;

import com.tellatra.baoswatch.WatchBench;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;


/** The watch's reject key ends the phone's ringing call (group 0x0D, command 2). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchHangUpTest.CallEnding.class)
public class WatchHangUpTest {
    /** The phone's call handling, counting the calls it was asked to end. */
    @Implements(TelecomManager.class)
    public static class CallEnding extends ShadowTelecomManager {
        static volatile int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Test
    public void theWatchRejectsTheIncomingCall() throws Exception {
        WatchBench.phoneReady();
        shadowOf(WatchBench.app()).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:68");
        CallEnding.ended = 0;

        watch.hangUp();
        assertTrue("the call was never ended", WatchBench.until(() -> CallEnding.ended == 1, 5000));
    }
}
