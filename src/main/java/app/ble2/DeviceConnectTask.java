/*
 * Runnable that calls AudioBleManager.connect with the context and device captured at
 * construction. The three values are checked for null only when run executes, not in the
 * constructor, so a null surfaces at run time.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceConnectTask implements Runnable {
    public final AudioBleManager manager;
    public final Context context;
    public final BluetoothDevice device;

    public DeviceConnectTask(AudioBleManager audioBleManager, Context context, BluetoothDevice bluetoothDevice) {
        this.manager = audioBleManager;
        this.context = context;
        this.device = bluetoothDevice;
    }

    @Override
    public final void run() {
        AudioBleManager audioBleManager = this.manager;
        Context context = this.context;
        BluetoothDevice bluetoothDevice = this.device;
        Intrinsics.checkNotNullParameter(audioBleManager, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(bluetoothDevice, "$device");
        audioBleManager.connect(context, bluetoothDevice);
    }
}
