package com.tellatra.watchstandin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in watch for tests: the dial side of a {@link StandInWatch}, taking files over the app's
 * own writes as app.bluetooth.CommandFactory packs them and answering as
 * app.protocol.parser.PacketParser reads the answers.
 * <pre>
 * 0x16/0x01 [0][mode]                          dial info query -> three 0x16/0x02 frames, the first two flagged
 *                                              "more frames follow": [0][0][custom 1][dial switch 1][background 1]
 *                                              [current id BE32], [0][0x84][width BE16][height BE16][0] and
 *                                              [0][0x81][custom n][built-in n][custom slots][current id BE32]
 *                                              [built-in ids BE32][custom ids BE32]
 * 0x16/0x03 [1][0][dial id BE32]               show that dial (built in or installed) -> 0x16/0x04 [0 ok, 1 unknown]
 * 0x16/0x03 [1][3][slot][file length LE32]     a designed dial follows -> 0x16/0x04 [slot][0 ok, 1 refused]
 * 0x14/0x03 [total BE16][index BE16][length][CRC-8 BE16][data]
 *                                              one chunk (index from 1) -> 0x14/0x04 [total BE16][index BE16][1 ok, 0 bad]
 * </pre>
 * The chunk length is one byte after a 0 byte, or two bytes low first, as the packer writes it.
 * A finished file that starts with a dial header ("JKDZ" at 4, CRC32 of the bytes after the
 * 64-byte header at 0, file size at 8, dial id at 20, little-endian) is installed when its CRC and
 * size (and the length announced by 0x16/0x03) hold; any other file is a picture for the photo dial.
 */
public class WatchDialStore {

    public static final int GROUP_FILE = 0x14;
    public static final int GROUP_DIAL = 0x16;
    private static final int CAPACITY = 4 * 1024 * 1024;
    private static final int SLOTS = 4;

    /** A dial the watch holds. */
    public static final class Dial {
        public final long id;
        public final int slot;
        public final byte[] file;

        Dial(long id, int slot, byte[] file) {
            this.id = id;
            this.slot = slot;
            this.file = file;
        }
    }

    private final List<Dial> installed = new ArrayList<>();
    private final List<Long> builtIn = new ArrayList<>();
    private int width = 240;
    private int height = 240;
    private long currentDial;
    private byte[] photo;
    private int badChunks;
    private int badFiles;

    // the transfer in progress
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int total;
    private int nextIndex = 1;
    private int announcedLength = -1;
    private int announcedSlot = -1;

    /** The watch's screen, 240 x 240 unless set. */
    public WatchDialStore withScreen(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Dials the watch was built with; the first is shown until another is chosen. */
    public WatchDialStore withBuiltIn(long... ids) {
        for (long id : ids) {
            builtIn.add(id);
        }
        if (currentDial == 0 && ids.length > 0) {
            currentDial = ids[0];
        }
        return this;
    }

    public List<Dial> getInstalled() {
        return Collections.unmodifiableList(installed);
    }

    /** The last picture received for the photo dial. */
    public byte[] getPhoto() {
        return photo;
    }

    public int getBadChunks() {
        return badChunks;
    }

    public int getBadFiles() {
        return badFiles;
    }

    /** Answers one frame of group 0x14 or 0x16 through out. */
    public void answer(WatchFrames.Frame f, StandInWatch.Output out) {
        byte[] p = f.payload;
        byte[] reply;
        if (f.type == GROUP_FILE && f.command == 0x03 && p.length >= 8) {
            reply = chunk(p);
        } else if (f.type == GROUP_DIAL && f.command == 0x01) {
            if (out != null) {
                out.send(WatchFrames.build(f.type, 0x02, ByteBuffer.allocate(9).put((byte) 0).put((byte) 0)
                        .put((byte) 1).put((byte) 1).put((byte) 1).putInt((int) currentDial).array(), f.seq6(), f.seq7(), true));
                out.send(WatchFrames.build(f.type, 0x02, ByteBuffer.allocate(7).put((byte) 0).put((byte) 0x84)
                        .putShort((short) width).putShort((short) height).put((byte) 0).array(), f.seq6(), f.seq7(), true));
            }
            reply = dialInfo();
        } else if (f.type == GROUP_DIAL && f.command == 0x03 && p.length >= 6 && p[1] == 0) {
            long id = ByteBuffer.wrap(p, 2, 4).getInt() & 0xFFFFFFFFL;
            boolean known = builtIn.contains(id) || installed.stream().anyMatch(d -> d.id == id);
            if (known) {
                currentDial = id;
            }
            reply = new byte[]{(byte) (known ? 0 : 1)};
        } else if (f.type == GROUP_DIAL && f.command == 0x03 && p.length >= 7) {
            int length = ByteBuffer.wrap(p, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            boolean fits = length > 64 && length <= CAPACITY;
            announcedLength = fits ? length : -1;
            announcedSlot = fits ? p[2] & 0xFF : -1;
            reply = new byte[]{p[2], (byte) (fits ? 0 : 1)};
        } else {
            reply = new byte[0];
        }
        if (out != null) {
            out.send(WatchFrames.build(f.type, (f.command + 1) & 0xFF, reply, f.seq6(), f.seq7(), false));
        }
    }

    private byte[] chunk(byte[] p) {
        int total = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
        int index = ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
        int length = p[4] == 0 ? p[5] & 0xFF : (p[4] & 0xFF) | ((p[5] & 0xFF) << 8);
        int crc = ((p[6] & 0xFF) << 8) | (p[7] & 0xFF);
        int size = p.length - 8;
        if (index == 1) {
            incoming.reset();
            this.total = total;
            nextIndex = 1;
        }
        boolean ok = index == nextIndex && total == this.total && length == size
                && crc == WatchFrames.crc8(p, 8, size);
        if (ok) {
            incoming.write(p, 8, size);
            nextIndex++;
            if (index == total) {
                ok = finish(incoming.toByteArray());
            }
        } else {
            badChunks++;
        }
        return new byte[]{p[0], p[1], p[2], p[3], (byte) (ok ? 1 : 0)};
    }

    private boolean finish(byte[] file) {
        int announced = announcedLength;
        int slot = announcedSlot;
        announcedLength = -1;
        announcedSlot = -1;
        nextIndex = 1;
        boolean header = file.length > 64 && file[4] == 0x4A && file[5] == 0x4B && file[6] == 0x44 && file[7] == 0x5A;
        if (!header) {
            photo = file;
            return true;
        }
        ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        CRC32 crc = new CRC32();
        crc.update(file, 64, file.length - 64);
        if (b.getInt(0) != (int) crc.getValue() || b.getInt(8) != file.length
                || (announced >= 0 && announced != file.length)) {
            badFiles++;
            return false;
        }
        long id = b.getInt(20) & 0xFFFFFFFFL;
        for (int i = installed.size() - 1; i >= 0; i--) {
            if (installed.get(i).id == id || (slot >= 0 && installed.get(i).slot == slot)) {
                installed.remove(i);
            }
        }
        installed.add(new Dial(id, slot, file));
        currentDial = id;
        return true;
    }

    private byte[] dialInfo() {
        ByteBuffer b = ByteBuffer.allocate(9 + 4 * (builtIn.size() + installed.size()));
        b.put((byte) 0).put((byte) 0x81).put((byte) installed.size()).put((byte) builtIn.size())
                .put((byte) SLOTS).putInt((int) currentDial);
        for (long id : builtIn) {
            b.putInt((int) id);
        }
        for (Dial d : installed) {
            b.putInt((int) d.id);
        }
        return b.array();
    }
}
