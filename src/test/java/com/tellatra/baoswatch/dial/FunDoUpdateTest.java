package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.tellatra.watchstandin.FunDoWatch;
import com.tellatra.watchstandin.ServiceSide;
import com.tellatra.watchstandin.WatchRadio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Firmware update of a FunDo watch, over the path its braceletType selects: the user checks, accepts
 * the offered image, the app downloads it and updates the watch; progress runs to the end and the
 * server gets "ok" (1). A dial file the dial screen downloads goes to the watch as flash data.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDoUpdateTest {
    @Rule
    public final DialBench bench = new DialBench();
    private WatchRadio radio;

    @Before
    public void phone() {
        WatchBench.phoneReady();
    }

    /** From the app's start: the device tab's bind button, the connect screen, a tap on the watch. */
    private FunDoWatch connected(int braceletType) throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo U" + braceletType, "C0:22:33:44:56:" + (10 + braceletType))
                .withFirmware(3, 1, 7, braceletType, 2818);
        return connected(watch, watch.radio());
    }

    private FunDoWatch connected(FunDoWatch watch, WatchRadio watchRadio) throws Exception {
        watch.withBattery(80, false);
        radio = watchRadio;
        WatchBench.bindFunDo(watch, radio);
        assertTrue("the firmware was never read", WatchBench.until(() -> watch.getLinkSteps().contains("firmware"), 20000));
        WatchBench.pass(1000);
        return watch;
    }

    /** The user checks, accepts the offered image; returns the report after "downloaded". */
    private DialFirmwareServer.UpdateReport checkAndAccept() throws Exception {
        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) DialBench.open(FirmwareUpdateActivity.class);
        int offers = bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size();
        screen.findViewById(R.id.bt_firmware_check).performClick();
        assertTrue("no update was offered", DialBench.until(
                () -> bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size() > offers, 15000));
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        assertTrue("the update never ended", DialBench.until(() -> bench.server.updateReports().size() >= 2, 60000));
        return bench.server.updateReports().get(1);
    }

    @Test
    public void aPixArtWatchTakesTheImageOverItsUpdateService() throws Exception {
        byte[] image = DialMarketTest.pattern(80 * 128); // PixArt images go in 128-byte units
        bench.catalogue.adapter("2818").firmware(new Catalogue.Firmware("FW-P1", "0", "2818", "3.2.0", image));
        FunDoWatch watch = connected(10);
        DialFirmwareServer.UpdateReport ok = checkAndAccept();
        assertEquals("1", ok.updateState);
        assertEquals("3.2.0", ok.targetVersion);
        assertTrue("the watch never installed the image", DialBench.until(() -> watch.getPixArtOta().getInstalled() != null, 15000));
        assertArrayEquals(image, watch.getPixArtOta().getInstalled());
        List<Object> progress = bench.messages("FIRMWARE_UPDATE_PROGRESS");
        assertTrue("progress to the end: " + progress, (Integer) progress.get(progress.size() - 1) >= 195);
        assertEquals(Boolean.TRUE, bench.messages("FIRMWARE_UPDATE_END").get(0));
    }

    /** The PixArt watch drops the link when asked to open the first object: the app's update worker ends. */
    @Test
    public void aPixArtUpdateWhoseLinkIsLostBeforeTheObjectOpensEnds() throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo U10", "C0:22:33:44:56:30").withFirmware(3, 1, 7, 10, 2818);
        boolean[] dropped = {false};
        pixArtUpdate(watch, (c, value, notify) -> {
            if (value[0] == 37 && !dropped[0]) {
                dropped[0] = true;
                radio.dropLink();
            } else {
                watch.getPixArtOta().onWrite(c, value, notify);
            }
        }, () -> { });
        assertTrue("the object was never asked for", DialBench.until(() -> dropped[0], 30000));
        assertTrue("the update's worker still waits for the lost watch", DialBench.until(FunDoUpdateTest::pixArtWorkerEnded, 5000));
    }

    /** Connects the PixArt watch, its update service's writes going to writes (onRead runs before each read is answered); the user accepts the image. */
    private void pixArtUpdate(FunDoWatch watch, ServiceSide writes, Runnable onRead) throws Exception {
        bench.catalogue.adapter("2818").firmware(new Catalogue.Firmware("FW-P3", "0", "2818", "3.2.0", DialMarketTest.pattern(80 * 128)));
        connected(watch, new WatchRadio(watch, FunDoWatch.SERVICE, FunDoWatch.WRITE, FunDoWatch.NOTIFY).addService(watch.getPixArtOta().service(), new ServiceSide() {
            @Override
            public byte[] onRead(BluetoothGattCharacteristic c) {
                onRead.run();
                return watch.getPixArtOta().onRead(c);
            }

            @Override
            public void onWrite(BluetoothGattCharacteristic c, byte[] value, Consumer<byte[]> notify) {
                writes.onWrite(c, value, notify);
            }
        }));
        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) DialBench.open(FirmwareUpdateActivity.class);
        int offers = bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size();
        screen.findViewById(R.id.bt_firmware_check).performClick();
        assertTrue("no update was offered", DialBench.until(() -> bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size() > offers, 15000));
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
    }

    private static boolean pixArtWorkerEnded() {
        return Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("ble.ota.OtaGattCallback")));
    }

    /** The link is lost once the watch has taken the version check: the worker no longer waits for the reply. */
    @Test
    public void aPixArtUpdateWhoseLinkIsLostBeforeTheVersionReplyEnds() throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo U10", "C0:22:33:44:56:31").withFirmware(3, 1, 7, 10, 2818);
        boolean[] dropped = {false};
        pixArtUpdate(watch, (c, value, notify) -> {
            watch.getPixArtOta().onWrite(c, value, notify);
            if (value[0] == 39 && !dropped[0]) {
                dropped[0] = true;
                radio.dropLink();
            }
        }, () -> { });
        assertTrue("the version was never checked", DialBench.until(() -> dropped[0], 30000));
        assertTrue("the update's worker still waits for the lost watch", DialBench.until(FunDoUpdateTest::pixArtWorkerEnded, 5000));
    }

    /** The link is lost as the watch answers the version check: the worker no longer waits for its notifications to be on. */
    @Test
    public void aPixArtUpdateWhoseLinkIsLostBeforeItsNotificationsAreOnEnds() throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo U10", "C0:22:33:44:56:32").withFirmware(3, 1, 7, 10, 2818);
        boolean[] dropped = {false};
        pixArtUpdate(watch, watch.getPixArtOta(), () -> {
            dropped[0] = true;
            radio.dropLink();
        });
        assertTrue("the version was never read", DialBench.until(() -> dropped[0], 30000));
        assertTrue("the update's worker still waits for the lost watch", DialBench.until(FunDoUpdateTest::pixArtWorkerEnded, 5000));
    }

    /** The watch's byte sum of the first packets differs from the app's: the app gives up and drops the link. */
    @Test
    public void aPixArtUpdateWhoseSumTheWatchDisputesEnds() throws Exception {
        FunDoWatch watch = new FunDoWatch("FunDo U10", "C0:22:33:44:56:33").withFirmware(3, 1, 7, 10, 2818);
        boolean[] disputed = {false};
        pixArtUpdate(watch, (c, value, notify) -> watch.getPixArtOta().onWrite(c, value, sum -> {
            disputed[0] |= sum[0] == 0x17;
            notify.accept(sum[0] == 0x17 ? new byte[]{0x17, (byte) ~sum[1], sum[2]} : sum);
        }), () -> { });
        assertTrue("no sum was sent", DialBench.until(() -> disputed[0], 30000));
        assertTrue("the app still holds the link", DialBench.until(() -> !radio.getDevice().isConnected(), 5000));
    }

    @Test
    public void aRealtekWatchTakesTheImageThroughTheRealtekUpdater() throws Exception {
        byte[] image = DialMarketTest.pattern(6000);
        bench.catalogue.adapter("2818").firmware(new Catalogue.Firmware("FW-R1", "0", "2818", "3.2.0", image));
        FunDoWatch watch = connected(21);
        assertEquals("1", checkAndAccept().updateState);
        assertArrayEquals(image, watch.getRealtekOta().getInstalled());
        assertEquals("the image type the watch prefers", 0x10, watch.getRealtekOta().getImageType());
        List<Object> progress = bench.messages("FIRMWARE_UPDATE_PROGRESS");
        assertEquals(200, progress.get(progress.size() - 1));
        assertEquals(Boolean.TRUE, bench.messages("FIRMWARE_UPDATE_END").get(0));
    }

    @Test
    public void aRealtekUpdateWhoseLinkIsLostEndsAsFailed() throws Exception {
        bench.catalogue.adapter("2818").firmware(new Catalogue.Firmware("FW-R2", "0", "2818", "3.2.0", DialMarketTest.pattern(20000)));
        FunDoWatch watch = connected(22);
        watch.getRealtekOta().dropAt(4000, radio::dropLink);
        assertEquals("2", checkAndAccept().updateState);
        assertEquals(Boolean.FALSE, bench.messages("FIRMWARE_UPDATE_END").get(0));
        assertEquals(null, watch.getRealtekOta().getInstalled());
    }

    /**
     * The dial screen's download (the FunDo grid's own taps push the SDK's cloud dials by id; the
     * screen's download listener hands a downloaded file to the FunDo watch as flash data).
     */
    @Test
    public void aDialTheDialScreenDownloadedGoesToTheWatch() throws Exception {
        byte[] file = DialBench.dialFile(0x00A1B2C3, 3000);
        bench.catalogue.adapter("2818").dial(new Catalogue.Dial("ID_0000A1B2C3", "2818", "3", "2", "Ocean", DialMarketTest.pattern(40), file, false));
        FunDoWatch watch = connected(10);
        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        ClockFaceFragment fragment = (ClockFaceFragment) screen.getSupportFragmentManager().findFragmentByTag("clock_face");
        fragment.downloadDialFile(bench.server.filesUrl() + "dial/ID_0000A1B2C3.bin");
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 30000));
        assertEquals(Boolean.TRUE, bench.messages("DIAL_SEND_END").get(0));
        assertEquals(1, watch.getFlash().getPushed().size());
        assertEquals(3, watch.getFlash().getPushed().get(0).category);
        assertArrayEquals(file, watch.getFlash().getPushed().get(0).file);
    }
}
