package com.valbelia.bluetooth.utils;

/**
 * Class to calculate 8-bit CRC.
 */
public class Crc8 {
    
    /**
     * Mask of the XOR value.
     */
    public static final int MASK = 0xFF;

    /**
     * Pre-calculated lookup table.
     */
    private static final byte[] CRC_TABLE = new byte[]{
            0x00, 0x64, (byte) 0xC8, (byte) 0xAC,
            (byte) 0xE1, (byte) 0x85, 0x29, 0x4D,
            (byte) 0xB3, (byte) 0xD7, 0x7B, 0x1F,
            0x52, 0x36, (byte) 0x9A, (byte) 0xFE,
            0x17, 0x73, (byte) 0xDF, (byte) 0xBB,
            (byte) 0xF6, (byte) 0x92, 0x3E, 0x5A,
            (byte) 0xA4, (byte) 0xC0, 0x6C, 0x08,
            0x45, 0x21, (byte) 0x8D, (byte) 0xE9,
            0x2E, 0x4A, (byte) 0xE6, (byte) 0x82,
            (byte) 0xCF, (byte) 0xAB, 0x07, 0x63,
            (byte) 0x9D, (byte) 0xF9, 0x55, 0x31,
            0x7C, 0x18, (byte) 0xB4, (byte) 0xD0,
            0x39, 0x5D, (byte) 0xF1, (byte) 0x95,
            (byte) 0xD8, (byte) 0xBC, 0x10, 0x74,
            (byte) 0x8A, (byte) 0xEE, 0x42, 0x26,
            0x6B, 0x0F, (byte) 0xA3, (byte) 0xC7,
            0x5C, 0x38, (byte) 0x94, (byte) 0xF0,
            (byte) 0xBD, (byte) 0xD9, 0x75, 0x11,
            (byte) 0xEF, (byte) 0x8B, 0x27, 0x43,
            0x0E, 0x6A, (byte) 0xC6, (byte) 0xA2,
            0x4B, 0x2F, (byte) 0x83, (byte) 0xE7,
            (byte) 0xAA, (byte) 0xCE, 0x62, 0x06,
            (byte) 0xF8, (byte) 0x9C, 0x30, 0x54,
            0x19, 0x7D, (byte) 0xD1, (byte) 0xB5,
            0x72, 0x16, (byte) 0xBA, (byte) 0xDE,
            (byte) 0x93, (byte) 0xF7, 0x5B, 0x3F,
            (byte) 0xC1, (byte) 0xA5, 0x09, 0x6D,
            0x20, 0x44, (byte) 0xE8, (byte) 0x8C,
            0x65, 0x01, (byte) 0xAD, (byte) 0xC9,
            (byte) 0x84, (byte) 0xE0, 0x4C, 0x28,
            (byte) 0xD6, (byte) 0xB2, 0x1E, 0x7A,
            0x37, 0x53, (byte) 0xFF, (byte) 0x9B,
            (byte) 0xB8, (byte) 0xDC, 0x70, 0x14,
            0x59, 0x3D, (byte) 0x91, (byte) 0xF5,
            0x0B, 0x6F, (byte) 0xC3, (byte) 0xA7,
            (byte) 0xEA, (byte) 0x8E, 0x22, 0x46,
            (byte) 0xAF, (byte) 0xCB, 0x67, 0x03,
            0x4E, 0x2A, (byte) 0x86, (byte) 0xE2,
            0x1C, 0x78, (byte) 0xD4, (byte) 0xB0,
            (byte) 0xFD, (byte) 0x99, 0x35, 0x51,
            (byte) 0x96, (byte) 0xF2, 0x5E, 0x3A,
            0x77, 0x13, (byte) 0xBF, (byte) 0xDB,
            0x25, 0x41, (byte) 0xED, (byte) 0x89,
            (byte) 0xC4, (byte) 0xA0, 0x0C, 0x68,
            (byte) 0x81, (byte) 0xE5, 0x49, 0x2D,
            0x60, 0x04, (byte) 0xA8, (byte) 0xCC,
            0x32, 0x56, (byte) 0xFA, (byte) 0x9E,
            (byte) 0xD3, (byte) 0xB7, 0x1B, 0x7F,
            (byte) 0xE4, (byte) 0x80, 0x2C, 0x48,
            0x05, 0x61, (byte) 0xCD, (byte) 0xA9,
            0x57, 0x33, (byte) 0x9F, (byte) 0xFB,
            (byte) 0xB6, (byte) 0xD2, 0x7E, 0x1A,
            (byte) 0xF3, (byte) 0x97, 0x3B, 0x5F,
            0x12, 0x76, (byte) 0xDA, (byte) 0xBE,
            0x40, 0x24, (byte) 0x88, (byte) 0xEC,
            (byte) 0xA1, (byte) 0xC5, 0x69, 0x0D,
            (byte) 0xCA, (byte) 0xAE, 0x02, 0x66,
            0x2B, 0x4F, (byte) 0xE3, (byte) 0x87,
            0x79, 0x1D, (byte) 0xB1, (byte) 0xD5,
            (byte) 0x98, (byte) 0xFC, 0x50, 0x34,
            (byte) 0xDD, (byte) 0xB9, 0x15, 0x71,
            0x3C, 0x58, (byte) 0xF4, (byte) 0x90,
            0x6E, 0x0A, (byte) 0xA6, (byte) 0xC2,
            (byte) 0x8F, (byte) 0xEB, 0x47, 0x23
    };

    /**
     * Current CRC value.
     */
    private int crc;

    /**
     * Construct a CRC-8 calculator with an initial XOR value
     * of <code>0xFF</code>.
     */
    public Crc8() {
        // The value starts at 0xFF, so leading zero bytes still change the result.
        crc = MASK;
    }

    /**
     * Construct a CRC-8 calculator with an initial XOR value
     * of <code>0xFF</code> and update it with the <code>buf</code>
     * content.
     *
     * @param buf the bytes to calculate CRC from.
     */
    public Crc8(byte[] buf) {
        this(buf, 0);
    }

    /**
     * Construct a CRC-8 calculator with an initial XOR value
     * of <code>0xFF</code> and update it with the <code>buf</code>
     * content from the <code>off</code> position with the
     * <code>buf.length - off</code> length.
     *
     * @param buf the bytes to calculate CRC from.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     */
    public Crc8(byte[] buf, int off) {
        this(buf, off, buf.length - off);
    }

    /**
     * Construct a CRC-8 calculator with an initial XOR value
     * of <code>0xFF</code> and update it with the <code>buf</code>
     * content from the array <code>buf</code> beginning at offset <code>off</code>
     * and continuing for <code>len</code> bytes.
     *
     * @param buf the bytes to calculate CRC from.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     * @param len the number of bytes to update CRC with.
     */
    public Crc8(byte[] buf, int off, int len) {
        crc = MASK;
        update(buf, off, len);
    }

    /**
     * Static shortcut to calculate the CRC-8 value of the <code>buf</code>
     * content.
     *
     * @param buf the bytes to calculate CRC from.
     * @return the calculated CRC-8 value.
     */
    public static int checksum(byte[] buf) {
        return checksum(buf, 0);
    }

    /**
     * Static shortcut to calculate the CRC-8 value of the <code>buf</code>
     * content from the <code>off</code> position with the
     * <code>buf.length - off</code> length.
     *
     * @param buf the bytes to calculate CRC from.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     * @return the calculated CRC-8 value.
     */
    public static int checksum(byte[] buf, int off) {
        return checksum(buf, off, buf.length - off);
    }

    /**
     * Static shortcut to calculate the CRC-8 value of the <code>buf</code>
     * content from the array <code>buf</code> beginning at offset <code>off</code>
     * and continuing for <code>len</code> bytes.
     *
     * @param buf the bytes to calculate CRC from.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     * @param len the number of bytes to update CRC with.
     * @return the calculated CRC-8 value.
     */
    public static int checksum(byte[] buf, int off, int len) {
        // Each call starts from a fresh instance, so no state carries over between calls.
        return (new Crc8()).update(buf, off, len).getValue();
    }

    /**
     * Returns the current CRC-8 value.
     *
     * @return the current CRC-8 value.
     */
    public int getValue() {
        return crc;
    }

    /**
     * Updates the current CRC-8 value with the <code>buf</code>
     * content.
     *
     * @param buf the bytes to update CRC with.
     * @return a reference to this updated object.
     */
    public Crc8 update(byte[] buf) {
        return update(buf, 0);
    }

    /**
     * Updates the current CRC-8 value with the <code>buf</code>
     * content from the <code>off</code> position with the
     * <code>buf.length - off</code> length.
     *
     * @param buf the bytes to update CRC with.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     * @return a reference to this updated object.
     */
    public Crc8 update(byte[] buf, int off) {
        return update(buf, off, buf.length - off);
    }

    /**
     * Updates the current CRC-8 value with the <code>buf</code>
     * content from the array <code>buf</code> beginning at offset <code>off</code>
     * and continuing for <code>len</code> bytes.
     *
     * @param buf the bytes to update CRC with.
     * @param off the start offset in array <code>buf</code> at which the data is read.
     * @param len the number of bytes to update CRC with.
     * @return a reference to this updated object.
     */
    public Crc8 update(byte[] buf, int off, int len) {
        // An out-of-range or null buffer leaves the CRC unchanged instead of throwing.
        if (buf != null && off >= 0 && len >= 0 && off + len <= buf.length) {
            for (int i = off, stop = off + len; i < stop; i++)
                crc = CRC_TABLE[(crc ^ buf[i]) & MASK] & MASK;
        }
        return this;
    }

}
