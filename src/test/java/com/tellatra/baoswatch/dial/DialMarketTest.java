package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.LocalDialBean;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.clockface.task.ClockDialPresenter;
import app.clockface.task.DialRequestTask;
import app.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Watch-face market: the list comes from the server for this watch (its platform code signs the
 * request, its screen size and dial protocol choose the dials) and fills the dial screen; a tap
 * while no watch is connected is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DialMarketTest {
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
    public void listComesFromTheServerAndATapWithoutWatchIsRefused() throws Exception {
        // what the watch reported about its dials: protocol 3, a 240 x 280 screen (size code "2")
        PreferenceStore.instance.write("oplayer_device_dial_version", 3);
        PreferenceStore.instance.write("dio_size_windth", 240);
        PreferenceStore.instance.write("dio_size_high", 280);
        String code = "519";
        catalogue.adapter("9999").adapter(code)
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

    static byte[] pattern(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }
}
