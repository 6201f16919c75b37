package com.valbelia.bluetooth.utils;

/**
 * Running CRC of a watch-face file, as {@link Checksum} computes it (CRC-32 over everything after
 * the 4-byte CRC field).
 */
public class Crc extends Checksum {

    public Crc() {
    }

    public Crc(byte[] data, int offset, int length) {
        super(data, offset, length);
    }

    /** The CRC as the file stores it (the 32 bits as an int). */
    public int value() {
        // Narrowing keeps the 32 bits, so a CRC of 0x80000000 or more comes out negative, matching
        // ByteUtils.readCrc.
        return (int) getValue();
    }
}
