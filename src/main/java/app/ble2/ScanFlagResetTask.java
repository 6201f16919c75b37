/*
 * Holds only a manager reference, and running it writes the constant false, so running it several
 * times has the same effect as running it once.
 */
package app.ble2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the manager's isConnecting flag when run.
 */
public final class ScanFlagResetTask implements Runnable {
    public final ConnectionStateManager manager ;
    public ScanFlagResetTask(ConnectionStateManager manager) {

        this.manager=manager ;
    }

    @Override
    public final void run() {

        ConnectionStateManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        manager.isConnecting = false;
    }
}
