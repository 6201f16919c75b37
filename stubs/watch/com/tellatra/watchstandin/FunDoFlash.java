package com.tellatra.watchstandin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in watch for tests: the watch's side of the FunDo flash-data push (frame type 0x14), as
 * the app's com.valbelia.bluetooth.conn.PushFlashDataSender runs it; numbers big-endian, each
 * answer echoes the request's sequence.
 * <pre>
 * cmd 1 [category][version 2][size 4][compress mode][block size 4]([offset 4])
 *   -> cmd 2 [category][version 2][1 ok][offset 4 = 0][0xFF no compression][block size 4 = 0][window 1]
 * cmd 3 [pack total 2][pack index 2][data]  -> cmd 4 [pack total 2][pack index 2][1 ok | 0 out of order]
 * </pre>
 * A file whose last pack arrived with all its bytes is kept, by category (3 = dial).
 */
public class FunDoFlash {

    public static final int TYPE = 0x14;

    /** A file the watch took. */
    public static final class Pushed {
        public final int category;
        public final byte[] file;

        Pushed(int category, byte[] file) {
            this.category = category;
            this.file = file;
        }
    }

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private final List<Pushed> pushed = new ArrayList<>();
    private int category = -1;
    private long size;
    private int nextPack = 1;

    /** The files taken so far, in order. */
    public List<Pushed> getPushed() {
        return pushed;
    }

    /** The answer's payload (command + 1) to a frame of type 0x14, or null for none. */
    byte[] onFrame(WatchFrames.Frame f) {
        ByteBuffer in = ByteBuffer.wrap(f.payload);
        if (f.command == 1 && f.payload.length >= 12) {
            category = f.payload[0] & 0xFF;
            size = in.getInt(3) & 0xFFFFFFFFL;
            data.reset();
            nextPack = 1;
            return ByteBuffer.allocate(14).put((byte) category).putShort(in.getShort(1)).put((byte) 1)
                    .putInt(0).put((byte) 0xFF).putInt(0).put((byte) 1).array();
        }
        if (f.command == 3 && f.payload.length >= 4) {
            int total = in.getShort(0) & 0xFFFF;
            int index = in.getShort(2) & 0xFFFF;
            boolean ok = category >= 0 && index == nextPack;
            if (ok) {
                data.write(f.payload, 4, f.payload.length - 4);
                nextPack++;
                if (index == total && data.size() == size) {
                    pushed.add(new Pushed(category, data.toByteArray()));
                    category = -1;
                }
            }
            return ByteBuffer.allocate(5).putShort((short) total).putShort((short) index).put((byte) (ok ? 1 : 0)).array();
        }
        return null;
    }
}
