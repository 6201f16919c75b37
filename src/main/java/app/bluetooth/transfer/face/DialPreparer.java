/*
 * Rewrites a validated watch face temp file on a background thread so that its preview and
 * background images hold the caller's bitmaps. It reads the preview and background item records at
 * the offsets given in the task header. It encodes each image to that item's size and format and
 * writes the bytes back, moving later data and size fields when the face has more than one item.
 * Some faces also get extra background slots. Last it fixes the file size field and the checksum,
 * then posts PrepareSuccess or PrepareError to the pusher's work thread, where the task is checked
 * against the current one.
 */
package app.bluetooth.transfer.face;

import android.graphics.Bitmap;

import app.bluetooth.transfer.ExceptionFormatter;

import com.valbelia.bluetooth.ResourceTooLargeException;
import com.valbelia.bluetooth.utils.Crc;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.StreamUtils;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class DialPreparer implements Runnable {

    final WatchFacePusher pusher;
    final WatchFacePusher.PushTask task;
    /**
     * bitmaps[0] feeds both the preview and the main background, and any later entries fill the
     * extra background slots.
     */
    final Bitmap[] bitmaps;
    /**
     * This is drawn, scaled, over bitmaps[0] to form the preview image.
     */
    final Bitmap background;


    public DialPreparer(WatchFacePusher pusher, WatchFacePusher.PushTask task, Bitmap[] bitmaps, Bitmap background) {
        this.pusher = pusher;
        this.task = task;
        this.bitmaps = bitmaps;
        this.background = background;
    }

    public void run() {

        // Images are cut to a circle unless the task carries a features byte with bit 0 set, so
        // null or empty features mean a circle.
        boolean needCircle = task.features != null && task.features.length > 0 && (task.features[0] & 1) != 0 ? false : true;
        RandomAccessFile raf = null;

        try {

            // Mode "rwd" writes each content change straight through to storage. The file is the
            // copy FaceValidator made, and bytes serves as scratch for the 4-byte field writes and
            // for the checksum reads.
            raf = new RandomAccessFile(this.task.tempFile, "rwd");
            byte[] bytes = new byte[8 * 1024];
            {
                WatchFacePusher.ItemInfo backgroundItemInfo;
                long backgroundDataSize;
                try {
                    // Both records are read with their 8-byte body prefix so width, height and
                    // itemSize are known; a short record or prefix throws and is reported below as
                    // a preview error.
                    WatchFacePusher.ItemInfo previewItemInfo = WatchFacePusher.readItemInfo(this.pusher, raf, this.task.header.previewOffset, true);
                    backgroundItemInfo = WatchFacePusher.readItemInfo(this.pusher, raf, this.task.header.backgroundOffset, true);

                    Log.v("WatchFacePusher", "pushDialWithBackground: " + "previewItemInfo" + ": WxH=" + previewItemInfo.width + "x" + previewItemInfo.height + ", size=" + previewItemInfo.itemSize);

                    byte[] data;


                    // The background bitmap is scaled to bitmaps[0]'s size and drawn over it, then
                    // encodeBitmap scales the result again to the preview item's width and height.
                    Bitmap foreground = this.pusher.overlayBitmap(this.bitmaps[0], this.background);
                    if (needCircle) foreground = this.pusher.toCircle(foreground);
                    // Flag bit value 2 of the item record is passed as supportsAlpha.
                    data = WatchFacePusher.encodeBitmap(this.pusher, foreground, previewItemInfo.width, previewItemInfo.height, this.task.header.format, (previewItemInfo.flags & 2) != 0, true, false);


                    // With at most one item the layout stays fixed, so the encoded data must fit
                    // in the space already reserved; smaller data is written in place and the
                    // bytes after it are left as they were.
                    if (this.task.header.itemCount <= 1) {
                        if (data.length > previewItemInfo.dataSize) {
                            Throwable cause = new ResourceTooLargeException("preview data too large");
                            notifyPreparationError(this.task, "preview data too large", null, cause);
                            return;
                        }
                    } else {

                        // With several items the preview slot is resized to the encoded length and
                        // its size field at record offset 20 is rewritten. The background data
                        // then moves to start right after it: a preview at 1000 encoded to 5000
                        // bytes puts the background at 6000, which is written at record offset 12.
                        if (data.length != previewItemInfo.dataSize) {
                            previewItemInfo.dataSize = data.length;
                            // itemSize is kept 8 less than dataSize, matching the 8-byte prefix
                            // readItemInfo reads; only the in-memory value changes.
                            previewItemInfo.itemSize = previewItemInfo.dataSize - 8;
                            ByteUtils.writeUnsignedInt(bytes, previewItemInfo.dataSize);
                            raf.seek(this.task.header.previewOffset + 20);
                            raf.write(bytes, 0, 4);

                            backgroundItemInfo.dataOffset = previewItemInfo.dataOffset + data.length;
                            ByteUtils.writeUnsignedInt(bytes, backgroundItemInfo.dataOffset);
                            raf.seek(this.task.header.backgroundOffset + 12);
                            raf.write(bytes, 0, 4);
                        }
                    }

                    raf.seek(previewItemInfo.dataOffset);
                    raf.write(data);

                    try {
                        Log.v("WatchFacePusher", "backgroundItemInfo: WxH=" + backgroundItemInfo.width + "x" + backgroundItemInfo.height + ", size=" + backgroundItemInfo.itemSize);
                        Bitmap[] bitmaps = this.bitmaps;

                        // The main background comes from bitmaps[0] alone, without the overlay
                        // used for the preview.
                        Bitmap cicleBackground = bitmaps[0];

                        if (needCircle) cicleBackground = this.pusher.toCircle(cicleBackground);

                        data = WatchFacePusher.encodeBitmap(this.pusher, cicleBackground, backgroundItemInfo.width, backgroundItemInfo.height, this.task.header.format, (backgroundItemInfo.flags & 2) != 0, true, false);

                        if (this.task.header.itemCount <= 1) {
                            if (data.length > backgroundItemInfo.dataSize) {
                                Throwable cause = new ResourceTooLargeException("background data too large");
                                notifyPreparationError(this.task, "background data too large", null, cause);
                                return;
                            }
                        } else {
                            // The same sizing rule as for the preview applies, except that the
                            // background is the last item, so no later offset has to move.
                            if (data.length != backgroundItemInfo.dataSize) {
                                backgroundItemInfo.dataSize = data.length;
                                backgroundItemInfo.itemSize = backgroundItemInfo.dataSize - 8;
                                ByteUtils.writeUnsignedInt(bytes, data.length);
                                raf.seek(this.task.header.backgroundOffset + 20);
                                raf.write(bytes, 0, 4);
                                // Setting the length to the background's end cuts off or pads the
                                // old tail so the file ends exactly at the new background.
                                raf.setLength(backgroundItemInfo.dataOffset + backgroundItemInfo.dataSize);
                            }
                        }
                        raf.seek(backgroundItemInfo.dataOffset);
                        raf.write(data);
                        // This encoded length is the starting slot size for the multi-background
                        // step below.
                        backgroundDataSize = data.length;
                    } catch (Throwable error) {
                        String message = "preparing background exception: " + ExceptionFormatter.describeException(error);
                        this.notifyPreparationError(this.task, message, error, new Exception("prepare background fail", error));
                        return;
                    }
                } catch (Throwable error) {
                    String message = "preparing preview exception: " + ExceptionFormatter.describeException(error);
                    this.notifyPreparationError(this.task, message, error, new Exception("prepare preview fail", error));
                    return;
                }

                // some faces carry an extra item after the background that holds further backgrounds
                if (this.task.header.magic == -469960083) {
                    Log.v("WatchFacePusher", "pushDialWithBackground: " + "whether to support multi-background check");
                    long offset = this.task.header.backgroundOffset + 128;
                    // The record 128 bytes after the background record is read without its body,
                    // since only its offset, size and count fields are used.
                    WatchFacePusher.ItemInfo supportBackgroundItemInfo = WatchFacePusher.readItemInfo(this.pusher, raf, offset, false);
                    // Only a record with this kind and subKind pair gets the extra backgrounds;
                    // otherwise bitmaps after the first are ignored.
                    if (supportBackgroundItemInfo.kind == 2085 && supportBackgroundItemInfo.subKind == 22) {
                        Log.v("WatchFacePusher", "pushDialWithBackground: " + "support multi-background");
                        long bgSize = backgroundDataSize;
                        ArrayList<byte[]> dataArrayList = new ArrayList<>();
                        byte[] data;
                        // Extra bitmaps start at index 1 and are encoded at the main background's
                        // size, and bgSize grows to the largest encoded length so that every slot
                        // has the same stride.
                        for (int i = 1; i < this.bitmaps.length; i++) {
                            Bitmap bitmap2 = this.bitmaps[i];
                            if (needCircle) {
                                bitmap2 = this.pusher.toCircle(bitmap2);
                            }
                            Bitmap oBitmap = bitmap2;
                            data = WatchFacePusher.encodeBitmap(this.pusher, oBitmap, backgroundItemInfo.width, backgroundItemInfo.height, this.task.header.format, (backgroundItemInfo.flags & 2) != 0, true, false);
                            dataArrayList.add(data);
                            if (bgSize < data.length) {
                                bgSize = data.length;
                            }
                        }

                        // The main background's size field is widened to the common slot size even
                        // when its own data is shorter.
                        if (backgroundDataSize != bgSize) {
                            backgroundDataSize = bgSize;
                            backgroundItemInfo.dataSize = backgroundDataSize;
                            ByteUtils.writeUnsignedInt(bytes, backgroundDataSize);
                            raf.seek(this.task.header.backgroundOffset + 20);
                            raf.write(bytes, 0, 4);
                        }
                        if (supportBackgroundItemInfo.dataSize != bgSize) {
                            supportBackgroundItemInfo.dataSize = bgSize;
                            ByteUtils.writeUnsignedInt(bytes, supportBackgroundItemInfo.dataSize);
                            raf.seek(offset + 20);
                            raf.write(bytes, 0, 4);
                        }
                        // The slot record points at the main background, so slot 0 is the
                        // background itself and the extras follow it.
                        if (supportBackgroundItemInfo.dataOffset != backgroundItemInfo.dataOffset) {
                            supportBackgroundItemInfo.dataOffset = backgroundItemInfo.dataOffset;
                            ByteUtils.writeUnsignedInt(bytes, supportBackgroundItemInfo.dataOffset);
                            raf.seek(offset + 12);
                            raf.write(bytes, 0, 4);
                        }
                        // Slots are laid out back to back at bgSize strides. A background at 6000
                        // with encoded sizes 4000, 4500 and 3000 gives bgSize 4500, extras at
                        // 10500 and 15000, and a file length of 19500 after the loop, since
                        // setLength pads short data.
                        long nextOffset = backgroundItemInfo.dataOffset + bgSize;
                        Iterator<byte[]> it = dataArrayList.iterator();

                        while (it.hasNext()) {
                            data = it.next();
                            raf.seek(nextOffset);
                            raf.write(data);
                            nextOffset += bgSize;
                            raf.setLength(nextOffset);
                        }

                        // The slot count, which includes the main background, is stored at record
                        // offset 24 as a 2-byte value.
                        ByteUtils.writeShort(bytes, 0, this.bitmaps.length);
                        raf.seek(offset + 24);
                        raf.write(bytes, 0, 2);
                    }
                }


                // The header's size field at offset 8 is brought in line with the final length,
                // which may have grown or shrunk above.
                long actualFileSize = raf.length();
                if (this.task.header.fileSize != actualFileSize) {
                    this.task.header.fileSize = actualFileSize;

                    ByteUtils.writeUnsignedInt(bytes, actualFileSize);
                    raf.seek(8);
                    raf.write(bytes, 0, 4);
                }

                // recompute the checksum over everything after the crc field
                raf.seek(4);
                // This must run after every other write, because the checksum covers byte 4
                // through the end, including the size field; it is the same range FaceValidator
                // checks.
                Crc crc = new Crc();
                do {
                    int readLen = raf.read(bytes);
                    if (readLen > 0) {
                        crc.update(bytes, 0, readLen);
                    } else {
                        break;
                    }
                } while (true);


                // The value is stored both at file offset 0 and in the header held by the task.
                int crcValue = crc.value();
                ByteUtils.writeUnsignedInt(bytes, crcValue);
                raf.seek(0);
                raf.write(bytes, 0, 4);
                this.task.header.crc = crcValue;
            }

            // The file is closed before success is posted so that it is complete when the next
            // step reads it; the close in finally covers the failure paths.
            raf.close();
            PrepareSuccess success = new PrepareSuccess(this);
            this.pusher.runOnWorkThread(success);

        } catch (Throwable error) {
            // Failures after the two image steps, such as the slot writes or the checksum pass,
            // are reported here.
            String message = "preparing dial file exception: " + ExceptionFormatter.describeException(error);
            this.notifyPreparationError(this.task, message, error, new Exception("prepare dial file fail", error));
        } finally {
            StreamUtils.close(raf);
        }

    }

    /**
     * error is only logged and may be null, while wrapper is what reaches the listener; both
     * travel to the work thread inside PrepareError.
     */
    private void notifyPreparationError(WatchFacePusher.PushTask task, String message, Throwable error, Throwable wrapper) {
        this.pusher.runOnWorkThread(new PrepareError(this, task, error, message, wrapper));
    }

}
