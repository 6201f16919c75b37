/*
 * Runs on the pusher's handler when rewriting the face id in the temp file fails. It logs the
 * cause chain and ends the task with the failure wrapped in a new exception; unlike the background
 * error task, it reports without checking whether the task is current.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

public class FaceIdErrorTask implements Runnable {
    public final FaceIdWriter writer;
    public final Throwable error;

    public FaceIdErrorTask(FaceIdWriter writer, Throwable error) {
        this.writer = writer;
        this.error = error;
    }

    @Override
    public void run() {
        Log.w("WatchFacePusher", "changeFaceIdBeforePush: preparing watch face file exception: " + Utils.getExceptionChain(this.error), this.error);
        WatchFacePusher.failGetCompatInfo(writer.pusher, writer.task, new Exception("prepare watch face file fail", this.error));
    }
}
