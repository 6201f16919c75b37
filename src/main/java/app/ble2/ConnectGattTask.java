/*
 * Runnable that opens an LE GATT connection to one device with the given OtaGattCallback, using
 * the application context. autoConnect is false, so Android makes a direct attempt instead of
 * waiting for the device to appear. The BluetoothGatt returned by connectGatt is not kept here.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;

import app.util.AppLogger;
import ble.ota.OtaConstants;
import ble.ota.OtaGattCallback;
import com.tellatra.baoswatch.AppApplciation;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectGattTask implements Runnable {
    public final BluetoothDevice bluetoothDevice;
    public final OtaGattCallback bleStateHandler;

    public ConnectGattTask(BluetoothDevice bluetoothDevice, OtaGattCallback bleStateHandler) {
        this.bluetoothDevice = bluetoothDevice;
        this.bleStateHandler = bleStateHandler;
    }

    @Override
    public final void run() {
        BluetoothDevice bluetoothDevice = this.bluetoothDevice;
        OtaGattCallback bleStateHandler = this.bleStateHandler;
        Intrinsics.checkNotNullParameter(bluetoothDevice, "$bluetoothDevice");
        Intrinsics.checkNotNullParameter(bleStateHandler, "$bleStateHandler");
        AppLogger.info("连接设备  name " + bluetoothDevice.getName() + "  address   " + bluetoothDevice.getAddress());
        // Set before connectGatt so that any reader of the flag already sees a connection under
        // way when callbacks start arriving.
        OtaConstants.gattConnecting = true;
        // transport 2 = LE
        bluetoothDevice.connectGatt(AppApplciation.Companion.getAppContext(), false, bleStateHandler, 2);
    }
}
