/*
 * Parses a received frame held in a byte array. The constructor decodes the 8-byte header into
 * final fields and, when at least 13 bytes are present, also decodes the 5-byte sub-header. The
 * synchronized getters getHeader, getData, getSubHeader and getPayload copy slices of that same
 * array on demand and cache each copy once it is complete. getData takes the bytes after the
 * header up to the header's payload length. getPayload takes the bytes after the sub-header up to
 * the sub-header's total length.
 */
package com.valbelia.command;

public class FrameHeader {
    private byte[] cachedHeader;
    private byte[] cachedSubHeader;
    private byte[] cachedData;
    private final byte[] raw;
    private static final int BIT_4 = 0x10;
    private static final int BIT_5 = 0x20;
    private static final int BIT_6 = 0x40;
    private static final int LOW_NIBBLE_MASK = 0x0F;
    private static final int SIX_BIT_MASK = 0x3F;
    private final int type;
    private final boolean keyed;
    private final boolean flagged;
    private final boolean streamed;
    private final int payloadLength;
    private final int sequence;
    private final int checksum;
    private final int index;
    private final int code;
    private final int kind;
    private static final int HEADER_SIZE = 8;

    /**
     * raw is kept as given rather than copied, and it must hold at least 8 bytes, since bytes 1 to
     * 7 are read unconditionally.
     */
    public FrameHeader(byte[] raw) {
        this.raw = raw;
        // bits 0–3: type
        this.type = raw[1] & LOW_NIBBLE_MASK;

        // bit 4
        this.keyed = (raw[1] & BIT_4) != 0;

        // bit 5
        this.flagged = (raw[1] & BIT_5) != 0;

        // bit 6
        this.streamed = (raw[1] & BIT_6) != 0;

        // bit 7 not used

        // bytes 2–3: payload length
        this.payloadLength = ByteSwap.BigEndianCodec.getUnsignedShortAt(raw, 2);

        // bytes 6–7: sequence number
        this.sequence = ByteSwap.BigEndianCodec.getUnsignedShortAt(raw, 6);

        // bytes 4–5: checksum
        this.checksum = ByteSwap.BigEndianCodec.getUnsignedShortAt(raw, 4);

        // Without all 13 bytes, the sub-header fields stay 0 instead of being read past the end of
        // the array.
        boolean hasSubHeader = raw.length >= HEADER_SIZE + SUB_HEADER_SIZE;

        // byte 8: index
        this.index = hasSubHeader ? (raw[8] & 0xFF) : 0;

        // byte 9: low 6 bits are the code
        this.code = hasSubHeader ? (raw[9] & SIX_BIT_MASK) : 0;

        // byte 10: kind
        this.kind = hasSubHeader ? (raw[10] & 0xFF) : 0;

        // bytes 11–12: total length
        this.totalLength = hasSubHeader ? ByteSwap.BigEndianCodec.getUnsignedShortAt(raw, 11) : 0;
    }

    public byte[] getRaw() {
        return raw;
    }


    public int getSequence() {
        return sequence;
    }


    public int getIndex() {
        return index;
    }

    public int getKind() {
        return kind;
    }

    private static final int SUB_HEADER_SIZE = 5;

    public synchronized byte[] getHeader() {
        if (cachedHeader != null){
            return cachedHeader;
        }
        byte[] rawDataBytes = getRaw();
        // A raw array under 8 bytes yields an empty header, which is cached like a full one, so
        // every later call returns the same array instance.
        if (rawDataBytes.length < HEADER_SIZE) {
            cachedHeader = new byte[0];
        } else {
            cachedHeader = new byte[HEADER_SIZE];
            System.arraycopy(rawDataBytes, 0, cachedHeader, 0, HEADER_SIZE);
        }
        return cachedHeader;
    }

    public synchronized byte[] getData() {
        if (cachedData != null){
            return cachedData;
        }
        byte[] rawDataBytes = getRaw();
        byte[] dataBytes;
        if (rawDataBytes.length < HEADER_SIZE) {
            dataBytes = new byte[0];
        } else {
            // At most payloadLength bytes are copied: with 20 raw bytes and a payload length of 10
            // this copies 10, but with 15 raw bytes it copies only 7.
            int leng = Math.min(rawDataBytes.length - HEADER_SIZE, getPayloadLength());
            dataBytes = new byte[leng];
            System.arraycopy(rawDataBytes, HEADER_SIZE, dataBytes, 0, leng);
        }
        // A short copy is not cached, so each later call copies again from raw; a complete copy is
        // shared by all later callers.
        if (dataBytes.length >= getPayloadLength()) {
            cachedData = dataBytes;
        }
        return dataBytes;
    }


    public synchronized byte[] getSubHeader() {
        if (cachedSubHeader != null) return cachedSubHeader;

        byte[] rawDataBytes = getRaw();
        byte[] dataBytes;

        if (rawDataBytes.length < HEADER_SIZE + SUB_HEADER_SIZE) {
            dataBytes = new byte[0];
        } else {
            dataBytes = new byte[SUB_HEADER_SIZE];
            System.arraycopy(rawDataBytes, HEADER_SIZE, dataBytes, 0, SUB_HEADER_SIZE);
        }

        // only cache if we actually got 5 bytes
        if (dataBytes.length == SUB_HEADER_SIZE) {
            cachedSubHeader = dataBytes;
        }

        return dataBytes;
    }

    private final int totalLength;

    public int getPayloadLength() {
        return payloadLength;
    }

    public int getTotalLength() {
        return totalLength;
    }



    public int getChecksum() {
        return checksum;
    }



    public boolean isStreamed() {
        return streamed;
    }

    public boolean isKeyed() {
        return keyed;
    }
    private byte[] cachedPayload;

    public synchronized byte[] getPayload() {
        if (cachedPayload != null) return cachedPayload;

        byte[] rawDataBytes = getRaw();
        byte[] dataBytes;

        int headerPlusSub = HEADER_SIZE + SUB_HEADER_SIZE;

        if (rawDataBytes.length < headerPlusSub) {
            dataBytes = new byte[0];
        } else {
            // Copying starts at offset 13: with 30 raw bytes and a total length of 10 it copies
            // 10, with 18 raw bytes only 5, and only the full copy is cached.
            int leng = Math.min(rawDataBytes.length - headerPlusSub, getTotalLength());
            dataBytes = new byte[leng];
            System.arraycopy(rawDataBytes, headerPlusSub, dataBytes, 0, leng);
        }

        if (dataBytes.length >= getTotalLength()) {
            cachedPayload = dataBytes;
        }

        return dataBytes;
    }


}
