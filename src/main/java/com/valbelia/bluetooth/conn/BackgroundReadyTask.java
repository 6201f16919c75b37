/*
 * Runs on the pusher's handler once the background file is written, passing the task and display
 * info on to pushBackground.
 */
package com.valbelia.bluetooth.conn;

public class BackgroundReadyTask implements Runnable {
    public final BackgroundFileWriter writer;

    public BackgroundReadyTask(BackgroundFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        BackgroundFileWriter fileWriter = this.writer;
        WatchFacePusher.startBackgroundPush(fileWriter.pusher, fileWriter.task, fileWriter.displayInfo);
    }
}
