package com.tellatra.watchstandin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Stand-in watch for tests: the watch's side of the Oplayer firmware update (group 0x01), as the
 * app's app.bluetooth.OtaUpgrader drives it. Each frame's CRC-8 is checked on arrival
 * ({@link WatchFrames.Assembler} drops a bad one).
 * <pre>
 * 0xC0 [image header]                 -> 0xC1 [allowed 1][chunk size 4 BE][offset 4 BE]
 * 0xC2 [size 4 BE][offset 4 BE][data] -> 0xC3 [0 ok | 1 refused][next offset 4 BE]
 * 0xC5 [0]                            -> 0xC5 [0 installed | 1 image broken]
 * </pre>
 * The image header (the file's first bytes): [4..5] header length LE, [8..11] body length LE,
 * [12..15] CRC-32 of the body LE. The watch keeps what it received of an image: when the same
 * header is offered again, it answers with the offset it holds, so a cut-off update resumes.
 */
public class WatchOta {

    public static final int GROUP = 0x01;
    public static final int CHUNK = 512;

    private final StandInWatch.Output output;
    private byte[] header;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private int bodyLength;
    private long bodyCrc;
    private byte[] installed;
    private int firstOffset = -1;
    private int cutAt = -1;

    WatchOta(StandInWatch.Output output) {
        this.output = output;
    }

    /** The watch goes quiet (battery out, link lost) once it holds this many image bytes. */
    public WatchOta cutAt(int imageBytes) {
        cutAt = imageBytes;
        return this;
    }

    /** The image installed by the last complete update (header and body), or null. */
    public byte[] getInstalled() {
        return installed;
    }

    /** The offset of the first data chunk of the last update run (where it started or resumed). */
    public int getFirstOffset() {
        return firstOffset;
    }

    void onFrame(WatchFrames.Frame f, byte s6, byte s7) {
        byte[] p = f.payload;
        switch (f.command) {
            case 0xC0: {
                ByteBuffer h = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
                boolean ok = p.length >= 16 && (h.getShort(4) & 0xFFFF) == p.length;
                if (ok && !Arrays.equals(p, header)) {
                    header = p;
                    body.reset();
                    bodyLength = h.getInt(8);
                    bodyCrc = h.getInt(12) & 0xFFFFFFFFL;
                }
                firstOffset = -1;
                send(0xC1, ByteBuffer.allocate(9).put((byte) (ok ? 1 : 0)).putInt(CHUNK).putInt(held()).array(), s6, s7);
                return;
            }
            case 0xC2: {
                ByteBuffer d = ByteBuffer.wrap(p);
                int size = p.length >= 8 ? d.getInt(0) : -1;
                int offset = p.length >= 8 ? d.getInt(4) : -1;
                boolean ok = header != null && size == p.length - 8 && size <= CHUNK && offset == held()
                        && body.size() + size <= bodyLength;
                if (ok) {
                    if (firstOffset < 0) {
                        firstOffset = offset;
                    }
                    body.write(p, 8, size);
                    if (cutAt >= 0 && held() >= cutAt) {
                        cutAt = -1;
                        return;
                    }
                }
                send(0xC3, ByteBuffer.allocate(5).put((byte) (ok ? 0 : 1)).putInt(held()).array(), s6, s7);
                return;
            }
            case 0xC5: {
                byte[] image = body.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(image);
                boolean whole = header != null && image.length == bodyLength && crc.getValue() == bodyCrc;
                if (whole) {
                    installed = ByteBuffer.allocate(header.length + image.length).put(header).put(image).array();
                    header = null;
                    body.reset();
                }
                send(0xC5, new byte[]{(byte) (whole ? 0 : 1)}, s6, s7);
                return;
            }
            default:
                send(f.command + 1, new byte[0], s6, s7);
        }
    }

    /** Image bytes held so far: the header and the body received. */
    private int held() {
        return header == null ? 0 : header.length + body.size();
    }

    private void send(int command, byte[] payload, byte s6, byte s7) {
        output.send(WatchFrames.build(GROUP, command & 0xFF, payload, s6, s7, false));
    }
}
