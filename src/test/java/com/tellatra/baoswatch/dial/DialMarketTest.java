package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.tellatra.baoswatch.bean.ZdDialEntity;
import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchDialStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.clockface.task.ClockDialPresenter;
import app.clockface.task.DialRequestTask;
import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Watch-face market: the list comes from the server for this watch (its platform code signs the
 * request, its screen size and dial protocol choose the dials) and fills the dial screen; a tap
 * while no watch is connected is refused; with the watch connected a tap downloads the dial and
 * pushes it to the watch, which then reports it among its dials.
 */
@RunWith(RobolectricTestRunner.class)
public class DialMarketTest {
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void listComesFromTheServerAndATapWithoutWatchIsRefused() throws Exception {
        // what the watch reported about its dials: protocol 3, a 240 x 280 screen (size code "2")
        PreferenceStore.instance.write("oplayer_device_dial_version", 3);
        PreferenceStore.instance.write("dio_size_windth", 240);
        PreferenceStore.instance.write("dio_size_high", 280);
        String code = "519";
        bench.catalogue.adapter("9999").adapter(code)
                .dial(new Catalogue.Dial("ID_0000A1B2C3", code, "3", "2", "Ocean", pattern(40), pattern(500), false))
                .dial(new Catalogue.Dial("ID_0000A1B2C4", code, "3", "4", "Round only", pattern(40), pattern(10), false))
                .dial(new Catalogue.Dial("ID_0000A1B2C5", "9999", "3", "2", "Other watch", pattern(40), pattern(10), false));

        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        ClockFaceFragment fragment = (ClockFaceFragment) screen.getSupportFragmentManager().findFragmentByTag("clock_face");
        // the presenter's request once the server time has arrived, for the watch's platform code
        ClockDialPresenter presenter = new ClockDialPresenter();
        presenter.attachView(fragment);
        presenter.accessTime = DialFirmwareServer.now();
        new DialRequestTask(code, presenter).run();

        RecyclerView grid = screen.findViewById(R.id.rv_dial);
        assertTrue("the dial list never showed", DialBench.until(
                () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000));
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        assertEquals(1, adapter.getItemCount());
        LocalDialBean dial = (LocalDialBean) adapter.getData().get(0);
        assertEquals("Ocean", dial.getDialName());
        // the hexadecimal part of the server's id becomes the dial id
        assertEquals(String.valueOf(0x00A1B2C3L), dial.getId());
        assertEquals(1, RealmExtensionsKt.queryAll(new LocalDialBean()).size());
        assertTrue(bench.server.requests().contains("GET /api/v1/user/checkClockDial.php"));

        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View row = grid.getLayoutManager().findViewByPosition(0);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row.findViewById(R.id.adb_start), 0);
        assertEquals(screen.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.dialSending);
        // while a send runs, a tap is refused before anything else
        fragment.dialSending = true;
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row.findViewById(R.id.adb_start), 0);
        assertEquals(screen.getString(R.string.dial_send_tip), ShadowToast.getTextOfLatestToast());
    }

    /** With the watch connected, the spinner goes once the list has come. */
    @Test
    public void theLoadedListHidesTheSpinner() throws Exception {
        PreferenceStore.instance.write("oplayer_device_dial_version", 3);
        bench.catalogue.adapter("519").dial(new Catalogue.Dial("ID_0000A1B2C3", "519", "3", "2", "Ocean", pattern(40), pattern(300), false));
        DialBench.marketWatch("Stand-in D2", "C0:11:22:33:44:D2");
        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_dial);
        assertTrue("the dial list never showed", DialBench.until(
                () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000));
        assertEquals(View.GONE, screen.findViewById(R.id.avi_loading).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.srl_dial).getVisibility());
    }

    @Test
    public void aTapDownloadsTheDialAndTheWatchInstallsIt() throws Exception {
        byte[] file = DialBench.dialFile(0x00A1B2C3, 1500);
        StandInWatch watch = tapTheDialWithTheWatchConnected(file);
        assertEquals(true, bench.messages("DIAL_SEND_END").get(0));
        assertEquals(1, bench.messages("DIAL_SEND_START").size());
        List<Object> progress = bench.messages("DIAL_SEND_PROGRESS");
        assertEquals(100, progress.get(progress.size() - 1));
        List<WatchDialStore.Dial> dials = watch.getDials().getInstalled();
        assertEquals(1, dials.size());
        assertEquals(0x00A1B2C3L, dials.get(0).id);
        assertArrayEquals(file, dials.get(0).file);
        assertEquals(0, watch.getDials().getBadChunks());
        // the screen asks the watch for its dials again: the new one is stored as listed and current
        assertTrue(DialBench.until(() -> RealmExtensionsKt.queryAll(new ZdDialEntity()).size() == 1, 10000));
        assertEquals(0x00A1B2C3L, RealmExtensionsKt.queryFirst(new ZdDialEntity()).getDialId());
        assertEquals(0x00A1B2C3L, RealmExtensionsKt.queryFirst(new ZdDialInfo()).getDialId());
    }

    @Test
    public void aDialTheWatchRefusesEndsTheSendAsFailed() throws Exception {
        byte[] file = DialBench.dialFile(0x00A1B2C3, 1500);
        file[700] ^= 0x01; // damaged after its CRC was written
        StandInWatch watch = tapTheDialWithTheWatchConnected(file);
        assertEquals(false, bench.messages("DIAL_SEND_END").get(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.watchpusherror), ShadowToast.getTextOfLatestToast());
        assertTrue(watch.getDials().getInstalled().isEmpty());
        assertEquals(1, watch.getDials().getBadFiles());
    }

    /**
     * The market with the watch (platform code 519, a 240 x 280 screen) connected: a tap on the
     * server's one dial, whose file is given; returns once the push ended and the grid is free.
     * The server lists the dial only for the screen size the watch reported (size code "2").
     */
    private StandInWatch tapTheDialWithTheWatchConnected(byte[] file) throws Exception {
        PreferenceStore.instance.write("oplayer_device_dial_version", 3);
        bench.catalogue.adapter("519").dial(new Catalogue.Dial("ID_0000A1B2C3", "519", "3", "2", "Ocean", pattern(40), file, false));
        StandInWatch watch = DialBench.marketWatch("Stand-in D1", "C0:11:22:33:44:D1");

        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        ClockFaceFragment fragment = (ClockFaceFragment) screen.getSupportFragmentManager().findFragmentByTag("clock_face");
        RecyclerView grid = screen.findViewById(R.id.rv_dial);
        assertTrue("the dial list never showed", DialBench.until(
                () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000));
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        adapter.getOnItemChildClickListener().onItemChildClick(adapter,
                grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.adb_start), 0);
        assertTrue(fragment.dialSending);
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 30000));
        assertFalse(fragment.dialSending);
        return watch;
    }

    static byte[] pattern(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }
}
