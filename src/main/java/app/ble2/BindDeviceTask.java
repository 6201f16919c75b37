/*
 * Sends the bind command to the watch when run. It packs the stored device identifier and the
 * current device's BLE address into command bytes, then hands them to the manager to send.
 */
package app.ble2;

import app.codec.ByteUtils;
import app.util.AppLogger;
import app.util.PreferenceStore;
import com.valbelia.command.BLEBluetoothManager;
import kotlin.jvm.internal.Intrinsics;

public final class BindDeviceTask implements Runnable {
    public final FunDoDeviceManager manager;

    public BindDeviceTask(FunDoDeviceManager funDoDeviceManager) {
        this.manager = funDoDeviceManager;
    }

    @Override
    public final void run() {
        FunDoDeviceManager funDoDeviceManager = this.manager;
        Intrinsics.checkNotNullParameter(funDoDeviceManager, "this$0");
        AppLogger.log("发送绑定指令............");
        String str = DeviceDataManager.Companion.getInstance().getDeviceInfo().getBleAddress();
        // If the manager reports no connection, nothing is sent and nothing is retried. The task
        // just ends.
        if (funDoDeviceManager.isConnected()) {
            // The stored hex string is converted to bytes and combined with the address into one
            // command packet. A fixed default is used when the preference is unset.
            byte[] BLE_COMMAND_a2d_setBindDevice_pack = BLEBluetoothManager.BLE_COMMAND_a2d_setBindDevice_pack(ByteUtils.hexStringToBytes(PreferenceStore.instance.getString("DEVICE_MAC", "000000000000")), str);
            Intrinsics.checkNotNullExpressionValue(BLE_COMMAND_a2d_setBindDevice_pack, "BLE_COMMAND_a2d_setBindDevice_pack(\n                        TypeConversion.hexToByteArray(PreferencesHelper.getDeviceUUID()),\n                        address)");
            funDoDeviceManager.sendCommandBytes(BLE_COMMAND_a2d_setBindDevice_pack);
        }
    }
}
