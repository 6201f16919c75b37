/*
 * Runnable that calls startTimer on BleService's reconnect timer, which either starts the
 * repeating task or, if the task already exists, runs one check; it holds only the service it was
 * given.
 */
package app.service.handlers;

import com.tellatra.baoswatch.service.BleService;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothStateRunnable implements Runnable {
    public final BleService service;

    public BluetoothStateRunnable(BleService bleService) {
        this.service = bleService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BleService bleService = this.service;
        Intrinsics.checkNotNullParameter(bleService, "this$0");
        bleService.getReconnectTimer().startTimer();
    }
}
