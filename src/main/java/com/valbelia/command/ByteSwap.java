/*
 * Converts between Java primitives and fixed-width byte sequences inside a caller's byte array, in
 * either byte order, and reverses byte order within primitives. BigEndianCodec puts the most
 * significant byte at the given offset and LittleEndianCodec puts the least significant byte
 * there, so a value written by one codec reads back unchanged only through the same codec. All
 * methods are static and keep no state. The offset-free variants work at offset 0. The At variants
 * index the array directly, so an array too short for the width raises
 * ArrayIndexOutOfBoundsException. The top-level reverseBytes methods back every swap variant,
 * which turns a value read in one order into the other.
 */
package com.valbelia.command;

// Byte-order helpers. The get/put/set variants delegate to the read/write ones.
public class ByteSwap {
    /**
     * Multi-byte values occupy offsets pos through pos+width-1, with the most significant byte at
     * pos.
     */
    public static class BigEndianCodec {
        public static byte readByte(byte[] bytes) {
            return readByteAt(bytes, 0);
        }

        public static byte readByteAt(byte[] buffer, int pos) {
            return buffer[pos];
        }

        public static int readInt(byte[] bytes) {
            return readIntAt(bytes, 0);
        }

        /**
         * Each byte is masked with 255 before shifting so its sign extension cannot fill the
         * higher bits; bytes 12 34 56 78 give 0x12345678, and FF FF FF FE give -2 because bit 31
         * lands in the sign.
         */
        public static int readIntAt(byte[] buffer, int pos) {
            return ((buffer[pos + 0] & 255) << 24) | ((buffer[pos + 1] & 255) << 16) | ((buffer[pos + 2] & 255) << 8) | (buffer[pos + 3] & 255);
        }

        public static int getInt(byte[] bytes) {
            return getIntAt(bytes, 0);
        }

        public static int getIntAt(byte[] buffer, int pos) {
            return readIntAt(buffer, pos);
        }

        public static int readMedium(byte[] bytes) {
            return readMediumAt(bytes, 0);
        }

        // The most significant byte is not masked, so the result is sign-extended.
        public static int readMediumAt(byte[] buffer, int pos) {
            // Bytes FF FF FE give -2 and 7F FF FF give 8388607; only the two lower bytes are
            // masked.
            return (buffer[pos + 0] << 16) | ((buffer[pos + 1] & 255) << 8) | (buffer[pos + 2] & 255);
        }

        public static int getMedium(byte[] bytes) {
            return getMediumAt(bytes, 0);
        }

        public static int getMediumAt(byte[] buffer, int pos) {
            return readMediumAt(buffer, pos);
        }

        public static long readLong(byte[] bytes) {
            return readLongAt(bytes, 0);
        }

        public static long readLongAt(byte[] buffer, int pos) {
            // The long literal 255L makes every shift 64-bit; with an int operand a shift of 56
            // would be taken modulo 32. Bytes 01 02 03 04 05 06 07 08 read as 0x0102030405060708.
            return ((buffer[pos + 0] & 255L) << 56) | ((buffer[pos + 1] & 255L) << 48) | ((buffer[pos + 2] & 255L) << 40) | ((buffer[pos + 3] & 255L) << 32) | ((buffer[pos + 4] & 255L) << 24) | ((buffer[pos + 5] & 255L) << 16) | ((buffer[pos + 6] & 255L) << 8) | (buffer[pos + 7] & 255L);
        }

        public static long getLong(byte[] bytes) {
            return getLongAt(bytes, 0);
        }

        public static long getLongAt(byte[] buffer, int pos) {
            return readLongAt(buffer, pos);
        }

        public static short readShort(byte[] bytes) {
            return readShortAt(bytes, 0);
        }

        public static short readShortAt(byte[] buffer, int pos) {
            // The bytes are combined as an int and the cast keeps the low 16 bits, so bytes 80 01
            // give -32767 rather than 32769.
            return (short) (((buffer[pos + 0] & 255) << 8) | (buffer[pos + 1] & 255));
        }

        public static short getShort(byte[] bytes) {
            return getShortAt(bytes, 0);
        }

        public static short getShortAt(byte[] buffer, int pos) {
            return readShortAt(buffer, pos);
        }

        public static short readUnsignedByte(byte[] bytes) {
            return getUnsignedByteAt(bytes, 0);
        }

        public static short getUnsignedByteAt(byte[] buffer, int pos) {
            return readUnsignedByteAt(buffer, pos);
        }

        public static short readUnsignedByteAt(byte[] buffer, int pos) {
            // The 255 mask drops the byte's sign, so the result lies in 0..255 even though it is
            // held in a short; byte FF reads as 255.
            return (short) (0 | (buffer[pos + 0] & 255));
        }

        public static long readUnsignedInt(byte[] bytes) {
            return readUnsignedIntAt(bytes, 0);
        }

        public static long getUnsignedInt(byte[] bytes) {
            return getUnsignedIntAt(bytes, 0);
        }

        public static long getUnsignedIntAt(byte[] buffer, int pos) {
            return readUnsignedIntAt(buffer, pos);
        }

        public static long readUnsignedIntAt(byte[] buffer, int pos) {
            // The int from readIntAt is widened with sign extension and then masked to its low 32
            // bits, giving 0..4294967295; bytes FF FF FF FE give 4294967294 instead of -2.
            return readIntAt(buffer, pos) & 4294967295L;
        }

        public static int readUnsignedMedium(byte[] bytes) {
            return readUnsignedMediumAt(bytes, 0);
        }

        public static int getUnsignedMedium(byte[] bytes) {
            return getUnsignedMediumAt(bytes, 0);
        }

        public static int getUnsignedMediumAt(byte[] buffer, int pos) {
            return readUnsignedMediumAt(buffer, pos);
        }

        public static int readUnsignedMediumAt(byte[] buffer, int pos) {
            // Masking the sign-extended medium with 16777215 keeps 24 bits, so FF FF FE gives
            // 16777214.
            return readMediumAt(buffer, pos) & 16777215;
        }

        public static int readUnsignedShort(byte[] bytes) {
            return readUnsignedShortAt(bytes, 0);
        }

        public static int getUnsignedShort(byte[] bytes) {
            return getUnsignedShortAt(bytes, 0);
        }

        public static int getUnsignedShortAt(byte[] buffer, int pos) {
            return readUnsignedShortAt(buffer, pos);
        }

        public static int readUnsignedShortAt(byte[] buffer, int pos) {
            // Bytes 80 01 read as -32767 through readShortAt and become 32769 after the mask.
            return readShortAt(buffer, pos) & 65535;
        }

        public static void writeByte(byte[] bytes, byte byt) {
            writeByteAt(bytes, 0, byt);
        }

        public static void writeByteAt(byte[] buffer, int pos, byte byt) {
            buffer[pos + 0] = byt;
        }

        public static void writeInt(byte[] bytes, int val) {
            writeIntAt(bytes, 0, val);
        }

        public static void writeIntAt(byte[] buffer, int pos, int val) {
            // The unsigned shift and mask each pick one byte, most significant first, so
            // 0x01020304 becomes 01 02 03 04. Writes run upward from pos, so if the array ends
            // between pos and pos+3, the lower offsets are already overwritten when the exception
            // is raised.
            buffer[pos + 0] = (byte) ((val >>> 24) & 255);
            buffer[pos + 1] = (byte) ((val >>> 16) & 255);
            buffer[pos + 2] = (byte) ((val >>> 8) & 255);
            buffer[pos + 3] = (byte) ((val >>> 0) & 255);
        }

        public static void putInt(byte[] bytes, int val) {
            putIntAt(bytes, 0, val);
        }

        public static void putIntAt(byte[] buffer, int pos, int val) {
            writeIntAt(buffer, pos, val);
        }

        public static void writeMedium(byte[] bytes, int val) {
            putMediumAt(bytes, 0, val);
        }

        public static void putMediumAt(byte[] buffer, int pos, int val) {
            writeMediumAt(buffer, pos, val);
        }

        public static void writeMediumAt(byte[] buffer, int pos, int val) {
            // Only the low 24 bits of val are stored and the top byte is dropped, so 0x12345678
            // writes 34 56 78 and reads back through readMediumAt as 0x345678.
            buffer[pos + 0] = (byte) ((val >>> 16) & 255);
            buffer[pos + 1] = (byte) ((val >>> 8) & 255);
            buffer[pos + 2] = (byte) ((val >>> 0) & 255);
        }

        public static void writeLong(byte[] bytes, long val) {
            writeLongAt(bytes, 0, val);
        }

        public static void writeLongAt(byte[] buffer, int pos, long val) {
            // The shift amounts 56 down to 0 each isolate one byte of the long. As in writeIntAt,
            // writes proceed upward from pos, so a short array is partly overwritten before the
            // exception.
            buffer[pos + 0] = (byte) ((val >>> 56) & 255);
            buffer[pos + 1] = (byte) ((val >>> 48) & 255);
            buffer[pos + 2] = (byte) ((val >>> 40) & 255);
            buffer[pos + 3] = (byte) ((val >>> 32) & 255);
            buffer[pos + 4] = (byte) ((val >>> 24) & 255);
            buffer[pos + 5] = (byte) ((val >>> 16) & 255);
            buffer[pos + 6] = (byte) ((val >>> 8) & 255);
            buffer[pos + 7] = (byte) ((val >>> 0) & 255);
        }

        public static void putLong(byte[] bytes, long val) {
            putLongAt(bytes, 0, val);
        }

        public static void putLongAt(byte[] buffer, int pos, long val) {
            writeLongAt(buffer, pos, val);
        }

        public static void setLong(byte[] bytes, long val) {
            setLongAt(bytes, 0, val);
        }

        public static void setLongAt(byte[] buffer, int pos, long val) {
            writeLongAt(buffer, pos, val);
        }

        public static void writeShort(byte[] bytes, short val) {
            writeShortAt(bytes, 0, val);
        }

        public static void writeShortAt(byte[] buffer, int pos, short val) {
            // val is promoted to int with sign extension before the shift, and the 255 mask
            // discards the extra ones, so (short) 0x8001 writes 80 01.
            buffer[pos + 0] = (byte) ((val >>> 8) & 255);
            buffer[pos + 1] = (byte) ((val >>> 0) & 255);
        }

        public static void putShort(byte[] bytes, short val) {
            putShortAt(bytes, 0, val);
        }

        public static void putShortAt(byte[] buffer, int pos, short val) {
            writeShortAt(buffer, pos, val);
        }

        public static void writeUnsignedByte(byte[] bytes, short val) {
            writeUnsignedByteAt(bytes, 0, val);
        }

        public static void writeUnsignedByteAt(byte[] buffer, int pos, short val) {
            // Only the low 8 bits of val are stored, with no range check, so 300 writes 2C and -1
            // writes FF.
            buffer[pos] = (byte) (val & 255);
        }

        public static void setUnsignedByte(byte[] bytes, short val) {
            setUnsignedByteAt(bytes, 0, val);
        }

        public static void setUnsignedByteAt(byte[] buffer, int pos, short val) {
            writeUnsignedByteAt(buffer, pos, val);
        }

        public static void putUnsignedByteAt(byte[] buffer, int pos, int val) {
            // The int is cast to short before masking; both steps keep the low 8 bits, so an int
            // of 300 still writes 2C.
            writeUnsignedByteAt(buffer, pos, (short) val);
        }

        public static void writeUnsignedShort(byte[] bytes, int val) {
            writeUnsignedShortAt(bytes, 0, val);
        }

        public static void writeUnsignedShortAt(byte[] buffer, int pos, int val) {
            // The mask and cast keep the low 16 bits, so 65535 writes FF FF and 70000 writes 11
            // 70, the bytes of 4464.
            writeShortAt(buffer, pos, (short) (val & 65535));
        }

        public static void putUnsignedShort(byte[] bytes, int val) {
            putUnsignedShortAt(bytes, 0, val);
        }

        public static void putUnsignedShortAt(byte[] buffer, int pos, int val) {
            writeUnsignedShortAt(buffer, pos, val);
        }

        public static void writeUnsignedMedium(byte[] bytes, int val) {
            writeUnsignedMediumAt(bytes, 0, val);
        }

        public static void writeUnsignedMediumAt(byte[] buffer, int pos, int val) {
            // The 24-bit mask gives the same bytes that writeMediumAt would store on its own;
            // 0x01FFFFFF writes FF FF FF.
            writeMediumAt(buffer, pos, val & 16777215);
        }

        public static void putUnsignedMedium(byte[] bytes, int val) {
            putUnsignedMediumAt(bytes, 0, val);
        }

        public static void putUnsignedMediumAt(byte[] buffer, int pos, int val) {
            writeUnsignedMediumAt(buffer, pos, val);
        }

        public static void writeUnsignedInt(byte[] bytes, int val) {
            // The int is widened to long with sign extension and masked back to 32 bits in
            // writeUnsignedIntAt, so the bytes match writeInt; -1 writes FF FF FF FF.
            writeUnsignedIntAt(bytes, 0, (long) val);
        }

        public static void writeUnsignedIntAt(byte[] buffer, int pos, long val) {
            // Values above 4294967295 lose their higher bits, so 4294967296 writes 00 00 00 00.
            writeIntAt(buffer, pos, (int) (val & 4294967295L));
        }

        public static void putUnsignedInt(byte[] bytes, long val) {
            putUnsignedIntAt(bytes, 0, val);
        }

        public static void putUnsignedIntAt(byte[] buffer, int pos, long val) {
            writeUnsignedIntAt(buffer, pos, val);
        }

        public static byte[] encodeInt(int val) {
            // A new array of exactly four bytes is filled from offset 0 and returned; encodeLong
            // and encodeShort do the same with eight and two bytes.
            byte[] buffer = new byte[4];
            writeInt(buffer, val);
            return buffer;
        }

        public static byte[] encodeLong(long val) {
            byte[] buffer = new byte[8];
            writeLong(buffer, val);
            return buffer;
        }

        public static byte[] encodeShort(short val) {
            byte[] buffer = new byte[2];
            writeShort(buffer, val);
            return buffer;
        }
    }

    /**
     * Mirrors BigEndianCodec: multi-byte values put the least significant byte at pos and the most
     * significant at pos+width-1, and every multi-byte read and write uses the reversed offsets.
     */
    public static class LittleEndianCodec {
        public static byte readByte(byte[] bytes) {
            return readByteAt(bytes, 0);
        }

        public static byte readByteAt(byte[] buffer, int pos) {
            return buffer[pos + 0];
        }

        public static int readInt(byte[] bytes) {
            return readIntAt(bytes, 0);
        }

        public static int readIntAt(byte[] buffer, int pos) {
            // Bytes 78 56 34 12 read as 0x12345678; each byte is masked with 255 before shifting,
            // as in the big-endian reader.
            return ((buffer[pos + 3] & 255) << 24) | ((buffer[pos + 2] & 255) << 16) | ((buffer[pos + 1] & 255) << 8) | (buffer[pos + 0] & 255);
        }

        public static int getInt(byte[] bytes) {
            return getIntAt(bytes, 0);
        }

        public static int getIntAt(byte[] buffer, int pos) {
            return readIntAt(buffer, pos);
        }

        public static int readMedium(byte[] bytes) {
            return readMediumAt(bytes, 0);
        }

        // The most significant byte is not masked, so the result is sign-extended.
        public static int readMediumAt(byte[] buffer, int pos) {
            // The sign comes from the byte at pos+2, the highest offset, so bytes FE FF FF give
            // -2.
            return (buffer[pos + 2] << 16) | ((buffer[pos + 1] & 255) << 8) | (buffer[pos + 0] & 255);
        }

        public static int getMedium(byte[] bytes) {
            return getMediumAt(bytes, 0);
        }

        public static int getMediumAt(byte[] buffer, int pos) {
            return readMediumAt(buffer, pos);
        }

        public static long readLong(byte[] bytes) {
            return readLongAt(bytes, 0);
        }

        public static long readLongAt(byte[] buffer, int pos) {
            // Bytes are taken from pos+7 down to pos in order of significance, using 255L so the
            // shifts are 64-bit; 08 07 06 05 04 03 02 01 reads as 0x0102030405060708.
            return ((buffer[pos + 7] & 255L) << 56) | ((buffer[pos + 6] & 255L) << 48) | ((buffer[pos + 5] & 255L) << 40) | ((buffer[pos + 4] & 255L) << 32) | ((buffer[pos + 3] & 255L) << 24) | ((buffer[pos + 2] & 255L) << 16) | ((buffer[pos + 1] & 255L) << 8) | (buffer[pos + 0] & 255L);
        }

        public static long getLong(byte[] bytes) {
            return getLongAt(bytes, 0);
        }

        public static long getLongAt(byte[] buffer, int pos) {
            return readLongAt(buffer, pos);
        }

        public static short readShort(byte[] bytes) {
            return readShortAt(bytes, 0);
        }

        public static short readShortAt(byte[] buffer, int pos) {
            // Bytes 01 80 give -32767 after the cast to short, and readUnsignedShortAt turns that
            // into 32769.
            return (short) (((buffer[pos + 1] & 255) << 8) | (buffer[pos + 0] & 255));
        }

        public static short getShort(byte[] bytes) {
            return getShortAt(bytes, 0);
        }

        public static short getShortAt(byte[] buffer, int pos) {
            return readShortAt(buffer, pos);
        }

        public static short readUnsignedByte(byte[] bytes) {
            return getUnsignedByteAt(bytes, 0);
        }

        public static short getUnsignedByteAt(byte[] buffer, int pos) {
            return readUnsignedByteAt(buffer, pos);
        }

        public static short readUnsignedByteAt(byte[] buffer, int pos) {
            return (short) (0 | (buffer[pos + 0] & 255));
        }

        public static long readUnsignedInt(byte[] bytes) {
            return readUnsignedIntAt(bytes, 0);
        }

        public static long getUnsignedInt(byte[] bytes) {
            return getUnsignedIntAt(bytes, 0);
        }

        public static long getUnsignedIntAt(byte[] buffer, int pos) {
            return readUnsignedIntAt(buffer, pos);
        }

        public static long readUnsignedIntAt(byte[] buffer, int pos) {
            // Bytes FE FF FF FF give -2 from readIntAt and 4294967294 after widening and masking.
            return readIntAt(buffer, pos) & 4294967295L;
        }

        public static int readUnsignedMedium(byte[] bytes) {
            return readUnsignedMediumAt(bytes, 0);
        }

        public static int getUnsignedMedium(byte[] bytes) {
            return getUnsignedMediumAt(bytes, 0);
        }

        public static int getUnsignedMediumAt(byte[] buffer, int pos) {
            return readUnsignedMediumAt(buffer, pos);
        }

        public static int readUnsignedMediumAt(byte[] buffer, int pos) {
            return readMediumAt(buffer, pos) & 16777215;
        }

        public static int readUnsignedShort(byte[] bytes) {
            return readUnsignedShortAt(bytes, 0);
        }

        public static int getUnsignedShort(byte[] bytes) {
            return getUnsignedShortAt(bytes, 0);
        }

        public static int getUnsignedShortAt(byte[] buffer, int pos) {
            return readUnsignedShortAt(buffer, pos);
        }

        public static int readUnsignedShortAt(byte[] buffer, int pos) {
            return readShortAt(buffer, pos) & 65535;
        }

        public static void writeByte(byte[] bytes, byte byt) {
            writeByteAt(bytes, 0, byt);
        }

        public static void writeByteAt(byte[] buffer, int pos, byte byt) {
            buffer[pos + 0] = byt;
        }

        public static void writeInt(byte[] bytes, int val) {
            writeIntAt(bytes, 0, val);
        }

        public static void writeIntAt(byte[] buffer, int pos, int val) {
            // Writes start at pos+3, so an array ending before pos+3 throws before any byte is
            // stored; 0x01020304 becomes 04 03 02 01.
            buffer[pos + 3] = (byte) ((val >>> 24) & 255);
            buffer[pos + 2] = (byte) ((val >>> 16) & 255);
            buffer[pos + 1] = (byte) ((val >>> 8) & 255);
            buffer[pos + 0] = (byte) ((val >>> 0) & 255);
        }

        public static void putInt(byte[] bytes, int val) {
            putIntAt(bytes, 0, val);
        }

        public static void putIntAt(byte[] buffer, int pos, int val) {
            writeIntAt(buffer, pos, val);
        }

        public static void writeMedium(byte[] bytes, int val) {
            putMediumAt(bytes, 0, val);
        }

        public static void putMediumAt(byte[] buffer, int pos, int val) {
            writeMediumAt(buffer, pos, val);
        }

        public static void writeMediumAt(byte[] buffer, int pos, int val) {
            // Only the low 24 bits are stored, so 0x12345678 writes 78 56 34 at pos, pos+1 and
            // pos+2.
            buffer[pos + 2] = (byte) ((val >>> 16) & 255);
            buffer[pos + 1] = (byte) ((val >>> 8) & 255);
            buffer[pos + 0] = (byte) ((val >>> 0) & 255);
        }

        public static void writeLong(byte[] bytes, long val) {
            writeLongAt(bytes, 0, val);
        }

        public static void writeLongAt(byte[] buffer, int pos, long val) {
            // The highest offset is written first, as in writeIntAt, so an array ending before
            // pos+7 is left untouched when the exception is raised.
            buffer[pos + 7] = (byte) ((val >>> 56) & 255);
            buffer[pos + 6] = (byte) ((val >>> 48) & 255);
            buffer[pos + 5] = (byte) ((val >>> 40) & 255);
            buffer[pos + 4] = (byte) ((val >>> 32) & 255);
            buffer[pos + 3] = (byte) ((val >>> 24) & 255);
            buffer[pos + 2] = (byte) ((val >>> 16) & 255);
            buffer[pos + 1] = (byte) ((val >>> 8) & 255);
            buffer[pos + 0] = (byte) ((val >>> 0) & 255);
        }

        public static void putLong(byte[] bytes, long val) {
            putLongAt(bytes, 0, val);
        }

        public static void putLongAt(byte[] buffer, int pos, long val) {
            writeLongAt(buffer, pos, val);
        }

        public static void setLong(byte[] bytes, long val) {
            setLongAt(bytes, 0, val);
        }

        public static void setLongAt(byte[] buffer, int pos, long val) {
            writeLongAt(buffer, pos, val);
        }

        public static void writeShort(byte[] bytes, short val) {
            writeShortAt(bytes, 0, val);
        }

        public static void writeShortAt(byte[] buffer, int pos, short val) {
            // The high byte goes to pos+1 first, so (short) 0x8001 writes 01 80.
            buffer[pos + 1] = (byte) ((val >>> 8) & 255);
            buffer[pos + 0] = (byte) ((val >>> 0) & 255);
        }

        public static void putShort(byte[] bytes, short val) {
            putShortAt(bytes, 0, val);
        }

        public static void putShortAt(byte[] buffer, int pos, short val) {
            writeShortAt(buffer, pos, val);
        }

        public static void writeUnsignedByte(byte[] bytes, short val) {
            writeUnsignedByteAt(bytes, 0, val);
        }

        public static void writeUnsignedByteAt(byte[] buffer, int pos, short val) {
            buffer[pos] = (byte) (val & 255);
        }

        public static void setUnsignedByte(byte[] bytes, short val) {
            setUnsignedByteAt(bytes, 0, val);
        }

        public static void setUnsignedByteAt(byte[] buffer, int pos, short val) {
            writeUnsignedByteAt(buffer, pos, val);
        }

        public static void putUnsignedByteAt(byte[] buffer, int pos, int val) {
            writeUnsignedByteAt(buffer, pos, (short) val);
        }

        public static void writeUnsignedShort(byte[] bytes, int val) {
            writeUnsignedShortAt(bytes, 0, val);
        }

        public static void writeUnsignedShortAt(byte[] buffer, int pos, int val) {
            // 65535 writes FF FF, and 70000 writes 70 11, the little-endian bytes of 4464.
            writeShortAt(buffer, pos, (short) (val & 65535));
        }

        public static void putUnsignedShort(byte[] bytes, int val) {
            putUnsignedShortAt(bytes, 0, val);
        }

        public static void putUnsignedShortAt(byte[] buffer, int pos, int val) {
            writeUnsignedShortAt(buffer, pos, val);
        }

        public static void writeUnsignedMedium(byte[] bytes, int val) {
            writeUnsignedMediumAt(bytes, 0, val);
        }

        public static void writeUnsignedMediumAt(byte[] buffer, int pos, int val) {
            writeMediumAt(buffer, pos, val & 16777215);
        }

        public static void putUnsignedMedium(byte[] bytes, int val) {
            putUnsignedMediumAt(bytes, 0, val);
        }

        public static void putUnsignedMediumAt(byte[] buffer, int pos, int val) {
            writeUnsignedMediumAt(buffer, pos, val);
        }

        public static void writeUnsignedInt(byte[] bytes, int val) {
            // The int is widened with sign extension and masked back to 32 bits, so the stored
            // bytes equal those of writeInt; -1 writes FF FF FF FF.
            writeUnsignedIntAt(bytes, 0, (long) val);
        }

        public static void writeUnsignedIntAt(byte[] buffer, int pos, long val) {
            writeIntAt(buffer, pos, (int) (val & 4294967295L));
        }

        public static void putUnsignedInt(byte[] bytes, long val) {
            putUnsignedIntAt(bytes, 0, val);
        }

        public static void putUnsignedIntAt(byte[] buffer, int pos, long val) {
            writeUnsignedIntAt(buffer, pos, val);
        }

        public static byte[] encodeInt(int val) {
            // Returns a new four-byte array, so 0x01020304 comes back as 04 03 02 01.
            byte[] buffer = new byte[4];
            writeInt(buffer, val);
            return buffer;
        }

        public static byte[] encodeLong(long val) {
            byte[] buffer = new byte[8];
            writeLong(buffer, val);
            return buffer;
        }

        public static byte[] encodeShort(short val) {
            byte[] buffer = new byte[2];
            writeShort(buffer, val);
            return buffer;
        }
    }

    /**
     * Returns val as given; the int and short overloads below do the same.
     */
    public static long identity(long val) {
        return val;
    }

    public static int identity(int val) {
        return val;
    }

    public static short identity(short val) {
        return val;
    }

    public static int reverseBytes(int i) {
        // Each term moves one byte. i >>> 24 brings the top byte to bits 0–7 without sign fill,
        // the 16711680 mask keeps bits 16–23 of i << 8, the 65280 mask keeps bits 8–15 of i >> 8,
        // and i << 24 puts the low byte on top. 0x12345678 becomes 0x78563412.
        return (i >>> 24) | ((i << 8) & 16711680) | ((i >> 8) & 65280) | (i << 24);
    }

    public static long reverseBytes(long i) {
        // Each masked shift moves one byte to its mirrored position. Left shifts of 56, 40, 24 and
        // 8 carry bytes 0 to 3 upward, and unsigned right shifts of 8, 24, 40 and 56 carry bytes 4
        // to 7 down. The last needs no mask because >>> clears the rest. 0x0102030405060708
        // becomes 0x0807060504030201.
        long i2 = ((i << 40) & 71776119061217280L) | ((i << 56) & -72057594037927936L) | ((i << 24) & 280375465082880L) | ((i << 8) & 1095216660480L) | ((i >>> 8) & 4278190080L) | ((i >>> 24) & 16711680L) | ((i >>> 40) & 65280) | (i >>> 56);
        return i2;
    }

    public static short reverseBytes(short i) {
        // i is promoted to int with sign extension, so the 255 mask keeps only the original high
        // byte, and the cast drops whatever i << 8 put above bit 15. 0x1234 becomes 0x3412, and
        // (short) 0x80FF becomes (short) 0xFF80.
        return (short) (((i >>> 8) & 255) | (i << 8));
    }

    /**
     * swapBytes, swapLong, swapShort and swapInt each return the matching reverseBytes result.
     */
    public static int swapBytes(int val) {
        return reverseBytes(val);
    }

    public static long swapBytes(long val) {
        return reverseBytes(val);
    }

    public static short swapBytes(short val) {
        return reverseBytes(val);
    }

    public static int swappedUnsignedShort(short s) {
        // The swapped short is negative when its new top bit is set, so masking with 65535 reads
        // it as unsigned; 0x0180 swaps to -32767 and is returned as 32769.
        return swapBytes(s) & 65535;
    }

    public static int swappedUnsignedShort(int i) {
        // The cast keeps only the low 16 bits of i, so 0x12345678 gives 0x7856.
        return swappedUnsignedShort((short) i);
    }

    public static long swappedUnsignedInt(int i) {
        // Masking after widening keeps the result non-negative, so 0x000000FF swaps to 0xFF000000
        // and is returned as 4278190080.
        return swapBytes(i) & 4294967295L;
    }

    public static long swappedUnsignedInt(long j) {
        // Only the low 32 bits of j are swapped; the cast drops the higher bits.
        return swappedUnsignedInt((int) j);
    }

    public static long swapLong(long val) {
        return reverseBytes(val);
    }

    public static short swapShort(short val) {
        return reverseBytes(val);
    }

    public static int swapInt(int val) {
        return reverseBytes(val);
    }
}
