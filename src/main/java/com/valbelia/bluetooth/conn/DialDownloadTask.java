/*
 * Background job that downloads a file from the face server and hands the result back to the
 * manager as a posted Runnable. When no dial stream is supplied it fetches the "dial" file; when
 * one is supplied it fetches the "transPreview" file and decodes it into a Bitmap. Either way it
 * posts DialDownloadSuccessTask, or DialDownloadFailureTask if anything throws, so that the
 * follow-up checks isCurrent before continuing the push.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.bluetooth.transfer.FaceServerClient;

import com.valbelia.bluetooth.utils.HttpUtil;
import com.valbelia.bluetooth.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DialDownloadTask implements Runnable {
    public final ClockDialManager manager;
    public final Integer dialId;
    public final InputStream stream;
    public final String productCode;
    public final String productVersion;
    public final ClockDialPushController controller;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean keepStream;
    public final Bitmap dialBitmap;
    public final Bitmap previewBitmap;

    public DialDownloadTask(ClockDialManager manager, Integer dialId, InputStream stream, String productCode, String productVersion, ClockDialPushController controller, boolean firstFlag, boolean secondFlag, Bitmap dialBitmap, Bitmap previewBitmap, boolean keepStream) {
        this.manager = manager;
        this.dialId = dialId;
        this.stream = stream;
        this.productCode = productCode;
        this.productVersion = productVersion;
        this.controller = controller;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.dialBitmap = dialBitmap;
        this.previewBitmap = previewBitmap;
        this.keepStream = keepStream;
    }

    @Override
    public void run() {
        try {
            Log.i("ClockDialPush", "pushDialDownload: download dial " + this.dialId);
            // The presence of a caller stream decides what to download: with no stream the dial
            // itself is fetched, and with a stream only its preview is fetched.
            String fileType = this.stream == null ? "dial" : "transPreview";
            // The URL is built from the server of the manager's session together with the product
            // code, product version, dial id and file type.
            String url = FaceServerClient.create(ClockDialManager.getSession(this.manager).getServer()).buildDownloadUrl(this.productCode, this.productVersion, this.dialId, fileType);
            // The entire response is kept in memory, because the success task either decodes it or
            // wraps it as the dial stream.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            boolean followRedirect = true;
            HttpUtil.fetchToStream(url, buffer, followRedirect);
            Bitmap previewImage = null;
            if (this.stream != null) {
                byte[] data = buffer.toByteArray();
                // BitmapFactory returns null for data it cannot decode, and that null is passed on
                // as the preview without raising an error.
                previewImage = BitmapFactory.decodeByteArray(data, 0, data.length);
            }

            ClockDialManager.postRunnable(this.manager, new DialDownloadSuccessTask(this, buffer, previewImage));
        } catch (Throwable e) {
            ClockDialManager.postRunnable(this.manager, new DialDownloadFailureTask(this, e));
        }

    }
}
