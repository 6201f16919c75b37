package com.tellatra.baoswatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.function.camera.CameraActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import app.ble2.DeviceDataManager;
import app.findphone.RingAndVibPlayer;
import app.strava.findphone.FindPhoneController;
import app.ble2.WatchManager;
import io.realm.Realm;

/**
 * The link after binding: it comes back by itself when the watch drops it, the device tab unbinds
 * the watch, and what the watch sends on its own (find phone, camera shutter) reaches the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    @Before
    public void phone() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        WatchBench.phoneReady();
    }

    @After
    public void gone() {
        WatchBench.leave();
    }

    private static boolean connected() {
        return WatchManager.Companion.getInstance().isConnected();
    }

    @Test
    public void aDroppedLinkComesBack() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in L1", "C0:11:22:33:66:01");
        WatchRadio radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        int binds = (int) watch.getReceived().stream().filter(f -> f.type == 0x04 && f.command == 0x44).count();

        radio.dropLink();
        assertTrue("the app never saw the link drop", WatchBench.until(() -> !connected(), 3000));
        assertTrue("the app never reconnected", WatchBench.until(() -> {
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
        assertTrue(WatchBench.until(() -> !WatchManager.Companion.getInstance().getCommandSending(), 15000));

        MainActivity main = (MainActivity) ScreenHost.open(new Intent(WatchBench.app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        WatchBench.pass(300);
        main.installFragment.getView().findViewById(R.id.tv_install_bind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue("the watch was never told", WatchBench.until(() -> !watch.isBound(), 5000));
        assertFalse(DeviceDataManager.Companion.getInstance().getDeviceInfo().isBind());
        assertTrue("the link stayed up", WatchBench.until(() -> !connected(), 10000));
    }

    @Test
    public void theWatchShutterOpensTheCamera() throws Exception {
        StandInWatch watch = WatchBench.connectedWatch("Stand-in L3", "C0:11:22:33:66:03");
        while (shadowOf(WatchBench.app()).getNextStartedActivity() != null) {
            // screens opened while connecting
        }
        watch.pressShutter();
        assertTrue(WatchBench.until(() -> {
            Intent started = shadowOf(WatchBench.app()).peekNextStartedActivity();
            return started != null && CameraActivity.class.getName().equals(started.getComponent().getClassName());
        }, 3000));
    }

    @Test
    public void theWatchFindsThePhone() throws Exception {
        // the ringer is an app-wide singleton: this test's app gets its own
        java.lang.reflect.Field shared = FindPhoneController.class.getDeclaredField("controller");
        shared.setAccessible(true);
        shared.set(null, null);
        RingAndVibPlayer.Companion.setInstance(null);
        Context app = WatchBench.app();
        File tone = new File(app.getFilesDir(), "alarm.ogg");
        try (FileOutputStream out = new FileOutputStream(tone)) {
            out.write(new byte[2048]);
        }
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, Uri.fromFile(tone).toString());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        StandInWatch watch = WatchBench.connectedWatch("Stand-in L4", "C0:11:22:33:66:04");

        watch.findPhone();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue("the phone never rang", WatchBench.until(() -> shadowOf(vibrator).isVibrating(), 3000));
    }
}
