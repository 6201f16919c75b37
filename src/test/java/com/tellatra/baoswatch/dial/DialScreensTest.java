/*
 * Robolectric tests that drive the dial screens with a watch connected through DialBench, then
 * check what reached the watch, the Realm store and the next started screen. The DialBench rule
 * holds the shared state: its catalogue feeds the dial server, its server records each request,
 * and messages(...) collects posted events such as DIAL_SEND_END. Every test keeps the same order:
 * set up the watch or catalogue first, open the screen, wait for asynchronous work with
 * DialBench.until, then assert. The installed helper is the common check after a designer push: it
 * waits for the send to end and compares the watch's single installed dial, byte for byte, with
 * the dial.bin file the designer wrote.
 */
package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.bean.ZdDialModel;
import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.NumberFragment;
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchDialStore;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.util.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

/**
 * The dial screens the other dial tests do not open: the market's pull-to-refresh, the square and
 * round designers (DialDesignActivity, DialDesignRoundActivity), the designer's scale page and the
 * list of saved designs (DialCustomActivity), each with the stand-in watch connected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialScreensTest {
    /**
     * JUnit applies this rule around every test method, and the catalogue, the server's request
     * log and the message log read below all come from it.
     */
    @Rule
    public final DialBench bench = new DialBench();

    @Test
    public void pullToRefreshLoadsTheServersNewDials() throws Exception {
        // Written before anything opens, so the market's first load already sees this stored dial
        // version.
        PreferenceStore.instance.write("oplayer_device_dial_version", 3);
        // One dial under adapter "519", so the grid must show exactly one item before a second
        // dial is added; a later count of 2 can then only come from the refresh.
        bench.catalogue.adapter("519").dial(new Catalogue.Dial("ID_0000A1B2C3", "519", "3", "2", "Ocean",
                DialMarketTest.pattern(40), DialMarketTest.pattern(300), false));
        // The watch is connected before the screen opens, so the market loads dials for it from
        // the start.
        DialBench.marketWatch("Stand-in E1", "C0:11:22:33:44:E1");
        ClockFaceActivity screen = (ClockFaceActivity) DialBench.open(ClockFaceActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_dial);
        // until returns a boolean instead of throwing, so a load that never arrives within the
        // limit fails this assertion rather than hanging the test.
        assertTrue(DialBench.until(() -> grid.getAdapter().getItemCount() == 1, 15000));

        // Added after the first load has shown, so only a new request to the server can bring it
        // into the grid.
        bench.catalogue.adapter("519").dial(new Catalogue.Dial("ID_0000A1B2C4", "519", "3", "2", "Forest",
                DialMarketTest.pattern(40), DialMarketTest.pattern(300), false));
        // the phone is on Wi-Fi (the refresh asks for a network first)
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Empty capabilities with TRANSPORT_WIFI added and bound to the active network make the
        // refresh's network check find Wi-Fi.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // a minute on, the answers the app keeps for a minute (its HTTP cache) have run out
        app.util.ApiClient.instance.cache.evictAll();
        ((SmartRefreshLayout) screen.findViewById(R.id.srl_dial)).autoRefresh();
        assertTrue("the pulled list never showed the new dial", DialBench.until(() -> grid.getAdapter().getItemCount() == 2, 15000));
        // Exactly two checkClockDial requests: one from opening the screen and one from the pull,
        // which could only reach the server because the cache was emptied above.
        assertEquals(2, bench.server.requests().stream().filter(r -> r.equals("GET /api/v1/user/checkClockDial.php")).count());
    }

    /** The installed dial is the dial.bin the designer wrote, in the watch's one new slot. */
    private void installed(StandInWatch watch, String dir, long dialId) throws Exception {
        // Waits up to 60000 for the first DIAL_SEND_END event; the next line then requires its
        // payload to be true, meaning the send succeeded.
        assertTrue("the push never ended", DialBench.until(() -> !bench.messages("DIAL_SEND_END").isEmpty(), 60000));
        assertEquals(true, bench.messages("DIAL_SEND_END").get(0));
        List<WatchDialStore.Dial> dials = watch.getDials().getInstalled();
        // Exactly one installed dial, so the push must add a single entry and no others.
        assertEquals(1, dials.size());
        assertEquals(dialId, dials.get(0).id);
        // The path is <dir>/DialDesign/<dialId>/dial.bin, and dir differs per designer: filesDir
        // for the square one and dataDir for the round one.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(dir + "/DialDesign/" + dialId + "/dial.bin").toPath()),
                dials.get(0).file);
    }

    /** On a phone-sized screen, where the designer's picker centres the first design. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSquareDesignerSendsItsDialToTheWatch() throws Exception {
        // The watch is connected before the screen opens, so the push has a watch to reach.
        StandInWatch watch = DialBench.designerWatch("Stand-in E1", "C0:11:22:33:44:E1", 0);
        DialDesignActivity screen = (DialDesignActivity) DialBench.open(DialDesignActivity.class);
        // currentView is set once the picker holds a design; tapping earlier would find the pages
        // missing.
        assertTrue("no design in the picker", DialBench.until(() -> screen.currentView != null, 5000));
        // the pointer page's last hand style
        DialBench.tap(screen.fragments.get(3).getView().findViewById(R.id.rv_dial_design_item), 5);
        // The hand style is chosen before the push, so the dial sent includes it.
        screen.findViewById(R.id.bt_dial_design_push).performClick();
        // The expected id is the presenter's first entity, the design the picker centres at this
        // screen size.
        installed(watch, app.ble.AppPaths.filesDir.getAbsolutePath(), screen.getPresenter().getEntities().get(0).dialId);
        // After a successful push the screen closes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theRoundDesignerSendsItsDialToTheWatch() throws Exception {
        StandInWatch watch = DialBench.designerWatch("Stand-in E1", "C0:11:22:33:44:E1", 0);
        DialDesignRoundActivity screen = (DialDesignRoundActivity) DialBench.open(DialDesignRoundActivity.class);
        // The round designer keeps its design in currentRoundView instead of currentView.
        assertTrue("no design in the picker", DialBench.until(() -> screen.currentRoundView != null, 5000));
        screen.findViewById(R.id.bt_round_dial_design_push).performClick();
        // Here the expected id comes from the dial item provider's first item, and the file is
        // looked up under dataDir.
        installed(watch, app.ble.AppPaths.dataDir.getAbsolutePath(), screen.getDialItemProvider().getDialItems().get(0).dialId);
        assertTrue(screen.isFinishing());
    }

    /** Made again by the system (as on a configuration change), the square designer gets its pages back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSquareDesignerIsMadeAgainWithItsPages() throws Exception {
        // setup() takes the activity through create, start and resume, so its pages exist before
        // the rebuild.
        ActivityController<DialDesignActivity> controller = Robolectric.buildActivity(DialDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DialDesignActivity.class)).setup();
        // recreate() destroys the activity and builds a new instance; the fragment manager
        // restores the pages into it.
        controller.recreate();
        // Runs work the rebuild posted, so the restored fragments are attached before they are
        // searched.
        ShadowLooper.idleMainLooper();
        DialDesignActivity screen = controller.get();
        NumberFragment numbers = (NumberFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NumberFragment).findFirst().get();
        // The restored NumberFragment must point at the new activity, not at the destroyed one.
        assertSame(screen, numbers.activity);
        // Takes the activity through the rest of its life, so it is destroyed properly before the
        // test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDesignSentWithAScaleIsListedAmongTheSavedDesignsAndCanBeDeleted() throws Exception {
        // The returned watch is not needed; the test only needs a connected watch for the push to
        // reach.
        DialBench.designerWatch("Stand-in E1", "C0:11:22:33:44:E1", 0);
        CustomDialActivity designer = DialBench.designer();
        // a scale (the third on the scale page)
        DialBench.pick(designer, 1, designer.scaleFragment, 2);
        // and hands (a dial needs hands or a digital time): the first style on the pointer page
        DialBench.pick(designer, 2, designer.pointerFragment, 0);
        designer.findViewById(R.id.dial_design_push_bt).performClick();
        // The push first asks for confirmation, and the send starts only after the positive
        // button.
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        // A saved ZdDialModel in Realm marks the end of the push, so the test waits up to 60000
        // for one.
        assertTrue("the design was never saved", DialBench.until(() -> RealmExtensionsKt.queryFirst(new ZdDialModel()) != null, 60000));
        assertEquals(true, bench.messages("DIAL_SEND_END").get(0));
        ZdDialModel saved = RealmExtensionsKt.queryFirst(new ZdDialModel());
        assertEquals(designer.dialId, saved.getDialId());
        // The scale picture path kept with the design must point at a real file.
        assertTrue(new java.io.File(saved.getDialScaleImgPath()).isFile());

        // dial_position 2 given here is expected back, unchanged, on the intent the add button
        // starts.
        DialCustomActivity screen = (DialCustomActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(),
                DialCustomActivity.class).putExtra("dial_position", 2));
        assertEquals(1, screen.adapter.getData().size());
        assertEquals(designer.dialId, screen.adapter.getData().get(0).getDialId());
        RecyclerView grid = screen.findViewById(R.id.rv_dial_custom);
        // Measuring and laying out the grid makes it bind its first item view; without that,
        // findViewByPosition(0) finds no view.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        // The adapter's child-click listener is called with the delete view at position 0, just as
        // a tap on that item's delete button would.
        screen.adapter.getOnItemChildClickListener().onItemChildClick(screen.adapter,
                grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_dial_bg_custom_item_delete), 0);
        // Deleting also asks first, and nothing is removed until the positive button is pressed.
        DialBench.lastConfirm().findViewById(R.id.positive).performClick();
        // The design must be gone from Realm and from the adapter's list.
        assertTrue(RealmExtensionsKt.queryAll(new ZdDialModel()).isEmpty());
        assertEquals(0, screen.adapter.getData().size());

        screen.findViewById(R.id.tv_dial_custom_add).performClick();
        // The next started intent must open CustomDialActivity and carry dial_position on.
        Intent newDesign = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomDialActivity.class.getName(), newDesign.getComponent().getClassName());
        assertEquals(2, newDesign.getIntExtra("dial_position", 0));
    }
}
