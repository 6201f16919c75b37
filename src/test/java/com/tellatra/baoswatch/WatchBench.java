package com.tellatra.baoswatch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import android.content.Intent;
import android.view.View;

import app.ble2.ConnectionStateManager;
import app.ble2.FunDoDeviceManager;
import app.ble2.WatchManager;
import app.bluetooth.BluetoothManager2;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.watchstandin.FunDoWatch;
import com.tellatra.watchstandin.StandInWatch;
import com.tellatra.watchstandin.WatchRadio;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone a watch test runs on: Bluetooth on, the app's Bluetooth and location permissions
 * granted, location services on; and the clock, which runs the main looper while the app's
 * background threads (RxJava, timers) get real time.
 */
public final class WatchBench {

    private WatchBench() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth on and allowed, as after the user granted the app's requests. */
    public static void phoneReady() {
        Application app = app();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both the newer and older Bluetooth permissions are granted, so every API level path
        // passes its check.
        shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocation = shadowOf(location);
        shadowLocation.setLocationEnabled(true);
        shadowLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Each test is a new start of the app, but the JVM keeps the app's singletons: the GATT
        // client the last test left connected is dropped, the app's start makes a new one.
        BluetoothManager2 link = BluetoothManager2.getInstance();
        link.bleBluetooth = null;
        // The singleton is kept, but it is set up against this test's application.
        link.init(app);
        // Commands left by the last test would otherwise go out first.
        WatchManager.Companion.getInstance().clearCommandQueue();
        // The same for the FunDo SDK, which keeps the first start's Bluetooth adapter otherwise.
        KCTBluetoothManager.getInstance().destroy();
        // destroy() comes before init(), so the SDK takes this process's adapter.
        KCTBluetoothManager.getInstance().init(app);
    }

    /** The app lets go of the watch (the link is lost); after each test TestAppApplciation does this too. */
    public static void leave() {
        // Scans and retries stop before the manager is dropped, so none of them reconnects
        // afterwards.
        ConnectionStateManager manager = ConnectionStateManager.Companion.getInstance();
        manager.stopScan();
        if (manager.retrySubscription != null) {
            manager.retrySubscription.dispose();
        }
        manager.currentManager = null;
        WatchManager.Companion.getInstance().clearCommandQueue();
        BluetoothManager2 link = BluetoothManager2.getInstance();
        // The GATT client exists only once a watch was reached.
        if (link.bleBluetooth != null) {
            link.bleBluetooth.closeConnection();
            link.bleBluetooth = null;
        }
        KCTBluetoothManager.getInstance().destroy();
    }

    /** Lets about this much app time pass: the main looper runs, background threads get a share. */
    public static void pass(long millis) {
        // The main looper advances in 20 ms steps with 2 ms real sleeps between them. 1000 ms of
        // app time takes 50 steps, about 100 ms of real time.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(2);
        }
        // Runs whatever is due at the end.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds; false when it still does not after realMillis. */
    public static boolean until(BooleanSupplier condition, long realMillis) {
        // The limit is real time. Looper time moves 20 ms per round, and the condition is checked
        // after each move and once more after a final idle.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * What a user does: opens the connect screen, waits for the watch in the list and taps it;
     * returns the screen once the watch is bound and the app counts it as connected.
     */
    public static ConnectActivity bind(StandInWatch watch, WatchRadio radio) throws Exception {
        return bind((ConnectActivity) ScreenHost.open(new Intent(app(), ConnectActivity.class)), watch, radio);
    }

    /** As above, on a connect screen already open. */
    public static ConnectActivity bind(ConnectActivity screen, StandInWatch watch, WatchRadio radio) throws Exception {
        // Bound counts only once WatchManager reports the link as connected.
        return bind(screen, watch, radio, () -> WatchManager.Companion.getInstance().isConnected());
    }

    /** A FunDo watch, from the app's start (device tab, connect screen), connected through the app's FunDo stack. */
    public static ConnectActivity bindFunDo(FunDoWatch watch, WatchRadio radio) throws Exception {
        return bindFunDo(connectScreenFromDeviceTab(), watch, radio);
    }

    /** As above, on a connect screen already open; the screen lists the watch as a FunDo one. */
    public static ConnectActivity bindFunDo(ConnectActivity screen, FunDoWatch watch, WatchRadio radio) throws Exception {
        bind(screen, watch, radio, () -> FunDoDeviceManager.Companion.getInstance().isConnected());
        String type = screen.deviceList.get(listed(screen, watch.getAddress())).getDeviceType();
        // The constant is written first, so a null type still fails with its name.
        if (!"DEVICE_FUNDO".equals(type)) {
            throw new AssertionError("listed as " + type);
        }
        return screen;
    }

    /** The watch tapped on the connect screen, bound once the app's manager for it is connected. */
    private static ConnectActivity bind(ConnectActivity screen, StandInWatch watch, WatchRadio radio,
            BooleanSupplier connected) {
        tap(screen, watch, radio);
        // Both sides must agree: the watch counts itself bound, and the app's manager is
        // connected. The wait is 40 s of real time.
        if (!until(() -> watch.isBound() && connected.getAsBoolean(), 40000)) {
            throw new AssertionError("the watch was never bound");
        }
        return screen;
    }

    /** The connect screen lists the watch (its radio advertising); the user taps it. */
    public static void tap(ConnectActivity screen, StandInWatch watch, WatchRadio radio) {
        if (!until(() -> {
            // The watch advertises again in every round, at an RSSI of -48, until the screen lists
            // it.
            radio.advertise(-48);
            return listed(screen, watch.getAddress()) >= 0;
        }, 15000)) {
            throw new AssertionError("the connect screen never listed the watch");
        }
        // The adapter's listener is called directly with no view, at the position looked up again.
        screen.mDeviceAdapter.getOnItemClickListener().onItemClick(screen.mDeviceAdapter, (View) null,
                listed(screen, watch.getAddress()));
    }

    /** From the app's start: the main screen, its device tab, the tab's bind button; returns the connect screen. */
    public static ConnectActivity connectScreenFromDeviceTab() throws Exception {
        MainActivity main = (MainActivity) ScreenHost.open(new Intent(app(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_install);
        // 300 ms lets the tab's fragment be attached and its view made.
        pass(300);
        main.installFragment.getView().findViewById(R.id.tv_install_bind).performClick();
        return (ConnectActivity) ScreenHost.next(main);
    }

    /**
     * A watch nearby, bound and connected through the connect screen; tests make it speak first
     * through the returned watch (findPhone, pressShutter, hangUp, measure...).
     */
    public static StandInWatch connectedWatch(String name, String address) throws Exception {
        StandInWatch watch = new StandInWatch(name, address);
        bind(watch, new WatchRadio(watch));
        return watch;
    }

    /** Position of the watch in the connect screen's list, or -1. */
    public static int listed(ConnectActivity screen, String address) {
        // Entries without a scan result or device are skipped. The address must match exactly.
        for (int i = 0; i < screen.deviceList.size(); i++) {
            BluetoothDeviceInfo info = screen.deviceList.get(i);
            if (info.getScanResult() != null && info.getScanResult().getBleDevice() != null
                    && address.equals(info.getScanResult().getBleDevice().getMacAddress())) {
                return i;
            }
        }
        return -1;
    }
}
