package app.findphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.StandInWatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding each other: the watch rings the phone; the device tab makes the watch ring. */
@RunWith(RobolectricTestRunner.class)
public class FindFromWatchTest {
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        FindPhoneTest.alarmTone(WatchBench.app());
        WatchBench.phoneReady();
        watch = WatchBench.connectedWatch("Stand-in W1", "C0:11:22:33:44:6A");
    }

    @Test
    public void theWatchRingsThePhone() {
        Vibrator vibrator = (Vibrator) WatchBench.app().getSystemService(Context.VIBRATOR_SERVICE);
        watch.findPhone();
        // Polled for up to 5 s rather than checked at once, and the player and its MediaPlayer
        // must both exist before isPlaying is read.
        assertTrue("the phone never rang", WatchBench.until(() -> RingAndVibPlayer.Companion.getInstance().getMediaPlayer() != null
                && RingAndVibPlayer.Companion.getInstance().getMediaPlayer().isPlaying(), 5000));
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theDeviceTabMakesTheWatchRing() throws Exception {
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        // Gives the install fragment 500 ms to attach, since its view is read on the next line.
        WatchBench.pass(500);
        main.installFragment.getView().findViewById(R.id.ll_install_find).performClick();
        // The setting key puts 0x04 in the high byte and 0x50 in the low byte, giving 0x0450.
        assertTrue("the watch never rang", WatchBench.until(() -> watch.getSetting((0x04 << 8) | 0x50) != null, 5000));
    }
}
