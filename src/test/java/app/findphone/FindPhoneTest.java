/*
 * Drives FindPhoneController and RingAndVibPlayer directly, with Robolectric's main looper
 * standing in for elapsed time. setUp clears both app-wide singletons, then points the system
 * alarm tone at a local file so the player has a source. Each test starts ringing and advances the
 * looper, to check the timed stop or the replay after a focus loss. tearDown stops any player left
 * running.
 */
package app.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import app.strava.findphone.FindPhoneController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** "Find my phone" from the watch (WatchManager command 81 → FindPhoneController.start). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPhoneTest {
    private Context context;
    private Vibrator vibrator;

    @Before
    public void setUp() throws Exception {
        // the controller and player are app-wide singletons: each test starts from none
        java.lang.reflect.Field shared = FindPhoneController.class.getDeclaredField("controller");
        // The field is found by its name, "controller", so renaming it in FindPhoneController
        // breaks this setup at run time rather than at compile time.
        shared.setAccessible(true);
        shared.set(null, null);
        RingAndVibPlayer.Companion.setInstance(null);
        context = RuntimeEnvironment.getApplication();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        alarmTone(context);
    }

    /** The phone's alarm tone: a file the player plays for 30 s. */
    static void alarmTone(Context context) throws Exception {
        File tone = new File(context.getFilesDir(), "alarm.ogg");
        try (FileOutputStream out = new FileOutputStream(tone)) {
            // The content only makes the file exist; what the player reports about it comes from
            // the media info provider below.
            out.write(new byte[2048]);
        }
        Settings.System.putString(context.getContentResolver(), Settings.System.ALARM_ALERT, Uri.fromFile(tone).toString());
        // Every source is reported as a 30 000 ms clip with no preparation delay. That is longer
        // than the 10 s ring, so the stop checked later can't come from the clip running out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    @After
    public void tearDown() {
        RingAndVibPlayer player = RingAndVibPlayer.Companion.getInstance();
        if (player != null) {
            // Stops ringing and vibration, so a player still running doesn't carry into the next
            // test.
            player.stopRingAndVib();
        }
    }

    @Test
    public void ringsOnTheAlarmStreamWithVibrationAndStopsByItselfAfterTenSeconds() {
        FindPhoneController.getInstance(context).start();

        RingAndVibPlayer player = RingAndVibPlayer.Companion.getInstance();
        assertNotNull(player.getMediaPlayer());
        assertTrue(player.getMediaPlayer().isPlaying());
        assertTrue(player.getMediaPlayer().isLooping());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // set to 10, or the loudest step when the stream has fewer
        assertEquals(Math.min(10, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM)), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(vibrator).isVibrating());

        // At 9 s the stop is still 1 s away; the next 2 s bring the total to 11 s, past it.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue("still ringing before the 10 s stop", player.getMediaPlayer().isPlaying());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the stop the player has dropped its MediaPlayer, so null is expected, not just a
        // paused player.
        assertNull(player.getMediaPlayer());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aShortFocusLossPausesAndTheReplayResumesAtFiveSeconds() {
        FindPhoneController.getInstance(context).start();
        RingAndVibPlayer player = RingAndVibPlayer.Companion.getInstance();

        // The listener is called directly, as the system would on a transient loss; only this
        // short loss is covered.
        player.getFocusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.getMediaPlayer().isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        // The replay is due 5 s after the loss, so idling exactly 5 s must be enough.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(player.getMediaPlayer().isPlaying());
    }
}
