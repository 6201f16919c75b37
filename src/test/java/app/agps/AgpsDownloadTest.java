package app.agps;

import static com.tellatra.baoswatch.WatchBench.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.util.ServiceUrls;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.function.agps.AGPSActivity;
import com.tellatra.serverstandin.agps.AgpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/** The AGPS page: the sync button downloads assistance data for the phone's position. */
@RunWith(RobolectricTestRunner.class)
public class AgpsDownloadTest {
    private AgpsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, so fileUrl() is only known after start and
        // must be read afterwards.
        server = AgpsServer.start(0);
        ServiceUrls.agpsUrl = server.fileUrl();
        // granted at install (internet), and what the app asks for before this page: location, and
        // storage for the downloader
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // free storage, which the downloader checks before writing (Robolectric reports none)
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next test's setUp starts a fresh server with an empty
        // request list.
        server.stop();
    }

    private void phoneAt(double lat, double lon) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    @Test
    public void theFileForThePhonesPositionIsDownloaded() throws Exception {
        phoneAt(22.54, 114.06);
        AGPSActivity screen = (AGPSActivity) ScreenHost.open(new Intent(app, AGPSActivity.class));
        screen.findViewById(R.id.adb_sync).performClick();

        // until() gives up after 10 s of polling and returns false, so a download that never ends
        // fails here instead of hanging the run.
        assertTrue(until(() -> !screen.isDownloading, 10_000));
        assertFalse(server.requests.isEmpty());
        for (String request : server.requests) {
            // The query puts longitude first: the fix at latitude 22.54, longitude 114.06 must
            // appear as ast_pos=114.06,22.54. It must be in every recorded request, not only the
            // first.
            assertTrue(request, request.contains("ast_pos=114.06,22.54") && request.contains("mode=bds+gps"));
        }
        File file = new File(screen.filePath);
        assertEquals("AGPS.bin", file.getName());
        assertEquals("AgpsFile", file.getParentFile().getName());
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            assertEquals("AGPS", new String(magic, "US-ASCII"));
            // A byte and a long sit between the magic and the position; they are read only to
            // reach the coordinates.
            in.readByte();
            in.readLong();
            // The coordinates are stored as ints scaled by 10^7, latitude first, unlike the query:
            // 22.54 × 10 000 000 = 225 400 000, and 114.06 gives 1 140 600 000.
            assertEquals(225_400_000, in.readInt());
            assertEquals(1_140_600_000, in.readInt());
        }
    }

    @Test
    public void withoutAPositionTheDownloadFailsAndTheButtonWorksAgain() throws Exception {
        AGPSActivity screen = (AGPSActivity) ScreenHost.open(new Intent(app, AGPSActivity.class));
        screen.findViewById(R.id.adb_sync).performClick();

        assertTrue(until(() -> !screen.isDownloading, 12_000));
        // Without a fix the request is still sent, carrying null for both coordinates.
        assertTrue(server.requests.get(0), server.requests.get(0).contains("ast_pos=null,null"));
        assertEquals(app.getString(R.string.settings_agps_service_faile), ShadowToast.getTextOfLatestToast());
        // Passes when the file is missing or empty, so an empty file left behind by the failed
        // download is accepted.
        assertFalse(new File(screen.filePath).exists() && new File(screen.filePath).length() > 0);
    }
}
