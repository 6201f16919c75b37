/*
 * Reads and writes unsigned big-endian fields of 2, 3 and 4 bytes at a given offset in a byte
 * array. The put methods keep only the low bits of the value, so putUInt16 with 0x12345 writes
 * 0x23 0x45.
 */
package com.valbelia.bluetooth.utils;

/**
 * Big-endian (network order) field access used by the 0xBA packet header and frame head.
 */
public final class ByteOrderUtils {

    private ByteOrderUtils() {
    }

    public static void putUInt16(byte[] dst, int offset, int value) {
        dst[offset] = (byte) ((value >> 8) & 0xFF);
        dst[offset + 1] = (byte) (value & 0xFF);
    }

    public static int getUInt16(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }

    public static void putUInt24(byte[] dst, int offset, int value) {
        dst[offset] = (byte) ((value >> 16) & 0xFF);
        dst[offset + 1] = (byte) ((value >> 8) & 0xFF);
        dst[offset + 2] = (byte) (value & 0xFF);
    }

    public static int getUInt24(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 16) | ((src[offset + 1] & 0xFF) << 8) | (src[offset + 2] & 0xFF);
    }

    public static void putUInt32(byte[] dst, int offset, long value) {
        dst[offset] = (byte) ((value >> 24) & 0xFF);
        dst[offset + 1] = (byte) ((value >> 16) & 0xFF);
        dst[offset + 2] = (byte) ((value >> 8) & 0xFF);
        dst[offset + 3] = (byte) (value & 0xFF);
    }

    public static long getUInt32(byte[] src, int offset) {
        // The result is built from two 16-bit reads into a long, so it stays unsigned: bytes FF FF
        // FF FF give 4294967295, not -1.
        return ((long) getUInt16(src, offset) << 16) | getUInt16(src, offset + 2);
    }
}
