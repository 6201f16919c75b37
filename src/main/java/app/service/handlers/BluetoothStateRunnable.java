package app.service.handlers;

import com.tellatra.baoswatch.service.BleService;
import com.tellatra.baoswatch.service.BleService$bluetoothStateReceiver$1;

import r.t.c.Intrinsics;

/**
 * Restarts the reconnect timer when the Bluetooth state changes.
 */
public final class BluetoothStateRunnable implements Runnable {
    public final BleService service;

    public BluetoothStateRunnable(BleService bleService) {
        this.service = bleService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BleService bleService = this.service;
        int i = BleService$bluetoothStateReceiver$1.receiverId;
        Intrinsics.e(bleService, "this$0");
        bleService.getReconnectTimer().startTimer();
    }
}
