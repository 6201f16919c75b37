package com.valbelia.bluetooth.utils;

/**
 * Byte-field helpers of the SDK.
 * <ul>
 * <li>The static read and write methods access watch-face file headers, which are little-endian.</li>
 * <li>{@link #INSTANCE} reads and writes protocol payload fields, which are big-endian like the
 * 0xBA packet header.</li>
 * <li>{@link LittleEndian}, {@link BigEndian}: explicit byte order.</li>
 * <li>{@link ByteWriter}, {@link RequestWriter}, {@link ByteOrderUtils}: big-endian writers used by
 * the dial and flash transfers.</li>
 * </ul>
 */
public final class ByteUtils {

    /**
     * INSTANCE has no state. It exists so the big-endian payload methods can be called as
     * ByteUtils.INSTANCE.x.
     */
    public static final ByteUtils INSTANCE = new ByteUtils();

    private ByteUtils() {
    }

    // ---- little-endian file header fields ----

    /** The file CRC is the first 4 bytes of a watch-face header. */
    public static int readCrc(byte[] src) {
        // The result is a signed int, so a CRC with its top bit set reads negative. Compare it
        // with Crc.value(), not with Checksum.getValue().
        return readInt(src, 0);
    }

    public static int readInt(byte[] src, int offset) {
        // Narrowing keeps all 32 bits, so the bytes FF FF FF FF read as -1.
        return (int) LittleEndian.getUInt32(src, offset);
    }

    public static long readUnsignedInt(byte[] src, int offset) {
        return LittleEndian.getUInt32(src, offset);
    }

    public static int readShort(byte[] src, int offset) {
        // The cast to short sign-extends: bytes 00 80 (0x8000) return -32768.
        return (short) LittleEndian.getUInt16(src, offset);
    }

    /**
     * Always reads at offset 0; the result is 0..65535.
     */
    public static int readUnsignedShort(byte[] src) {
        return LittleEndian.getUInt16(src, 0);
    }

    /** Writes the value into the first 4 bytes of dst. */
    public static void writeUnsignedInt(byte[] dst, long value) {
        // Low byte first: 0x11223344 writes 44 33 22 11.
        LittleEndian.putUInt32(dst, 0, value);
    }

    public static void writeShort(byte[] dst, int offset, int value) {
        LittleEndian.putUInt16(dst, offset, value);
    }

    // ---- big-endian payload fields (used as ByteUtils.INSTANCE.x) ----

    /** The first two payload bytes: the answered command prefix. */
    public int readPrefix(byte[] src) {
        return BigEndian.getUInt16(src, 0);
    }

    /**
     * Masking keeps the byte unsigned: 0xFF gives 255, not -1.
     */
    public short getUInt8(byte[] src, int offset) {
        return (short) (src[offset] & 0xFF);
    }

    public int getUInt16(byte[] src, int offset) {
        return BigEndian.getUInt16(src, offset);
    }

    public int getUInt24(byte[] src, int offset) {
        return BigEndian.getUInt24(src, offset);
    }

    public int getInt32(byte[] src, int offset) {
        // Same bits as getUInt32, read as signed: 80 00 00 00 gives Integer.MIN_VALUE.
        return (int) BigEndian.getUInt32(src, offset);
    }

    public long getUInt32(byte[] src, int offset) {
        return BigEndian.getUInt32(src, offset);
    }

    public void putInt8(byte[] dst, int offset, int value) {
        // Only the low 8 bits are kept, so 256 writes 0.
        dst[offset] = (byte) value;
    }

    public void putInt16(byte[] dst, int offset, int value) {
        BigEndian.putUInt16(dst, offset, value);
    }

    public void putInt32(byte[] dst, int offset, long value) {
        BigEndian.putUInt32(dst, offset, value);
    }

    public static final class LittleEndian {
        private LittleEndian() {
        }

        public static int getUInt16(byte[] src, int offset) {
            return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
        }

        public static int getUInt24(byte[] src, int offset) {
            return getUInt16(src, offset) | ((src[offset + 2] & 0xFF) << 16);
        }

        public static long getUInt32(byte[] src, int offset) {
            // Byte 3 is shifted as a long, so the result is never negative.
            return (getUInt24(src, offset) & 0xFFFFFFL) | ((long) (src[offset + 3] & 0xFF) << 24);
        }

        public static void putUInt16(byte[] dst, int offset, int value) {
            // The byte casts drop everything above the low 16 bits.
            dst[offset] = (byte) value;
            dst[offset + 1] = (byte) (value >> 8);
        }

        public static void putUInt24(byte[] dst, int offset, int value) {
            putUInt16(dst, offset, value);
            dst[offset + 2] = (byte) (value >> 16);
        }

        public static void putUInt32(byte[] dst, int offset, long value) {
            // Bytes 0-2 come from the low 24 bits of the int; byte 3 is taken from the long.
            putUInt24(dst, offset, (int) value);
            dst[offset + 3] = (byte) (value >> 24);
        }
    }

    public static final class BigEndian {
        private BigEndian() {
        }

        public static int getUInt16(byte[] src, int offset) {
            // The fully qualified name is needed: inside ByteUtils, the simple name ByteOrderUtils
            // means the nested class declared below, not the top-level one.
            return com.valbelia.bluetooth.utils.ByteOrderUtils.getUInt16(src, offset);
        }

        public static int getUInt24(byte[] src, int offset) {
            return com.valbelia.bluetooth.utils.ByteOrderUtils.getUInt24(src, offset);
        }

        public static long getUInt32(byte[] src, int offset) {
            return com.valbelia.bluetooth.utils.ByteOrderUtils.getUInt32(src, offset);
        }

        public static void putUInt16(byte[] dst, int offset, int value) {
            com.valbelia.bluetooth.utils.ByteOrderUtils.putUInt16(dst, offset, value);
        }

        public static void putUInt32(byte[] dst, int offset, long value) {
            com.valbelia.bluetooth.utils.ByteOrderUtils.putUInt32(dst, offset, value);
        }
    }

    /** Big-endian writer: the high byte goes first (an ARGB pixel is written alpha first). */
    public static final class ByteWriter {
        private ByteWriter() {
        }

        public static void putInt16(byte[] dst, int offset, int value) {
            BigEndian.putUInt16(dst, offset, value);
        }

        public static void putInt32(byte[] dst, int offset, long value) {
            BigEndian.putUInt32(dst, offset, value);
        }

        public static void writeShort(byte[] dst, int offset, int value) {
            BigEndian.putUInt16(dst, offset, value);
        }

        public static void writeInt(byte[] dst, int offset, long value) {
            BigEndian.putUInt32(dst, offset, value);
        }

        /** Writes the value into the first 4 bytes of dst. */
        public static void writeInt(byte[] dst, long value) {
            // Always writes at offset 0, as do writeUInt32 and RequestWriter.writeInt.
            BigEndian.putUInt32(dst, 0, value);
        }

        public static void writeUInt16At(byte[] dst, int offset, int value) {
            BigEndian.putUInt16(dst, offset, value);
        }

        public static void writeUInt32At(byte[] dst, int offset, long value) {
            BigEndian.putUInt32(dst, offset, value);
        }

        /** Writes the value into the first 4 bytes of dst. */
        public static void writeUInt32(byte[] dst, long value) {
            BigEndian.putUInt32(dst, 0, value);
        }
    }

    /** Writes request payload fields (big-endian, from the start of the payload). */
    public static final class RequestWriter {
        private RequestWriter() {
        }

        public static void writeInt(byte[] dst, long value) {
            BigEndian.putUInt32(dst, 0, value);
        }
    }

    /** Big-endian 16-bit access used by the image encoder and the flash-data answers. */
    public static final class ByteOrderUtils {
        private ByteOrderUtils() {
        }

        /**
         * This nested class shares its simple name with
         * com.valbelia.bluetooth.utils.ByteOrderUtils. Which one an import picks decides the
         * methods available.
         */
        public static void putInt16(byte[] dst, int offset, int value) {
            BigEndian.putUInt16(dst, offset, value);
        }

        public static int readUInt16(byte[] src, int offset) {
            return BigEndian.getUInt16(src, offset);
        }
    }
}
