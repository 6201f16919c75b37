package com.tellatra.baoswatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchFrames;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.bluetooth.CommandFactory;
import io.realm.Realm;

/**
 * The rules the app's Oplayer link rests on: a frame whose CRC does not match is dropped, a frame
 * longer than one notification is put back together, a reply releases the next command only when
 * its sequence matches the command in flight, and a command left unanswered gives way after the
 * timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class OplayerFrameRulesTest {

    @Before
    public void phone() {
        // Every test starts on a phone with Bluetooth and location ready.
        WatchBench.phoneReady();
    }

    /**
     * An unknown battery reads as -1, so a waiting condition never matches a null.
     */
    private static int battery() {
        Integer b = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBattery();
        return b == null ? -1 : b;
    }

    @Test
    public void aFrameWithAWrongCrcIsDropped() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in R1", "C0:11:22:33:55:01").withBattery(90, false);
        WatchRadio radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        // A known value of 90 first, so a later change to 12 shows which frame got through.
        assertTrue(WatchBench.until(() -> battery() == 90, 10000));

        byte[] broken = WatchFrames.build(StandInWatch.GROUP_PHONE, 0x41, new byte[]{12, 0}, (byte) 0, (byte) 0x7F, false);
        // Any nonzero XOR changes the byte, whatever it held, so the CRC no longer matches.
        broken[5] ^= 0x5A;
        radio.notifyRaw(broken);
        WatchBench.pass(500);
        // After 500 ms of app time, the broken frame has still changed nothing.
        assertEquals(90, battery());

        // The same frame intact is taken, so only the CRC kept the first one out.
        radio.notifyRaw(WatchFrames.build(StandInWatch.GROUP_PHONE, 0x41, new byte[]{12, 0}, (byte) 0, (byte) 0x7F, false));
        assertTrue(WatchBench.until(() -> battery() == 12, 3000));
    }

    @Test
    public void aFrameSpreadOverNotificationsIsReassembled() throws Exception {
        StandInWatch watch = new StandInWatch("Stand-in R2", "C0:11:22:33:55:02").withHourlySteps(14, 2345);
        // A 23-byte MTU leaves 20 bytes per notification after the 3-byte ATT header. The 113-byte
        // reply takes ceil(113 / 20) = 6 notifications.
        WatchRadio radio = new WatchRadio(watch).limitMtu(23);
        WatchBench.bind(watch, radio);

        // The hourly steps reply is 113 bytes: six notifications of at most 20 bytes.
        assertTrue(WatchBench.until(() -> Realm.getDefaultInstance().where(StepBean.class).findAll().stream()
                .anyMatch(s -> s.getStep() == 2345), 15000));
        assertTrue(radio.getNotifications().stream().allMatch(n -> n.length <= 20));
    }

    private StandInWatch watch;
    private WatchRadio radio;

    /**
     * A bound watch that has gone silent, with two commands queued; returns how many frames it had
     * before them, once the first of them has gone out.
     */
    private int twoCommandsToASilentWatch(String name, String address) throws Exception {
        watch = new StandInWatch(name, address);
        radio = new WatchRadio(watch);
        WatchBench.bind(watch, radio);
        WatchManager manager = WatchManager.Companion.getInstance();
        // Waits until the commands sent on connecting are done, so the count below is not
        // disturbed.
        assertTrue(WatchBench.until(() -> !manager.getCommandSending(), 15000));

        watch.silent(true);
        int before = watch.getReceived().size();
        CommandFactory factory = WatchManager.Companion.getCommandFactory();
        manager.enqueueCommand(factory.packCommand((byte) 0x04, (byte) 0x40));
        manager.enqueueCommand(factory.packCommand((byte) 0x04, (byte) 0x50));
        // Only the first command goes out; the second waits for a reply that a silent watch never
        // sends.
        assertTrue(WatchBench.until(() -> watch.getReceived().size() == before + 1, 3000));
        return before;
    }

    @Test
    public void onlyTheReplyWithTheCommandSequenceReleasesTheNextCommand() throws Exception {
        int before = twoCommandsToASilentWatch("Stand-in R3", "C0:11:22:33:55:03");
        WatchFrames.Frame first = watch.getReceived().get(before);

        // Sequence byte 7 is off by one, so this reply must leave the second command queued.
        radio.notifyRaw(WatchFrames.build(0x04, 0x41, new byte[]{50, 0}, first.seq6(), (byte) (first.seq7() + 1), false));
        WatchBench.pass(1000);
        assertEquals(before + 1, watch.getReceived().size());

        // The reply that matches the first command's sequence releases the next command, 0x50.
        radio.notifyRaw(WatchFrames.build(0x04, 0x41, new byte[]{50, 0}, first.seq6(), first.seq7(), false));
        assertTrue(WatchBench.until(() -> watch.getReceived().size() == before + 2, 3000));
        assertEquals(0x50, watch.getReceived().get(before + 1).command);
    }

    @Test
    public void anUnansweredCommandGivesWayAfterTheTimeout() throws Exception {
        int before = twoCommandsToASilentWatch("Stand-in R4", "C0:11:22:33:55:04");
        // After 2000 ms of app time, the second command is still held back.
        WatchBench.pass(2000);
        assertFalse(watch.getReceived().size() > before + 1);
        assertTrue("the next command never went out", WatchBench.until(() -> watch.getReceived().size() == before + 2, 8000));
    }
}
