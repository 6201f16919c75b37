/*
 * Copies an incoming watch face stream into a cache file while checking it, on a background
 * thread. It reads the 64-byte header, then copies the body up to the declared file size while
 * computing a checksum over everything after the first 4 bytes, and compares that with the stored
 * value. Bytes after the declared size are kept on the task as features, up to 200 of them. On
 * success the parsed header and temp file stay on the task and ValidateSuccess is posted to the
 * work thread; otherwise ValidateFailure or ValidateError is posted.
 */
package app.bluetooth.transfer.face;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.valbelia.bluetooth.utils.Crc;
import com.valbelia.bluetooth.utils.StreamUtils;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidObjectException;

public class FaceValidator implements Runnable {

    final WatchFacePusher pusher;
    final WatchFacePusher.PushTask task;
    final InputStream source;
    final boolean closeStream;
    final Bitmap[] bitmaps;
    final Bitmap background;

    public FaceValidator(WatchFacePusher pusher, WatchFacePusher.PushTask task, InputStream source, Bitmap[] bitmaps, Bitmap background, boolean closeStream) {
        this.pusher = pusher;
        this.task = task;
        this.source = source;
        this.bitmaps = bitmaps;
        this.background = background;
        this.closeStream = closeStream;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            File cacheFile = new File(WatchFacePusher.getContext(this.pusher).getCacheDir(), "data." + this.task + System.currentTimeMillis());
            // The file is set on the task before writing so that the task's cleanup can delete it
            // if validation fails or the task is dropped.
            this.task.tempFile = cacheFile;
            fos = new FileOutputStream(cacheFile);

            byte[] bytes = new byte[8 * 1024];

            // The header is 64 bytes and is read in full; a stream that ends sooner fails
            // validation.
            int length = 0;
            int n;
            // read may return fewer bytes than asked for, so it is called until 64 bytes have
            // arrived or the stream returns 0 or end of stream.
            while (length < 64 && (n = this.source.read(bytes, length, 64 - length)) > 0) {
                length += n;
            }
            if (length < 64) {
                notifyValidationError(this.task, "watch face data too short", new InvalidObjectException("invalid watch face"));
                return;
            }
            int totalRead = length;

            WatchFacePusher.FileHeader header = new WatchFacePusher.FileHeader();

            // Header fields are the checksum at 0, magic at 4, declared file size at 8, item count
            // at 14, preview and background record offsets at 16 and 20, face id at 40, and the
            // image format byte at 45.
            header.crc = ByteUtils.readCrc(bytes);
            header.magic = ByteUtils.readInt(bytes, 4);
            header.fileSize = ByteUtils.readUnsignedInt(bytes, 8);
            int CompressedsizeHb = ByteUtils.readShort(bytes, 12);
            header.itemCount = ByteUtils.readShort(bytes, 14);
            header.previewOffset = ByteUtils.readUnsignedInt(bytes, 16);
            header.backgroundOffset = ByteUtils.readUnsignedInt(bytes, 20);
            long tmp = ByteUtils.readUnsignedInt(bytes, 24);
            long vb_readerOffset = ByteUtils.readUnsignedInt(bytes, 28);

            byte ImagearrayMark = (byte) ByteUtils.readShort(bytes, 32);
            byte Resver0 = (byte) ByteUtils.readShort(bytes, 34);
            byte Resver1 = (byte) ByteUtils.readShort(bytes, 36);
            byte Resver2 = (byte) ByteUtils.readShort(bytes, 38);


            header.faceId = ByteUtils.readInt(bytes, 40);


            header.format = bytes[45] & 0xff;

            // The checksum starts with header bytes 4 to 63, leaving out the stored checksum field
            // itself.
            Crc crc = new Crc(bytes, 4, length - 4);
            fos.write(bytes, 0, length);

            // copy the face body up to the declared file size; anything after it is kept as features
            int written = length;
            int len;
            do {
                len = this.source.read(bytes);
                if (len <= 0) {
                    break;
                }

                // Once the declared size has been reached, the whole chunk is extra: written
                // becomes 0, so all len bytes go to the features below.
                if ((int) Math.min(header.fileSize - totalRead, len) <= 0) {
                    written = 0;
                    break;
                }

                // A chunk that crosses the declared size is cut. With fileSize 100, 64 bytes
                // already read and a 50-byte chunk, 36 bytes are copied, and the loop ends because
                // written differs from len.
                if (totalRead + len > header.fileSize) {
                    written = (int) (header.fileSize - totalRead);
                } else {
                    written = len;
                }

                fos.write(bytes, 0, written);
                crc.update(bytes, 0, written);
                totalRead += written;

            } while (written == len);

            if (header.crc != crc.value()) {
                notifyValidationError(this.task, "watch face crc error", new InvalidObjectException("invalid watch face"));
                return;
            }

            ByteArrayOutputStream other = new ByteArrayOutputStream();

            // The unused part of the last chunk (14 bytes in the example above) starts the
            // features, and exactly one more read is appended; anything later in the stream is not
            // read.
            if (len > 0) {
                if (written != len) {
                    other.write(bytes, written, len - written);
                }
                int tail = this.source.read(bytes);
                if (tail > 0) {
                    other.write(bytes, 0, tail);
                }

            }

            // More than 200 feature bytes fails validation, while none leaves features null.
            if (other.size() > 200) {
                notifyValidationError(this.task, "watch face features too long", new InvalidObjectException("invalid watch face"));
                return;
            }

            task.features = null;
            if (other.size() > 0) {
                task.features = other.toByteArray();
            }

            // The header is placed on the task only after every check has passed.
            this.task.header = header;


            pusher.runOnWorkThread(new ValidateSuccess(this));

        } catch (Throwable exception) {
            pusher.runOnWorkThread(new ValidateError(this, exception));
        } finally {
            StreamUtils.close(fos);
            // The source is closed here only when the caller handed over ownership of it.
            if (this.closeStream) StreamUtils.close(this.source);
        }
    }

    private void notifyValidationError(@NonNull WatchFacePusher.PushTask task, String message, Throwable error) {
        pusher.runOnWorkThread(new ValidateFailure(this, task, message, error));
    }
}
