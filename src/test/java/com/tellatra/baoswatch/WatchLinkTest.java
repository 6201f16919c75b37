package com.tellatra.baoswatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;

/**
 * The link after binding: it comes back by itself when the watch drops it, and the device tab
 * unbinds the watch (what the watch sends on its own: FindFromWatchTest, CameraFromWatchTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    /**
     * The app's singletons outlive a test, so the link and command queue are reset before each
     * one.
     */
    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    private static boolean connected() {
        return WatchManager.Companion.getInstance().isConnected();
    }

    @Test
    public void aDroppedLinkComesBack() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in L1", "C0:11:22:33:66:01");
        WatchRadio radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        // Bind frames the watch has had so far. The later check needs more than this, so the first
        // connect's bind cannot satisfy it: with 1 here, a reconnect must bring the count to 2.
        int binds = (int) watch.getReceived().stream().filter(f -> f.type == 0x04 && f.command == 0x44).count();

        radio.dropLink();
        // The drop must be seen first, or the reconnect check below could pass on the old link.
        assertTrue("the app never saw the link drop", WatchBench.until(() -> !connected(), 3000));
        assertTrue("the app never reconnected", WatchBench.until(() -> {
            // Advertising is repeated on each poll so a scan started at any point can find the
            // watch; the radio must also report the link up.
            radio.advertise(-50);
            return connected() && radio.isLinked();
        }, 20000));
        assertTrue("no new bind after reconnecting", WatchBench.until(() -> watch.getReceived().stream()
                .filter(f -> f.type == 0x04 && f.command == 0x44).count() > binds, 10000));
    }

    @Test
    public void theDeviceTabUnbindsTheWatch() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in L2", "C0:11:22:33:66:02");
        WatchRadio radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        // The unbind is tapped only after the connect exchange has stopped sending commands.
        assertTrue(WatchBench.until(() -> !WatchManager.Companion.getInstance().getCommandSending(), 15000));

        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        WatchBench.pass(300);
        // With a watch bound, the bind button asks for confirmation; the dialog's positive button
        // confirms.
        main.installFragment.getView().findViewById(R.id.tv_install_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue("the watch was never told", WatchBench.until(() -> !watch.isBound(), 5000));
        assertFalse(DeviceDataManager.Companion.getInstance().getDeviceInfo().isBind());
        // The unbind is checked three ways: on the watch, in the stored device info and on the
        // link.
        assertTrue("the link stayed up", WatchBench.until(() -> !connected(), 10000));
    }
}
