package com.tellatra.baoswatch.function.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

import com.tellatra.baoswatch.WatchBench;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;


/**
 * The watch's keys of group 0x0D on the phone: the reject key (command 2) ends the ringing call, a
 * music key starts the phone's music when none plays (a play key to the player).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchHangUpTest.CallEnding.class)
public class WatchHangUpTest {
    /** The phone's call handling, counting the calls it was asked to end. */
    @Implements(TelecomManager.class)
    public static class CallEnding extends ShadowTelecomManager {
        /**
         * Volatile because endCall may run off the polling thread. Static, so each test resets it
         * before counting.
         */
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
        // Ending a call through TelecomManager requires ANSWER_PHONE_CALLS on newer API levels.
        shadowOf(WatchBench.app()).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:68");
        CallEnding.ended = 0;

        watch.hangUp();
        assertTrue("the call was never ended", WatchBench.until(() -> CallEnding.ended == 1, 5000));
    }

    @Test
    public void aMusicKeyOfTheWatchPlaysTheMusic() throws Exception {
        WatchBench.phoneReady();
        StandInWatch watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6A");
        AudioManager audio = (AudioManager) WatchBench.app().getSystemService(Context.AUDIO_SERVICE);

        watch.musicKey(0x0B);
        // Only a key-down of the play key counts; a key-up or a play/pause key does not match.
        assertTrue("no play key reached the player", WatchBench.until(() -> shadowOf(audio).getDispatchedMediaKeyEvents().stream()
                .anyMatch(k -> k.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY && k.getAction() == KeyEvent.ACTION_DOWN), 10000));
    }
}
