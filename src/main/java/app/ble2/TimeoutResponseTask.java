/*
 * Scheduled task that runs when a sent command times out without data coming back. It logs the
 * command as spaced hex and then always calls sendNextCommand on the owning WatchManager.
 */
package app.ble2;

import app.codec.ByteUtils;
import app.util.AppLogger;
import app.util.ScheduledTimer;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutResponseTask implements ScheduledTimer.Task {
    public final byte[] command;
    public final WatchManager owner;
    public TimeoutResponseTask(byte[] command, WatchManager owner) {

        this.command=command;
        this.owner=owner;
    }

    @Override
    public final void run() {
        byte[] cmd = command;
        WatchManager manager = owner;
        Intrinsics.checkNotNullParameter(cmd, "$cmd");
        Intrinsics.checkNotNullParameter(manager, "this$0");
        AppLogger.warn("超时 无数据返回 下一条 " + ByteUtils.bytesToHexSpaced(cmd));
        // The length test keeps the reads of bytes 8 and 10 in range; only when byte 8 is 2 and
        // byte 10 is 64 is onDeviceConnected called before moving on.
        if ((cmd.length >= 11 && cmd[8] == 2) && cmd[10] == 64) {
            manager.onDeviceConnected();
        }
        manager.sendNextCommand();
    }
}
