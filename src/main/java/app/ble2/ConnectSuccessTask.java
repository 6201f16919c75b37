/*
 * Queues one command on the watch manager when run. The shared command factory packs the two bytes
 * -125 and 1, and the hex form is logged. The result goes to enqueueCommand; it is not written
 * directly.
 */
package app.ble2;

import app.codec.ByteUtils;
import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectSuccessTask implements Runnable {
    public final WatchManager manager;

    public ConnectSuccessTask(WatchManager watchManager) {
        this.manager = watchManager;
    }

    @Override
    public final void run() {
        WatchManager watchManager = this.manager;
        Intrinsics.checkNotNullParameter(watchManager, "this$0");
        byte[] array = WatchManager.Companion.getCommandFactory().packCommand((byte) -125, (byte) 1);
        AppLogger.log(Intrinsics.stringPlus("连接成功 array ", ByteUtils.bytesToHex(array)));
        Intrinsics.checkNotNullExpressionValue(array, "array");
        watchManager.enqueueCommand(array);
    }
}
