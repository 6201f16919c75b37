package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.firmware.fundo.DfuService;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.util.PreferenceStore;
import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Firmware update (the check is answered by BleService, which the application binds at start):
 * the check finds the newer firmware for the watch last seen (its stored version and platform
 * code) on the server, the user accepts, the file is downloaded and the server gets the
 * "downloaded" (0) result; an update left unfinished resumes over the watch's own update path.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private Catalogue catalogue;
    private DialBench bench;

    @Before
    public void setUp() throws Exception {
        catalogue = new Catalogue();
        bench = new DialBench(catalogue);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void checkDownloadAndReportTheDownload() throws Exception {
        DeviceInfo watch = new DeviceInfo();
        watch.setDeviceType("DEVICE_OPLAYER");
        watch.setVersion("1.4.0");
        watch.setPlatformCode("519");
        watch.setBattery(80);
        RealmExtensionsKt.save(watch);
        catalogue.adapter("519")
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
        assertEquals("50 %", ((TextView) screen.findViewById(R.id.tv_firmware_progress)).getText().toString());
        List<DialFirmwareServer.UpdateReport> reports = bench.server.updateReports();
        assertEquals("0", reports.get(0).updateState);
        assertEquals("519", reports.get(0).firmwareId);
        assertEquals("1.4.0", reports.get(0).curVersion);
        assertEquals("1.5.0", reports.get(0).targetVersion);
    }

    @Test
    public void anUnfinishedUpdateResumesOverNordicDfu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getFilesDir(), "fw.zip");
        Files.write(image.toPath(), DialMarketTest.pattern(100));
        DeviceInfo watch = new DeviceInfo();
        watch.setDeviceType("DEVICE_FUNDO");
        watch.setBraceletType("0");
        watch.setBleName("Stand-in F1");
        watch.setBleAddress("C0:11:22:33:44:77");
        watch.setDFU(true);
        watch.setDfuFilePath(image.getPath());
        RealmExtensionsKt.save(watch);
        PreferenceStore.instance.write("kct_device_dfu_state", true);

        FirmwareUpdateActivity screen = (FirmwareUpdateActivity) ScreenHost.open(
                new Intent(app, FirmwareUpdateActivity.class).putExtra("IsUnfinished", true));
        assertEquals("50 %", ((TextView) screen.findViewById(R.id.tv_firmware_progress)).getText().toString());
        Intent dfu;
        do {
            dfu = shadowOf(app).getNextStartedService();
        } while (dfu != null && !DfuService.class.getName().equals(dfu.getComponent().getClassName()));
        assertNotNull("the DFU service was never started", dfu);
        assertEquals(image.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals("C0:11:22:33:44:77", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
    }
}
