/*
 * Carries a finished download back onto the work thread and restarts routing for the task with the
 * new stream and bitmap, which now fill what the first pass lacked. A task that is no longer
 * current is dropped.
 */
package app.bluetooth.transfer.face;

import android.graphics.Bitmap;

import java.io.InputStream;

public class DownloadSuccess implements Runnable {

    public final FaceDownloader downloader;
    final InputStream streamSource;
    final Bitmap bitmap;
    final boolean closeStream;

    public DownloadSuccess(FaceDownloader downloader, InputStream streamSource, boolean closeStream, Bitmap bitmap) {
        this.downloader = downloader;
        this.streamSource = streamSource;
        this.closeStream = closeStream;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        FaceDownloader _this = this.downloader;

        if (!_this.pusher.isCurrent(_this.task)) return;
        // WatchFacePusher.startDownload forwards to dispatchPush, so the same routing runs again
        // with the downloaded data.
        WatchFacePusher.startDownload(_this.pusher, this.downloader.task, this.downloader.faceId, this.streamSource, this.closeStream, this.downloader.bitmaps, this.bitmap);
    }


}
