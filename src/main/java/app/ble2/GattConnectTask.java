/*
 * Opens a GATT connection to one device for the OTA flow when run, after logging the device's name
 * and address. The connection uses the application context, no auto-connect and transport 2
 * (TRANSPORT_LE). The given OtaGattCallback receives all connection events.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import app.helpers.CommonHelpers;
import app.util.AppLogger;
import ble.ota.OtaConstants;
import ble.ota.OtaGattCallback;
import com.tellatra.baoswatch.AppApplciation;
import kotlin.jvm.internal.Intrinsics;

public final class GattConnectTask implements Runnable {
    public final BluetoothDevice bluetoothDevice;
    public final OtaGattCallback bleStateHandler;

    public GattConnectTask(BluetoothDevice bluetoothDevice, OtaGattCallback bleStateHandler) {
        this.bluetoothDevice = bluetoothDevice;
        this.bleStateHandler = bleStateHandler;
    }

    @Override
    public final void run() {
        BluetoothDevice bluetoothDevice = this.bluetoothDevice;
        OtaGattCallback bleStateHandler = this.bleStateHandler;
        Intrinsics.checkNotNullParameter(bluetoothDevice, "$bluetoothDevice");
        Intrinsics.checkNotNullParameter(bleStateHandler, "$bleStateHandler");
        StringBuilder builder = CommonHelpers.newBuilderWithString("连接设备  name ");
        builder.append((Object) bluetoothDevice.getName());
        builder.append("  address   ");
        builder.append((Object) bluetoothDevice.getAddress());
        AppLogger.log(builder.toString());
        // The shared OtaConstants.isCancelled flag is set to true before each connect attempt made
        // by this task.
        OtaConstants.isCancelled = true;
        bluetoothDevice.connectGatt(AppApplciation.getAppContext(), false, bleStateHandler, 2);
    }
}
