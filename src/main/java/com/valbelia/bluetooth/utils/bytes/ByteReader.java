package com.valbelia.bluetooth.utils.bytes;

import com.valbelia.bluetooth.utils.ByteOrderUtils;

/**
 * Reads unsigned big-endian fields from a payload, as the compat-info answers carry them.
 */
public final class ByteReader {

    private ByteReader() {
    }

    /**
     * High byte first, 0..65535: bytes 01 02 give 258.
     */
    public static int readUInt16(byte[] src, int offset) {
        return ByteOrderUtils.getUInt16(src, offset);
    }

    public static int readUInt24(byte[] src, int offset) {
        return ByteOrderUtils.getUInt24(src, offset);
    }
}
