/*
 * Turns a user bitmap into a background data file for the watch. The bitmap is scaled to the
 * display size, encoded in the display's color mode, and given a 20-byte header with a checksum.
 * The file is written to the cache directory and stored on the controller, then
 * BackgroundPushSuccessTask is posted, or BackgroundPrepareFailureTask on any Throwable. Because
 * the file is kept on the controller, its releaseResources deletes it later.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.image.ColorMode;
import app.dial3.DialDisplayInfo;
import app.dial3.DialSupport;

import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Checksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PrepareBackgroundTask implements Runnable {
    public final ClockDialManager manager;
    public final Bitmap sourceBitmap;
    public final DialDisplayInfo displayInfo;
    public final ClockDialPushController controller;
    public final DialSupport dialSupport;
    public final File cacheDir;

    public PrepareBackgroundTask(ClockDialManager manager, Bitmap sourceBitmap, DialDisplayInfo displayInfo, DialSupport dialSupport, ClockDialPushController controller, File cacheDir) {
        this.manager = manager;
        this.sourceBitmap = sourceBitmap;
        this.displayInfo = displayInfo;
        this.dialSupport = dialSupport;
        this.controller = controller;
        this.cacheDir = cacheDir;
    }

    /**
     * This fills bytes 0 to 19, so data must be at least 20 bytes long. The checksum over bytes 4
     * to the end is computed last because it covers the length, id and other header fields written
     * just before it.
     */
    private void updateHeader(byte[] data, int dialId) {
        ByteUtils.ByteWriter.writeUInt32At(data, 4, data.length);
        ByteUtils.ByteWriter.writeUInt16At(data, 8, 20);
        ByteUtils.ByteWriter.writeUInt16At(data, 10, 1);
        ByteUtils.ByteWriter.writeUInt32At(data, 12, dialId);
        ByteUtils.ByteWriter.writeUInt16At(data, 16, 0);
        ByteUtils.ByteWriter.writeUInt16At(data, 18, 0);
        Checksum crc = new Checksum(data, 4, data.length - 4);
        ByteUtils.ByteWriter.writeUInt32At(data, 0, crc.getValue());
    }

    @Override
    public void run() {
        Bitmap bitmap = this.sourceBitmap;
        OutputStream fos = null;

        try {
            // The source is stretched to exactly the display width and height, with no aspect
            // ratio kept. A 480x300 image for a 240x240 display ends up 240x240, while a source
            // that already matches is used unchanged.
            if (this.sourceBitmap.getWidth() != this.displayInfo.width || this.sourceBitmap.getHeight() != this.displayInfo.height) {
                Bitmap scaledBitmap = Bitmap.createBitmap(this.displayInfo.width, this.displayInfo.height, this.sourceBitmap.getConfig());
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.drawBitmap(this.sourceBitmap, (Rect) null, new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), (Paint) null);
                bitmap = scaledBitmap;
            }

            ColorMode mode = ColorMode.parse(this.displayInfo.colorMode);
            BitmapEncoder encoder = new BitmapEncoder(bitmap, true, 20);
            byte[] data = encoder.convertToColorMode(mode);
            int dialId = this.dialSupport.currentDialId;
            // Ids below 65536, including negative ones, are written as -1, which is 0xFFFFFFFF as
            // an unsigned 32-bit value. So current dial 300 writes -1, while 70000 writes 70000.
            updateHeader(data, dialId < 65536 ? -1 : dialId);
            // The file name joins the controller's string form and the current time so that pushes
            // do not reuse a name. Assigning it to the controller lets releaseResources delete it.
            this.controller.dialFile = new File(this.cacheDir, "flashData" + this.controller + System.currentTimeMillis());
            fos = new FileOutputStream(this.controller.dialFile);
            fos.write(data);
            ClockDialManager.postRunnable(this.manager, new BackgroundPushSuccessTask(this));
        } catch (Throwable e) {
            ClockDialManager.postRunnable(this.manager, new BackgroundPrepareFailureTask(this, e));
        } finally {
            // Errors on close are ignored, so they cannot turn a success that has already been
            // posted into a failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
