/*
 * Reports a failed face or preview download on the work thread. A task that is no longer current
 * is dropped; otherwise the failure is logged and handed to notifyError, which ends the task.
 */
package app.bluetooth.transfer.face;

import app.bluetooth.transfer.ExceptionFormatter;

import com.valbelia.bluetooth.utils.Log;

public class DownloadError implements Runnable {

    public final FaceDownloader downloader;
    final Throwable error;

    public DownloadError(FaceDownloader downloader, Throwable error) {
        this.downloader = downloader;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.downloader.pusher.isCurrent(this.downloader.task)) return;
        // A null stream on the downloader means the face file itself was being fetched rather than
        // a preview.
        Log.d("WatchFacePusher", "download: " + (this.downloader.stream == null ? "watch face" : "preview") + " (face id: " + this.downloader.faceId + "): " + ExceptionFormatter.describeException(this.error), this.error);
        this.downloader.pusher.notifyError(this.downloader.task, error);
    }
}
