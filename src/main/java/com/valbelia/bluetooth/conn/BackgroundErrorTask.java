/*
 * Runs on the pusher's handler after the background image could not be encoded or written. If the
 * task is still the pusher's current one, it logs the cause chain and ends the task with an error;
 * a task that is no longer current is dropped without a report.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

public class BackgroundErrorTask implements Runnable {
    public final BackgroundFileWriter writer;
    public final Throwable error;

    public BackgroundErrorTask(BackgroundFileWriter writer, Throwable error) {
        this.writer = writer;
        this.error = error;
    }

    @Override
    public void run() {
        BackgroundFileWriter fileWriter = this.writer;
        if (WatchFacePusher.isPushCurrent(fileWriter.pusher, fileWriter.task)) {
            Log.w("WatchFacePusher", "pushBackground: preparing background exception: " + Utils.getExceptionChain(this.error), this.error);
            fileWriter = this.writer;
            // The encoding failure becomes the cause of the new exception, so the listener sees
            // "prepare background fail" with the real error chained under it.
            WatchFacePusher.failBackgroundPrepare(fileWriter.pusher, fileWriter.task, new Exception("prepare background fail", this.error));
        }
    }
}
