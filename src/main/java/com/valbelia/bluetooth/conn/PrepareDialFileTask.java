/*
 * Patches the controller's dial file in place before it is pushed. It writes a high-bit-toggled
 * copy of fileId at byte offset 40, recomputes the checksum over everything after byte 4, and
 * stores that checksum at offset 0. It then posts ClockDialPrepareSuccessTask with the new id, or
 * ClockDialPrepareFailureTask on any Throwable.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.bluetooth.utils.StreamUtils;

import java.io.RandomAccessFile;

public class PrepareDialFileTask implements Runnable {
    public final ClockDialManager manager;
    public final int fileId;
    public final ClockDialPushController controller;
    public final ClockDialManager.PrepareCallback callback;

    public PrepareDialFileTask(ClockDialManager manager, int fileId, ClockDialPushController controller, ClockDialManager.PrepareCallback callback) {
        this.manager = manager;
        this.fileId = fileId;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Flip the highest bit of the id
        int id = this.fileId & Integer.MAX_VALUE;
        // For example, 5 becomes 0x80000005 and 0x80000005 becomes 5.
        if (id == this.fileId) {
            id |= Integer.MIN_VALUE;
        }

        RandomAccessFile tmpFile = null;
        try {
            // Mode "rwd" writes each content update to storage synchronously. The file must
            // already exist, since opening it fails if dialFile is null.
            tmpFile = new RandomAccessFile(this.controller.dialFile, "rwd");
            byte[] buf = new byte[8192];
            // The id goes to offset 40, the checksum of everything after the first 4 bytes goes to offset 0
            ByteUtils.ByteWriter.writeUInt32(buf, id);
            // The id has to be written before the checksum is read, because offset 40 falls inside
            // the region starting at byte 4 that the checksum covers.
            tmpFile.seek(40L);
            tmpFile.write(buf, 0, 4);
            tmpFile.seek(4L);
            Checksum crc = new Checksum();

            int bytes;
            while ((bytes = tmpFile.read(buf)) > 0) {
                crc.update(buf, 0, bytes);
            }

            ByteUtils.ByteWriter.writeUInt32(buf, crc.getValue());
            tmpFile.seek(0L);
            tmpFile.write(buf, 0, 4);
            tmpFile.close();
            // Nulling the reference after the explicit close means closeQuietly in the finally
            // block receives null rather than the already closed file.
            tmpFile = null;
            // Without a callback no success task is posted, but a failure is still posted.
            if (this.callback != null) {
                ClockDialManager.postRunnable(this.manager, new ClockDialPrepareSuccessTask(this, id));
            }
        } catch (Throwable e) {
            ClockDialManager.postRunnable(this.manager, new ClockDialPrepareFailureTask(this, e));
        } finally {
            StreamUtils.closeQuietly(tmpFile);
        }
    }
}
