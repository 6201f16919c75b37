/*
 * Hands one chosen Bluetooth device to the connection manager's current device manager for
 * binding, wrapped as a Runnable that performs the bind only when run.
 */
package app.ble2;

import app.base.callback.DeviceManager;
import app.util.AppLogger;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectRunnable implements Runnable {
    public final ConnectionStateManager owner;
    public final BluetoothDeviceInfo $bluetoothDeviceInfo;

    public ConnectRunnable(ConnectionStateManager bleDeviceManager, BluetoothDeviceInfo bluetoothDeviceInfo) {
        this.owner = bleDeviceManager;
        this.$bluetoothDeviceInfo = bluetoothDeviceInfo;
    }

    @Override
    public final void run() {
        ConnectionStateManager bleDeviceManager = this.owner;
        BluetoothDeviceInfo bluetoothDeviceInfo = this.$bluetoothDeviceInfo;
        Intrinsics.checkNotNullParameter(bleDeviceManager, "this$0");
        Intrinsics.checkNotNullParameter(bluetoothDeviceInfo, "$bluetoothDeviceInfo");
        // getManager() is evaluated while building this log text, before currentManager is read
        // below.
        AppLogger.log(Intrinsics.stringPlus("连接分发  currManager = ", bleDeviceManager.getManager()));
        DeviceManager deviceManager = bleDeviceManager.currentManager;
        // With no current manager the bind is skipped without any error or further log.
        if (deviceManager != null) {
            deviceManager.bindDevice(bluetoothDeviceInfo);
        }
    }
}
