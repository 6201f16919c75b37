/*
 * Drives the firmware update screen against DialFirmwareServer and a StandInWatch, and reads the
 * outcome from three places: bench.messages under the FIRMWARE_* keys, the server's request log
 * and update reports, and what the watch's OTA or the NordicDfu bootloader reports as installed.
 * The image helper writes an Oplayer header whose CRC-32 covers the body, and nordicZip writes a
 * DFU zip. connectedOplayerWatch must run before checkAcceptAndUpdate, because the latter counts
 * on the offer and the report that the connect already produced. The Nordic test shadows the DFU
 * library's zip name check and runs DfuService by hand.
 */
package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.firmware.fundo.DfuService;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.tellatra.watchstandin.NordicDfu;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.ble2.ConnectionStateManager;
import app.ble2.DeviceDataManager;
import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Firmware update (the check is answered by BleService, which the application binds at start):
 * the check finds the newer firmware for the watch last seen (its stored version and platform
 * code) on the server, the user accepts, the file is downloaded and the server gets the
 * "downloaded" (0) result; an update left unfinished resumes over the watch's own update path.
 * A connected Oplayer watch takes the image over the app's link and the server gets "ok" (1); a FunDo
 * watch of the Nordic platform takes the zip from the Nordic DFU library as its bootloader does.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * Every test gets its catalogue, its server log and its collected messages through this rule.
     */
    @Rule
    public final DialBench bench = new DialBench();

    /** An Oplayer image: 64-byte header ([4..5] its length, [8..11] body length, [12..15] body CRC-32), then the body. */
    private static byte[] image(int bodyLength) {
        // pattern gives a repeatable body, so a given length always yields the same image and the
        // same CRC-32.
        byte[] body = DialMarketTest.pattern(bodyLength);
        CRC32 crc = new CRC32();
        crc.update(body);
        byte[] image = new byte[64 + bodyLength];
        // These absolute puts leave the buffer position alone, and every other header byte stays
        // 0. For example, image(3000) is 3064 bytes long, with 0x0040 at [4..5] and B8 0B 00 00 at
        // [8..11].
        ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(4, (short) 64).putInt(8, bodyLength).putInt(12, (int) crc.getValue());
        System.arraycopy(body, 0, image, 64, bodyLength);
        return image;
    }

    /** A watch of the app's own update path, bound; the app has asked the server for an update at connect. */
    private StandInWatch connectedOplayerWatch() throws Exception {
        WatchBench.phoneReady();
        // The report later shows this watch's version as 1.4.0, and 519 matches the catalogue
        // adapter that the tests fill.
        StandInWatch watch = new StandInWatch("Stand-in W5", "C0:11:22:33:44:79").withFirmware(1, 4, 0, 1, 519);
        WatchBench.bind(watch, new WatchRadio(watch));
        // Either outcome ends the wait, so a newer catalogue image leaves one
        // FIRMWARE_NEW_VERSION_AVAILABLE message behind already.
        assertTrue(DialBench.until(() -> bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size()
                + bench.messages("FIRMWARE_NO_NEW_VERSION").size() > 0, 15000));
        return watch;
    }

    /** The user checks (within a minute the app answers from its cache), accepts the offered image; returns the report after "downloaded". */
    private DialFirmwareServer.UpdateReport checkAcceptAndUpdate() throws Exception {
        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) DialBench.open(FirmwareUpdateActivity.class);
        screen.findViewById(R.id.bt_firmware_check).performClick();
        // Two offers are expected: the one left by connectedOplayerWatch and the one from this
        // check. So this helper only works after that helper has run with a newer image in the
        // catalogue.
        assertTrue("no update was offered", DialBench.until(
                () -> bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").size() == 2, 15000));
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        // Report 0 is the "downloaded" one and index 1 holds the final state, so the wait is for
        // at least two reports. Afterwards the check button must be enabled again.
        assertTrue("the update never ended", DialBench.until(() -> bench.server.updateReports().size() >= 2, 60000));
        assertTrue(screen.findViewById(R.id.bt_firmware_check).isEnabled());
        return bench.server.updateReports().get(1);
    }

    @Test
    public void theConnectedWatchTakesTheImageAndTheServerGetsOk() throws Exception {
        byte[] image = image(20000);
        bench.catalogue.adapter("519").firmware(new Catalogue.Firmware("FW-90", "0", "519", "1.5.0", image));
        StandInWatch watch = connectedOplayerWatch();
        DialFirmwareServer.UpdateReport ok = checkAcceptAndUpdate();
        List<Object> progress = bench.messages("FIRMWARE_UPDATE_PROGRESS");
        // This path posts its progress as a Double, so the check uses delta 0. The Nordic test
        // reads an Integer 200 instead.
        assertEquals(200.0, (Double) progress.get(progress.size() - 1), 0);
        assertEquals(Boolean.TRUE, bench.messages("FIRMWARE_UPDATE_END").get(0));
        assertArrayEquals(image, watch.getOta().getInstalled());
        assertEquals("1", ok.updateState);
        assertEquals("1.4.0", ok.curVersion);
        assertEquals("1.5.0", ok.targetVersion);
        // A successful update clears the unfinished-update mark on the stored DeviceInfo.
        assertFalse(DeviceDataManager.Companion.getInstance().getDeviceInfo().isDFU());
    }

    @Test
    public void anImageTheWatchRefusesEndsTheUpdateAsFailed() throws Exception {
        byte[] image = image(3000);
        // Flips one bit at body offset 1936 after image() has written the CRC-32, so the header no
        // longer matches the body. The report then carries state "2" and nothing is installed.
        image[2000] ^= 1;
        bench.catalogue.adapter("519").firmware(new Catalogue.Firmware("FW-90", "0", "519", "1.5.0", image));
        StandInWatch watch = connectedOplayerWatch();
        assertEquals("2", checkAcceptAndUpdate().updateState);
        assertEquals(Boolean.FALSE, bench.messages("FIRMWARE_UPDATE_END").get(0));
        assertEquals(null, watch.getOta().getInstalled());
    }

    @Test
    public void anUpdateCutOffResumesWhereTheWatchStoppedAtTheNextConnect() throws Exception {
        StandInWatch watch = connectedOplayerWatch();
        byte[] image = image(6000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fw.bin");
        Files.write(file.toPath(), image);
        watch.getOta().cutAt(3000);
        // Starts the update straight from a file path, without a check or an offer.
        ConnectionStateManager.Companion.getInstance().updateFirmware(file.getPath());
        // Counts the frames the watch received with type 1 and command 0xC2 until there are six.
        assertTrue("the watch never took the first part", DialBench.until(() -> watch.getReceived().stream()
                .filter(f -> f.type == 1 && f.command == 0xC2).count() == 6, 15000));
        assertTrue("an unfinished update is marked", DeviceDataManager.Companion.getInstance().getDeviceInfo().isDFU());

        // the link is lost; the next start opens the update screen for the unfinished update, then the watch connects
        WatchBench.leave();
        ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), FirmwareUpdateActivity.class).putExtra("IsUnfinished", true));
        WatchBench.phoneReady();
        WatchBench.bind(watch, new WatchRadio(watch));
        assertTrue("the update never ended", DialBench.until(() -> !bench.messages("FIRMWARE_UPDATE_END").isEmpty(), 30000));
        assertEquals(Boolean.TRUE, bench.messages("FIRMWARE_UPDATE_END").get(0));
        // 64 + 6 * 512 = 3136: the resumed transfer starts after the header and the six blocks
        // already taken, not at 0, and the whole image still ends up installed.
        assertEquals(64 + 6 * 512, watch.getOta().getFirstOffset());
        assertArrayEquals(image, watch.getOta().getInstalled());
    }

    @Test
    public void checkDownloadAndReportTheDownload() throws Exception {
        // No watch is connected, so the check rests only on the stored DeviceInfo's version 1.4.0
        // and platform code 519.
        DeviceInfo watch = new DeviceInfo();
        watch.setDeviceType("DEVICE_OPLAYER");
        watch.setVersion("1.4.0");
        watch.setPlatformCode("519");
        watch.setBattery(80);
        RealmExtensionsKt.save(watch);
        // Only FW-77 is both newer and for platform 519, so it is the one offered and fetched.
        // FW-OLD is older, and FW-X belongs to platform 1.
        bench.catalogue.adapter("519")
                .firmware(new Catalogue.Firmware("FW-OLD", "0", "519", "1.3.9", DialMarketTest.pattern(10)))
                .firmware(new Catalogue.Firmware("FW-77", "0", "519", "1.5.0", DialMarketTest.pattern(20000)))
                .firmware(new Catalogue.Firmware("FW-X", "0", "1", "9.9.9", DialMarketTest.pattern(10)));

        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) DialBench.open(FirmwareUpdateActivity.class);
        screen.findViewById(R.id.bt_firmware_check).performClick();
        assertTrue("no update was offered", DialBench.until(
                () -> !bench.messages("FIRMWARE_NEW_VERSION_AVAILABLE").isEmpty(), 15000));
        assertTrue(((TextView) screen.findViewById(R.id.tv_last_version)).getText().toString().endsWith(" 1.5.0"));
        Dialog offer = DialBench.lastConfirm();
        assertNotNull(offer);
        offer.findViewById(R.id.positive).performClick();

        boolean reported = DialBench.until(() -> !bench.server.updateReports().isEmpty(), 30000);
        assertTrue("the download was never reported: " + bench.server.requests(), reported);
        assertTrue(bench.server.requests().contains("GET /files/firmware/FW-77.bin"));
        // After the download alone, with no watch to take the image, the progress text reads "50
        // %".
        assertEquals("50 %", ((TextView) screen.findViewById(R.id.tv_firmware_progress)).getText().toString());
        List<DialFirmwareServer.UpdateReport> reports = bench.server.updateReports();
        assertEquals("0", reports.get(0).updateState);
        // firmwareId carries the platform code 519, not the catalogue id FW-77.
        assertEquals("519", reports.get(0).firmwareId);
        assertEquals("1.4.0", reports.get(0).curVersion);
        assertEquals("1.5.0", reports.get(0).targetVersion);
    }

    /** A Nordic DFU zip without manifest: application.bin and its init packet application.dat (as the stand-in reads it). */
    private static void nordicZip(File file, byte[] firmware) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(firmware);
        // Closing the stream through try-with-resources writes the zip's central directory before
        // the DFU library reads the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(firmware);
            zip.putNextEntry(new ZipEntry("application.dat"));
            // The init packet is 8 little-endian bytes, the length and then the CRC-32. For a
            // 10000-byte firmware the first four bytes are 10 27 00 00.
            zip.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(firmware.length).putInt((int) crc.getValue()).array());
        }
    }

    /**
     * An app's process runs in "/" on a phone; the DFU library names each ZIP entry by its canonical
     * path there (less the "/"). The JVM running the tests has another working folder.
     */
    @Implements(className = "no.nordicsemi.android.dfu.internal.ArchiveInputStream", isInAndroidSdk = false)
    public static class ProcessInRoot {
        @Implementation
        protected String validateFilename(String filename, String intendedDir) throws IOException {
            // Resolving against "/" makes the result independent of the JVM's working folder, and
            // canonical form removes ".." steps. For example, "a/../application.bin" becomes
            // "/application.bin".
            String path = new File("/", filename).getCanonicalPath();
            // This is a plain string prefix test on the two canonical paths, and any name that
            // resolves outside intendedDir throws.
            if (!path.startsWith(new File("/", intendedDir).getCanonicalPath())) {
                throw new IllegalStateException("File is outside extraction target directory.");
            }
            // Drops the leading "/", which gives "application.bin" in the example above.
            return path.substring(1);
        }
    }

    /**
     * The library's package has to be instrumented for a shadow on this non-SDK class to take
     * effect.
     */
    @Test
    @Config(instrumentedPackages = "no.nordicsemi.android.dfu.internal", shadows = ProcessInRoot.class)
    public void anUnfinishedUpdateResumesOverNordicDfu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchBench.phoneReady();
        NordicDfu bootloader = new NordicDfu();
        // The bootloader answers on a radio for a watch with the same name and address as the
        // DeviceInfo stored below.
        bootloader.offerOn(new WatchRadio(new StandInWatch("Stand-in F1", "C0:11:22:33:44:77")));
        byte[] firmware = DialMarketTest.pattern(10000);
        File image = new File(app.getFilesDir(), "fw.zip");
        nordicZip(image, firmware);
        DeviceInfo watch = new DeviceInfo();
        watch.setDeviceType("DEVICE_FUNDO");
        watch.setBraceletType("0");
        watch.setBleName("Stand-in F1");
        watch.setBleAddress("C0:11:22:33:44:77");
        // The stored DeviceInfo marks the update as unfinished and points at the zip, and the
        // kct_device_dfu_state preference is set as well.
        watch.setDFU(true);
        watch.setDfuFilePath(image.getPath());
        RealmExtensionsKt.save(watch);
        PreferenceStore.instance.write("kct_device_dfu_state", true);

        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) ScreenHost.open(
                new Intent(app, FirmwareUpdateActivity.class).putExtra("IsUnfinished", true));
        TextView progress = screen.findViewById(R.id.tv_firmware_progress);
        // The screen already shows "50 %" on opening, before any data is sent.
        assertEquals("50 %", progress.getText().toString());
        Intent dfu;
        // Other services may have been started first. The loop drains the started-service queue
        // until it finds DfuService's intent, or the queue runs out and dfu is null.
        do {
            dfu = shadowOf(app).getNextStartedService();
        } while (dfu != null && !DfuService.class.getName().equals(dfu.getComponent().getClassName()));
        assertNotNull("the DFU service was never started", dfu);
        // Robolectric runs no started service: it runs here as Android would run it
        ServiceController<DfuService> service = Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        // The finally block destroys the service even when the wait fails.
        try {
            // Waits for both the end message and the service stopping itself, so the checks below
            // see its final state.
            assertTrue("the update never ended", DialBench.until(() -> !bench.messages("FIRMWARE_UPDATE_END").isEmpty()
                    && shadowOf(service.get()).isStoppedBySelf(), 60000));
        } finally {
            service.destroy();
        }
        assertEquals(Boolean.TRUE, bench.messages("FIRMWARE_UPDATE_END").get(0));
        assertArrayEquals(firmware, bootloader.getInstalled());
        List<Object> percent = bench.messages("FIRMWARE_UPDATE_PROGRESS");
        // On this path the last progress value is an Integer 200, and the text ends at "100 %"
        // before it is hidden.
        assertEquals(200, percent.get(percent.size() - 1));
        assertEquals("100 %", progress.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText()
                .contains(screen.getString(R.string.firmware_tip_success)));
        assertTrue(screen.findViewById(R.id.bt_firmware_check).isEnabled());
        // As on the Oplayer path, success clears the unfinished-update mark.
        assertFalse(DeviceDataManager.Companion.getInstance().getDeviceInfo().isDFU());
        // a resumed update was offered no version this start: there is no result to report
        assertTrue(bench.server.updateReports().isEmpty());
    }
}
