/*
 * Downloads either the watch face file or its preview image on a background thread, then posts the
 * result to the work thread. The choice depends on whether a face stream was already given: none
 * means the face file is fetched, otherwise the preview. The URL comes from FaceServerClient using
 * the pusher's device address and client key, and the body is saved to a cache file that is
 * deleted when done.
 */
package app.bluetooth.transfer.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bluetooth.transfer.FaceServerClient;

import com.valbelia.bluetooth.utils.HttpUtil;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FaceDownloader implements Runnable {

    final WatchFacePusher pusher;
    final InputStream stream;
    final Integer faceId;


    final WatchFacePusher.PushTask task;
    final Bitmap background;
    final boolean closeStream;
    final Bitmap[] bitmaps;

    public FaceDownloader(WatchFacePusher pusher, InputStream stream, Integer faceId, WatchFacePusher.PushTask task, Bitmap background, boolean closeStream, Bitmap[] bitmaps) {
        this.pusher = pusher;
        this.stream = stream;
        this.faceId = faceId;
        this.task = task;
        this.background = background;
        this.closeStream = closeStream;
        this.bitmaps = bitmaps;
    }

    public void run() {
        File tempFile = null;
        FileInputStream fis = null;
        InputStream is = this.stream;
        try {
            Log.i("WatchFacePusher", "download: " + (this.stream == null ? "watch face" : "preview") + " (face id: " + this.faceId + ")");
            String type = this.stream == null ? "dial" : "transPreview";
            String url = FaceServerClient.getInstance(WatchFacePusher.getContext(this.pusher)).getDownloadUrl(WatchFacePusher.getDeviceAddress(this.pusher), WatchFacePusher.getClientKey(this.pusher), this.faceId, type);

            // The name joins the task's string form with the current time so that downloads do not
            // reuse a file name.
            tempFile = new File(WatchFacePusher.getContext(this.pusher).getCacheDir(), "tmp." + String.valueOf(this.task) + System.currentTimeMillis());
            HttpUtil.downloadToFile(url, tempFile);

            fis = new FileInputStream(tempFile);

            boolean closeStream = this.closeStream;
            Bitmap bitmap;
            // For the face file, the open file stream becomes the source and must be closed by its
            // reader, and the background bitmap passes through as the preview bitmap. For a
            // preview, the image is decoded and the caller's stream is passed on unchanged.
            if (this.stream == null) {
                bitmap = this.background;
                is = fis;
                closeStream = true;
            } else {
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            }
            DownloadSuccess success = new DownloadSuccess(this, is, closeStream, bitmap);
            this.pusher.runOnWorkThread(success);
            // the downloaded stream now belongs to the success callback
            fis = null;
        } catch (Throwable error) {
            // Any thrown failure, whether from the URL lookup, the download or opening the file,
            // is reported through DownloadError.
            DownloadError downloadError = new DownloadError(this, error);
            this.pusher.runOnWorkThread(downloadError);
        } finally {
            // The cache file is deleted even while the face stream still reads it; on Android's
            // Linux file system an unlinked file stays readable through streams already open on
            // it.
            StreamUtils.close(fis);
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }
}
