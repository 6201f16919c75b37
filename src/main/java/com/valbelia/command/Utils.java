package com.valbelia.command;

import com.valbelia.bluetooth.utils.Crc8;

/** Byte helpers of the command layer. */
public final class Utils {
    private Utils() {
    }

    /** CRC-8 of a frame body, as carried in bytes 4..5 of an 0xBA header. */
    public static int checksum(byte[] data) {
        return Crc8.checksum(data);
    }

    /**
     * A null array counts as empty, so concat(null, null) gives a new zero-length array, and the
     * result is always a new array.
     */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
