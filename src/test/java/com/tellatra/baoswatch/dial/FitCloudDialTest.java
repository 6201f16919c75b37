/*
 * Drives the FitCloud watch-face market under Robolectric. A watch record with battery 20 and
 * three preference values are stored, and the bench catalogue gets two dials that differ in their
 * second constructor argument (5 and 6). A presenter attached by hand to the clock-face fragment
 * then loads dials. The test waits for the grid to fill and checks that only Sunrise is listed and
 * that a POST was logged. It then lays out the grid so a row view exists, fires that row's start
 * button, and expects the low-power text in the newest dialog with no send under way.
 */
package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.DialFitCloudBean;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment;
import com.tellatra.serverstandin.Catalogue;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.clockface.task.ClockDialPresenter;
import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Watch-face market of FitCloud watches: the list comes from public/dial/list for the watch's lcd
 * code, and a tap with the watch's battery below 30 is refused with the low-power tip.
 */
@RunWith(RobolectricTestRunner.class)
public class FitCloudDialTest {
    /**
     * Provides the catalogue the test fills and the server whose request log it reads; as a JUnit
     * rule it wraps each test.
     */
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void listComesByLcdAndLowBatteryRefusesTheTap() throws Exception {
        DeviceInfo watch = new DeviceInfo();
        watch.setDeviceType("DEVICE_FITCLOUD");
        // Battery 20 puts the watch on the refused side of the low-power check that the end of the
        // test exercises.
        watch.setBattery(20);
        RealmExtensionsKt.save(watch);
        // Stored lcd 5 equals only Sunrise's second argument; the dial built with 6 must be left
        // out, which is what the count of 1 checks.
        PreferenceStore.instance.write("fit_cloud_lcd", 5);
        PreferenceStore.instance.write("fit_cloud_tool_version", "1.2");
        PreferenceStore.instance.write("fit_cloud_raw_version", "FC-HW-1");
        bench.catalogue.fitCloudDial(new Catalogue.FitCloudDial(7, 5, "1.2", "Sunrise", DialMarketTest.pattern(40), DialMarketTest.pattern(300)))
                .fitCloudDial(new Catalogue.FitCloudDial(8, 6, "1.2", "Other screen", DialMarketTest.pattern(40), DialMarketTest.pattern(300)));

        // The presenter is built and attached here, so its loadDials result lands on the fragment
        // the activity shows under the tag "clock_face".
        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        ClockFaceFragment fragment = (ClockFaceFragment) screen.getSupportFragmentManager().findFragmentByTag("clock_face");
        ClockDialPresenter presenter = new ClockDialPresenter();
        presenter.attachView(fragment);
        presenter.loadDials();

        RecyclerView grid = screen.findViewById(R.id.rv_dial);
        // Polls for up to 15000 ms, because the list arrives asynchronously from the bench server.
        assertTrue("the dial list never showed", DialBench.until(
                () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 15000));
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Sunrise", ((DialFitCloudBean.DataBean) adapter.getData().get(0)).getName());
        assertTrue(bench.server.requests().contains("POST /public/dial/list"));

        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls findViewByPosition(0) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View row = grid.getLayoutManager().findViewByPosition(0);
        // The child-click listener is called directly, with the row's adb_start view and position
        // 0, as a tap on that button would call it.
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, row.findViewById(R.id.adb_start), 0);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.watchface_low_power)));
        // Still false, so the refused tap started no push.
        assertFalse(fragment.dialSending);
    }

    /**
     * Walks the view tree depth-first and adds each TextView's text followed by a newline, so a
     * contains check finds text at any depth.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
