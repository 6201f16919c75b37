/*
 * Rewrites the watch face id inside the temp file on a worker thread, then continues the face
 * push. It toggles the top bit of the id, stores the new id at offset 40, recomputes the checksum
 * over bytes 4 to the end and stores it at offset 0. It then records the new id on the task header
 * and calls pushFaceToRoom with the room choice made earlier. Failures go back to the pusher's
 * handler as an error task.
 */
package com.valbelia.bluetooth.conn;

import java.io.RandomAccessFile;

import com.valbelia.bluetooth.utils.ByteUtils.ByteWriter;
import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.bluetooth.utils.StreamUtils;

public class FaceIdWriter implements Runnable {
    public final WatchFacePusher pusher;
    public final int faceId;
    public final WatchFacePusher.PushTask task;
    public final int room;
    public final int usedId;
    public final int extra;

    public FaceIdWriter(WatchFacePusher pusher, int faceId, WatchFacePusher.PushTask task, int room, int usedId, int extra) {
        this.pusher = pusher;
        this.faceId = faceId;
        this.task = task;
        this.room = room;
        this.usedId = usedId;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Flip the top bit so the file gets an id the device does not hold yet
        int newId = this.faceId & Integer.MAX_VALUE;
        // For example, 0x00001234 has a clear top bit, so the mask leaves it equal and this line
        // sets the bit, giving 0x80001234. The value 0x80001234 instead becomes 0x00001234 through
        // the mask alone.
        if (newId == this.faceId) {
            newId |= Integer.MIN_VALUE;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(task.tempFile, "rwd");
            byte[] buf = new byte[8192];
            ByteWriter.writeInt(buf, (long) newId);
            raf.seek(40);
            raf.write(buf, 0, 4);
            // Recompute the checksum over everything after it and store it at offset 0
            raf.seek(4);
            Checksum checksum = new Checksum();
            int n;
            // Sums the rest of the file in 8 KB chunks. The id written at offset 40 falls inside
            // this range, so the checksum has to be recomputed after it.
            while ((n = raf.read(buf)) > 0) {
                checksum.update(buf, 0, n);
            }
            ByteWriter.writeInt(buf, (long) checksum.getChecksum());
            raf.seek(0);
            raf.write(buf, 0, 4);
            // Closed and nulled before continuing, so the file is complete before the push streams
            // it and the finally block has nothing left to close.
            raf.close();
            raf = null;
            task.header.faceId = newId;
            WatchFacePusher.startPushFace(pusher, task, room, usedId, extra);
        } catch (Throwable t) {
            WatchFacePusher.postRunnable(pusher, new FaceIdErrorTask(this, t));
        } finally {
            StreamUtils.closeQuietly(raf);
        }
    }
}
