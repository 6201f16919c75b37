package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.serverstandin.Catalogue;
import com.tellatra.serverstandin.DialFirmwareServer;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;

import app.ble2.DeviceDataManager;
import app.ble2.WatchManager;
import app.bus.event.MessageEvent;
import app.util.PreferenceStore;
import app.util.ServerConfig;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

/**
 * What the dial and firmware tests share, as a rule ({@code @Rule public final DialBench bench = new DialBench();}):
 * before each test an empty database, a phone with storage and the app's permissions, the server stand-in on this
 * machine serving its catalogue (the app's one server setting pointed at it) and a record of the app's bus
 * messages; after it the server stops.
 */
public final class DialBench extends ExternalResource {
    final Catalogue catalogue;
    DialFirmwareServer server;
    /**
     * POSTING delivers on the posting thread, which may be a background one, so the list is
     * synchronized.
     */
    final List<MessageEvent> events = Collections.synchronizedList(new ArrayList<>());

    public DialBench() {
        catalogue = new Catalogue();
    }

    @Override
    protected void before() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Empties every table in one transaction. The instance is closed once that is done.
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        // commit rather than apply, so the clear is written before the test runs.
        PreferenceStore.instance.getPrefs().edit().clear().commit();
        // internet (granted at install) and the storage permission the user granted: Aria needs both
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // free space on the phone's storage (Aria checks it before a download)
        ShadowStatFs.registerStats("/", 100000, 50000, 50000);
        server = new DialFirmwareServer(catalogue).start();
        ServerConfig.baseUrl = server.baseUrl();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        // Unregistered so this bench stops recording once its test ends.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** The messages of this type seen so far, in order. */
    List<Object> messages(String type) {
        List<Object> out = new ArrayList<>();
        // Iterating a synchronized list needs its lock, or a message added meanwhile can break the
        // loop.
        synchronized (events) {
            for (MessageEvent e : events) {
                if (type.equals(e.messageType)) {
                    out.add(e.message);
                }
            }
        }
        return out;
    }

    static Activity open(Class<? extends Activity> type) throws Exception {
        return ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** A watch of this platform (code 519, a 240 x 240 screen) bound from the connect screen. */
    static StandInWatch designerWatch(String name, String address, int platform) throws Exception {
        return bound(new StandInWatch(name, address).withFirmware(1, 2, 3, platform, 519));
    }

    /** A watch (platform code 519) with a 240 x 280 screen, the market's size code "2", bound from the connect screen. */
    static StandInWatch marketWatch(String name, String address) throws Exception {
        StandInWatch watch = new StandInWatch(name, address).withFirmware(1, 2, 3, 0, 519);
        watch.getDials().withScreen(240, 280);
        return bound(watch);
    }

    /** The watch (platform code 519) bound from the connect screen, once the connect exchange is over. */
    static StandInWatch bound(StandInWatch watch) throws Exception {
        WatchBench.phoneReady();
        WatchBench.bind(watch, new WatchRadio(watch));
        // The platform code must be reported and no command may be in flight, which means the
        // connect exchange is over.
        assertTrue(until(() -> "519".equals(DeviceDataManager.Companion.getInstance().getDeviceInfo().getPlatformCode())
                && !WatchManager.Companion.getInstance().getCommandSending(), 15000));
        return watch;
    }

    /** The custom dial designer, for dial slot 2. */
    static CustomDialActivity designer() throws Exception {
        return (CustomDialActivity) ScreenHost.open(new Intent(RuntimeEnvironment.getApplication(),
                CustomDialActivity.class).putExtra("dial_position", 2));
    }

    /** Turns the designer to page and picks the choice at position in the list that part shows there. */
    static void pick(CustomDialActivity designer, int page, Fragment part, int position) throws InterruptedException {
        designer.switchPage(page, new app.dial2.ElementImageModel());
        // Runs the app for 200 ms so the page's list is filled before the tap.
        until(() -> false, 200);
        tap(part.getView().findViewById(R.id.rv_dial_design_item), position);
    }

    /** Taps the item at position of list and lets the app take it in. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Calls the item listener directly instead of clicking a view, so no laid-out item view is
        // needed.
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        until(() -> false, 100);
    }

    /** The app's last shown confirm dialog (other dialogs, such as tips, may follow it). */
    static Dialog lastConfirm() {
        // The last CommonDialog shown wins. The result is null when none was shown.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CommonDialog) {
                found = d;
            }
        }
        return found;
    }

    /** Runs the app until the condition holds; false when it still does not after realMillis. */
    static boolean until(BooleanSupplier condition, long realMillis) throws InterruptedException {
        // A wall-clock deadline, because the radio, server and background threads run in real
        // time, not on the looper's clock.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            // Moves the paused main looper 20 ms ahead and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                // what the app posted to its main thread with it runs too
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            // The short sleep lets the other threads progress between polls.
            Thread.sleep(5);
        }
        // One last check at the deadline; with realMillis 0 it is the only one. until(() -> false,
        // n) serves as a pause of n ms.
        return condition.getAsBoolean();
    }

    /** A dial file as the watch takes it: 64-byte header ("JKDZ", CRC32 of the rest, size, id). */
    static byte[] dialFile(int id, int size) {
        byte[] file = DialMarketTest.pattern(size);
        ByteBuffer header = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        header.put(4, (byte) 0x4A).put(5, (byte) 0x4B).put(6, (byte) 0x44).put(7, (byte) 0x5A);
        // Size at byte 8 and id at byte 20, little-endian like the whole header.
        header.putInt(8, size).putInt(20, id);
        CRC32 crc = new CRC32();
        // The CRC covers byte 64 to the end, so the header writes do not change it. size must be
        // at least 64, or the length is negative.
        crc.update(file, 64, size - 64);
        // Written last into bytes 0-3. The cast keeps the low 32 bits of the CRC value.
        header.putInt(0, (int) crc.getValue());
        return file;
    }
}
