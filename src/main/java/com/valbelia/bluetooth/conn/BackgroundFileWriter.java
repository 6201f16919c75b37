/*
 * Turns a bitmap into the background flash image on a worker thread. It stretches the bitmap to
 * the device's display size, encodes it in the device's color mode and stamps a 20-byte header
 * over the start of the encoded bytes. It then writes the result to a new cache file recorded on
 * the task. Success or failure goes back to the pusher's handler as a ready task or an error task,
 * so this runnable never throws.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.image.ColorMode;
import app.dial3.DialDisplayInfo;
import app.dial3.DialSupport;

import com.valbelia.bluetooth.utils.ByteUtils.ByteWriter;
import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BackgroundFileWriter implements Runnable {
    public final WatchFacePusher pusher;
    public final Bitmap bitmap;
    public final DialDisplayInfo displayInfo;
    public final DialSupport dialSupport;
    public final WatchFacePusher.PushTask task;
    public final File cacheDir;

    public BackgroundFileWriter(WatchFacePusher pusher, Bitmap bitmap, DialDisplayInfo displayInfo, DialSupport dialSupport, WatchFacePusher.PushTask task, File cacheDir) {
        this.pusher = pusher;
        this.bitmap = bitmap;
        this.displayInfo = displayInfo;
        this.dialSupport = dialSupport;
        this.task = task;
        this.cacheDir = cacheDir;
    }

    // Header: checksum at 0 over the rest, then length, header size, version, dial index
    private void writeFlashHeader(byte[] data, int index) {
        // The header is written into the encoded array itself, not in front of it, so data must be
        // at least 20 bytes long for the writes up to offset 19 to fit.
        ByteWriter.writeInt(data, 4, (long) data.length);
        ByteWriter.writeShort(data, 8, 20);
        ByteWriter.writeShort(data, 10, 1);
        ByteWriter.writeInt(data, 12, (long) index);
        ByteWriter.writeShort(data, 16, 0);
        ByteWriter.writeShort(data, 18, 0);
        // Written last because the checksum covers every byte from offset 4 on, including the
        // length and index just stored; any header change after this would leave it stale.
        ByteWriter.writeInt(data, 0, (long) new Checksum(data, 4, data.length - 4).getChecksum());
    }

    @Override
    public void run() {
        FileOutputStream writer = null;
        try {
            Bitmap bmp = bitmap;
            // Stretches rather than crops: the null source rect takes the whole bitmap and the
            // target is the full display, so a 200x100 image on a 240x240 display is scaled
            // unevenly.
            if (!(bmp.getWidth() == displayInfo.width && bmp.getHeight() == displayInfo.height)) {
                bmp = Bitmap.createBitmap(displayInfo.width, displayInfo.height, bitmap.getConfig());
                new Canvas(bmp).drawBitmap(bitmap, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
            }
            ColorMode cm = ColorMode.parse(displayInfo.colorMode);
            BitmapEncoder encoder = new BitmapEncoder(bmp, true, 20);
            byte[] data = encoder.convertToColorMode(cm);
            int index = dialSupport.currentDialId;
            // Dial ids below 65536 go into the header as -1. For example, currentDialId 12 is
            // written as -1, while 70000 is written unchanged.
            if (index < 65536) {
                index = -1;
            }
            writeFlashHeader(data, index);
            // The name joins the task's string form with the current time. The path is stored on
            // the task because pushBackground checks its length and pushFlashData streams it.
            this.task.tempFile = new File(cacheDir, "flashData" + task + System.currentTimeMillis());
            writer = new FileOutputStream(task.tempFile);
            writer.write(data);
            WatchFacePusher.postRunnableDelayed(pusher, new BackgroundReadyTask(this));
        } catch (Throwable e) {
            // Any failure, from scaling and encoding to the file write, is posted to the pusher's
            // thread, since no caller waits on this runnable.
            WatchFacePusher.postRunnableLater(pusher, new BackgroundErrorTask(this, e));
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }
}
