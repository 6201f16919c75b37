package com.valbelia.bluetooth.utils;

import java.util.zip.CRC32;

/**
 * CRC-32 (the zip polynomial) of watch-face and background files; the file stores it in its first
 * 4 bytes and the sum covers the bytes after them.
 */
public class Checksum {

    private final CRC32 crc = new CRC32();

    public Checksum() {
    }

    public Checksum(byte[] data, int offset, int length) {
        update(data, offset, length);
    }

    /**
     * Updates accumulate, so a file can be summed in chunks in order. Returns this for chaining.
     */
    public Checksum update(byte[] data, int offset, int length) {
        crc.update(data, offset, length);
        return this;
    }

    public long getValue() {
        return crc.getValue();
    }

    /**
     * Same as getValue: the unsigned 32-bit CRC, 0..0xFFFFFFFF.
     */
    public long getChecksum() {
        return crc.getValue();
    }
}
