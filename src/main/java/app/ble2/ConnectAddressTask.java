/*
 * Starts a BLE connection to one address on the shared BleBluetooth instance, and stops early at
 * each failed precondition. It first clears any pending connect timeout, then refreshes and closes
 * the previous GATT and checks the adapter, the address and the permission. After that it does one
 * of three things: starts bonding, posts a delayed connect for an already bonded device, or opens
 * GATT directly. The two connecting paths set state 1 and arm a 50-second timeout task on the
 * instance's handler.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import app.bluetooth.BluetoothManager2;
import app.codec.SlogLogger;
import c.u.a.command.BleBluetooth;
import ble.ConnectTimeoutTask;
import ble.DelayedConnectTask;
import com.dradanor.oplayerlibrary.bluetooth.BluetoothCleanReceiver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectAddressTask implements Runnable {
    /**
     * Target address. It must pass BluetoothAdapter.checkBluetoothAddress, which expects
     * upper-case colon-separated hex, before a connection can start.
     */
    public final String address;
    /**
     * When this is true and the device is not yet bonded, the run only starts bonding and does not
     * connect. The flag is also copied onto the clean receiver.
     */
    public final boolean isPair;

    public ConnectAddressTask(String address, boolean isPair) {
        this.address = address;
        this.isPair = isPair;
    }

    @Override
    public final void run() {
        String address = this.address;
        boolean isPair = this.isPair;
        Intrinsics.checkNotNullParameter(address, "$address");
        BluetoothManager2 bluetoothManager = BluetoothManager2.getInstance();
        if (TextUtils.isEmpty(address)) {
            Log.d("[FundoBluetoothManager]", "address is null!");
            return;
        }
        BleBluetooth bLEBluetooth = bluetoothManager.bleBluetooth;
        if (bLEBluetooth == null) {
            Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
            return;
        }
        // A missing adapter is initialized here. If it is still null afterwards, the adapter check
        // further down ends the run.
        if (bLEBluetooth.bluetoothAdapter == null) {
            bLEBluetooth.initialize();
        }
        SlogLogger.logDebug("connect " + address + "  " + isPair);
        int state = bLEBluetooth.connectionState;
        // State 1 is set below as soon as a connection attempt starts. A second run during a
        // pending or existing connection therefore returns here without touching the GATT.
        if (state == 1 || state == 2) {
            SlogLogger.logDebug("connect: 设备已连接 ");
            return;
        }
        // The old timeout is removed so it cannot fire against the attempt started below. A fresh
        // one is posted at the end.
        ConnectTimeoutTask connectTimeoutTask = bLEBluetooth.connectTimeoutTask;
        if (connectTimeoutTask != null) {
            bLEBluetooth.handler.removeCallbacks(connectTimeoutTask);
            bLEBluetooth.connectTimeoutTask = null;
        }
        try {
            boolean debug = SlogLogger.debug;
            BluetoothGatt bluetoothGatt = bLEBluetooth.gatt;
            // Reflection failures are caught and only printed, so the run goes on to close the old
            // connection either way.
            if (bluetoothGatt != null) {
                // Hidden BluetoothGatt.refresh() clears the cached services
                Method method = bluetoothGatt.getClass().getMethod("refresh");
                if (method != null) {
                    method.setAccessible(true);
                    Boolean refreshed = (Boolean) method.invoke(bluetoothGatt);
                    method.setAccessible(false);
                    refreshed.booleanValue();
                }
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Closes the previous connection before bleBluetooth.gatt is overwritten further down.
        bLEBluetooth.closeConnection();
        BluetoothAdapter bluetoothAdapter = bLEBluetooth.bluetoothAdapter;
        if (bluetoothAdapter == null) {
            SlogLogger.logDebug("mBluetoothAdapter ==null ");
            return;
        } else if (!bluetoothAdapter.isEnabled()) {
            SlogLogger.logDebug("BluetoothAdapter is not enable.");
            return;
        } else if (TextUtils.isEmpty(address)) {
            SlogLogger.logDebug("Unspecified address.");
            return;
        } else if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            SlogLogger.logDebug("invalid BT address");
            return;
        } else {
            BluetoothDevice remoteDevice = bLEBluetooth.bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                SlogLogger.logDebug("Device not found.  Unable to connect.");
                return;
            } else {
                BluetoothCleanReceiver bluetoothCleanReceiver = bLEBluetooth.cleanReceiver;
                if (bluetoothCleanReceiver != null) {
                    // Set before createBond or connectGatt is called, so the receiver already
                    // holds this attempt's flag when either starts.
                    bluetoothCleanReceiver.isPairing = isPair;
                }
                bLEBluetooth.device = remoteDevice;
                SlogLogger.logDebug("Trying to create a new connection. isPair " + isPair);
                PackageManager packageManager = bLEBluetooth.context.getPackageManager();
                // From API 31 the BLUETOOTH_CONNECT permission is checked; older versions check
                // the legacy BLUETOOTH permission. Any result other than 0 (PERMISSION_GRANTED)
                // ends the run.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (packageManager.checkPermission("android.permission.BLUETOOTH_CONNECT", bLEBluetooth.context.getPackageName()) != 0) {
                        SlogLogger.logError("缺少蓝牙权限BLUETOOTH_CONNECT！！！！！");
                        return;
                    }
                } else if (packageManager.checkPermission("android.permission.BLUETOOTH", bLEBluetooth.context.getPackageName()) != 0) {
                    SlogLogger.logError("缺少蓝牙权限BLUETOOTH！！！！！");
                    return;
                }
                // Linear scan of the bonded set. String.equals is case-sensitive, so only an exact
                // match with a bonded device's address counts.
                Iterator<BluetoothDevice> it = bLEBluetooth.bluetoothAdapter.getBondedDevices().iterator();
                boolean isBonded = false;
                while (it.hasNext()) {
                    if (it.next().getAddress().equals(address)) {
                        isBonded = true;
                    }
                }
                // Bonding path: returns right after createBond. The state is left unchanged and no
                // timeout is armed.
                if (isPair && !isBonded) {
                    SlogLogger.logDebug("开始配对");
                    remoteDevice.createBond();
                    return;
                }
                SlogLogger.logDebug("正常连接 isPairSuccess = " + isBonded);
                if (isBonded) {
                    // A bonded device is connected after 1000 ms through DelayedConnectTask. new
                    // Handler() binds to the calling thread's Looper, so run needs a thread that
                    // has one.
                    new Handler().postDelayed(new DelayedConnectTask(bLEBluetooth, remoteDevice), 1000L);
                } else {
                    // On API 23 and later, the overload with transport 2 (TRANSPORT_LE) forces a
                    // low-energy link. Older versions use the three-argument form.
                    if (Build.VERSION.SDK_INT >= 23) {
                        bLEBluetooth.gatt = remoteDevice.connectGatt(bLEBluetooth.context, false, bLEBluetooth.gattCallback, 2);
                    } else {
                        bLEBluetooth.gatt = remoteDevice.connectGatt(bLEBluetooth.context, false, bLEBluetooth.gattCallback);
                    }
                }
                // Reached by both the delayed and the direct connect, and set before the timeout
                // is posted.
                bLEBluetooth.setConnectionState(1);
                if (bLEBluetooth.connectTimeoutTask == null) {
                    bLEBluetooth.connectTimeoutTask = new ConnectTimeoutTask(bLEBluetooth);
                }
                // The timeout fires after 50,000 ms unless it is removed first, as a later run
                // does near the top.
                bLEBluetooth.handler.postDelayed(bLEBluetooth.connectTimeoutTask, 50000L);
            }
        }
    }
}
