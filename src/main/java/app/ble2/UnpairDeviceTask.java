/*
 * Tears down the a2d link and unpairs one device when run. It disconnects through the shared
 * manager and unregisters this manager's connect listener. Then, for a non-empty address while
 * Bluetooth is enabled, it asks KCTBluetoothManager to remove the bond.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import app.util.AppLogger;
import com.valbelia.bluetooth.KCTBluetoothManager;
import kotlin.jvm.internal.Intrinsics;

public final class UnpairDeviceTask implements Runnable {
    public final FunDoDeviceManager manager;
    public final String address;

    public UnpairDeviceTask(FunDoDeviceManager funDoDeviceManager, String str) {
        this.manager = funDoDeviceManager;
        this.address = str;
    }

    @Override
    public final void run() {
        FunDoDeviceManager funDoDeviceManager = this.manager;
        String str = this.address;
        Intrinsics.checkNotNullParameter(funDoDeviceManager, "this$0");
        Intrinsics.checkNotNullParameter(str, "$address");
        FunDoDeviceManager.Companion companion = FunDoDeviceManager.Companion;
        companion.getManager().disConnect_a2d();
        companion.getManager().unregisterListener(funDoDeviceManager.getConnectListener());
        AppLogger.log(Intrinsics.stringPlus("address ", str));
        // An empty address skips unpairing, but the disconnect and the listener removal above have
        // already happened.
        if (str.length() > 0) {
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(str);
            Intrinsics.checkNotNullExpressionValue(remoteDevice, "getDefaultAdapter().getRemoteDevice(\n                    address\n                )");
            // getRemoteDevice runs before this enabled check, so a malformed address throws
            // IllegalArgumentException even when Bluetooth is off.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                KCTBluetoothManager.getInstance().unPair(remoteDevice);
            }
        }
    }
}
