/*
 * Runnable posted after PrepareDialFileTask has patched the dial file; it passes the
 * high-bit-toggled id to the parent's callback.
 */
package com.valbelia.bluetooth.conn;

public class ClockDialPrepareSuccessTask implements Runnable {
    public final PrepareDialFileTask parentTask;
    public final int fileId;

    public ClockDialPrepareSuccessTask(PrepareDialFileTask parentTask, int fileId) {
        this.parentTask = parentTask;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        // onPrepared runs only while the controller is still current.
        if (ClockDialManager.isCurrent(this.parentTask.manager, this.parentTask.controller)) {
            this.parentTask.callback.onPrepared(this.parentTask.controller, this.fileId);
        }
    }
}
