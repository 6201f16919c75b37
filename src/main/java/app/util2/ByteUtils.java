package app.util2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class ByteUtils {

    /**
     * hex representation array
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * bytes to hex representation
     * @param data bytes
     * @return hex
     */
    public static String toSpacedHex(byte[] data) {
        final StringBuilder result = new StringBuilder();
        for (int index = 0; index < data.length; index++) {
            result.append(HEX_DIGITS[(data[index] & 0xff) >> 4]).append(
                    HEX_DIGITS[data[index] & 0x0f]);
            result.append(' ');
        }
        // Each byte becomes two uppercase hex digits separated by spaces, with no trailing space,
        // for example {0x0A, 0xFF} gives "0A FF".
        return result.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * byte to hex representation
     * @param data byte
     * @return hex
     */
    public static String toHex(byte data) {
        final StringBuilder result = new StringBuilder();
        result.append(HEX_DIGITS[(data & 0xff) >> 4]).append(
                HEX_DIGITS[data & 0x0f]);
        return result.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * Get bytes from int in little endian order.
     * @param value value for conversion
     * @return value in bytes
     */
    public static byte[] intToLittleEndian(int value) {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(value);
        return b.array();
    }

    /**
     * Get int from bytes in little endian order.
     * @param value byte array with 4 length
     * @return value in signed int
     */
    public static int readLittleEndianInt(byte[] value) {
        // Needs at least 4 bytes. The top byte sets the sign, so FF FF FF FF gives -1.
        return (
                ((value[0] & 0xFF)) +
                        ((value[1] & 0xFF) << 8) +
                        ((value[2] & 0xFF) << 16) +
                        ((value[3] & 0xFF) << 24)
        );
    }

    public static String toPrintableString(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < data.length; index++) {
            // Bytes below 32 are skipped, including all negative bytes, so only 7-bit printable
            // characters and DEL remain.
            if (data[index] < 32) {
                continue;
            }
            result.append((char) data[index]);
        }
        return result.toString();
    }

    /**
     * Despite the name, callers in the transports pass the high byte of the frame's little-endian
     * field first, for example hi 0x01 and low 0x02 give 258.
     */
    public static int readBigEndian16(byte hi, byte low) {
        return ((hi & 0xFF) << 8) + (low & 0xFF);
    }

    public static byte[] shortToBytes(short value) {
        byte[] result = new byte[2];
        // Output is little endian: index 0 holds the low byte, so 0x1234 gives {0x34, 0x12}.
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[0] = (byte) (value & 0xFF);
        return result;
    }
}
