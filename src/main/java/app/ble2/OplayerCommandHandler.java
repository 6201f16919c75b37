/*
 * Passes each device reply, two command bytes plus a payload, to WatchManager.handleDeviceReply,
 * then logs the bytes. Bytes print as signed ints, so 0x83 appears as -125.
 */
package app.ble2;

import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class OplayerCommandHandler implements BleCommandHandler {
    public final WatchManager manager;

    public OplayerCommandHandler(WatchManager watchManager) {
        this.manager = watchManager;
    }

    public final void onCommand(byte first, byte second, Object value) {
        WatchManager watchManager = this.manager;
        Intrinsics.checkNotNullParameter(watchManager, "this$0");
        Intrinsics.checkNotNullExpressionValue(value, "objects");
        watchManager.handleDeviceReply(first, second, value);
        AppLogger.log("OplayerCOMMAND==" + (int) first + "+" + (int) second);
    }
}
