/*
 * Converts between raw bytes and other forms: Android bitmaps to RGB565 or alpha planes, hex and
 * binary strings, big- and little-endian integers and floats, and two-byte-per-char strings. It
 * also computes two checksums. Every method is static and keeps no state beyond constant lookup
 * tables, so calls need no particular order. Hex-string parsing goes through hexStringToBytes, and
 * both RGB565 encoders use pixelToRgb565.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import app.helpers.CommonHelpers;

public class ByteUtils {
    private static char[] hexChars = "0123456789ABCDEF".toCharArray();
    /**
     * Indexed by a nibble value 0 to 15; entry 5 is "0101".
     */
    public static String[] binaryNibbles = {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111"};

    /**
     * getPixels yields one ARGB int per pixel, row by row. Each pixel becomes two bytes, high byte
     * first.
     */
    public static byte[] bitmapToRgb565(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] inBuffer = new int[(width * height)];
        byte[] outBuffer = new byte[(inBuffer.length * 2)];
        bitmap.getPixels(inBuffer, 0, width, 0, 0, width, height);
        for (int i = 0; i < inBuffer.length; i++) {
            short rgb565 = (short) pixelToRgb565(inBuffer[i]);
            outBuffer[i * 2] = (byte) ((rgb565 >> 8) & 255);
            outBuffer[(i * 2) + 1] = (byte) (rgb565 & 255);
        }
        return outBuffer;
    }

    /**
     * Same conversion as bitmapToRgb565, but the low byte of each pixel is written first.
     */
    public static byte[] bitmapToRgb565Swapped(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] inBuffer = new int[(width * height)];
        byte[] outBuffer = new byte[(inBuffer.length * 2)];
        bitmap.getPixels(inBuffer, 0, width, 0, 0, width, height);
        for (int i = 0; i < inBuffer.length; i++) {
            short rgb565 = (short) pixelToRgb565(inBuffer[i]);
            outBuffer[(i * 2) + 1] = (byte) ((rgb565 >> 8) & 255);
            outBuffer[i * 2] = (byte) (rgb565 & 255);
        }
        return outBuffer;
    }

    /**
     * Parses bytes as one big-endian hex number; an empty array throws. Four bytes read as a signed
     * int (a GPS coordinate west or south is negative).
     */
    public static int hexBytesToInt(byte[] bytes) {
        String realMacStr;
        StringBuilder realMac = new StringBuilder("");
        if (bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 stops negative bytes from sign-extending; single digits get a
                // leading 0, so {0x0A} gives "0a".
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() < 2) {
                    realMac.append(0);
                }
                realMac.append(hex);
            }
            realMacStr = realMac.toString().toLowerCase();
        } else {
            realMacStr = null;
        }
        // More than eight bytes overflow parseLong and throw. Five to eight bytes keep only the
        // low 32 bits after the cast.
        return (int) Long.parseLong(realMacStr, 16);
    }

    /**
     * Reads each byte pair low byte first, so {0x41, 0x00} gives "A". A trailing odd byte is
     * ignored.
     */
    public static String bytesToUtf16String(byte[] bs) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bs.length / 2; i++) {
            byte[] bHelp = {bs[(i * 2) + 1], bs[i * 2]};
            ret.append((char) (((bHelp[0] & 255) << 8) | (bHelp[1] & 255)));
        }
        return ret.toString();
    }

    /**
     * Takes a hex string, not text: "A5" gives "10100101", eight characters per byte.
     */
    public static String stringToBinaryString(String str) {
        byte[] bytes = hexStringToBytes(str);
        String binaryString = "";
        for (byte b : bytes) {
            binaryString = (binaryString + binaryNibbles[(b & 240) >> 4]) + binaryNibbles[b & 15];
        }
        return binaryString;
    }

    public static byte[] hexStringToBytes(String hexString) {
        byte[] buffer;
        int hexStringLen = hexString.length();
        // An odd length gets a leading "0", so "abc" becomes "0abc" and yields {0x0A, 0xBC}. The
        // loop bound stays the original length, yet still covers every pair. Non-hex characters
        // throw NumberFormatException.
        if (hexStringLen % 2 == 1) {
            buffer = new byte[((hexStringLen + 1) / 2)];
            hexString = CommonHelpers.concatTwo("0", hexString);
        } else {
            buffer = new byte[(hexStringLen / 2)];
        }
        int i = 0;
        int pos = 0;
        while (pos < hexStringLen) {
            buffer[i] = (byte) Integer.parseInt(hexString.substring(pos, pos + 2), 16);
            pos += 2;
            i++;
        }
        return buffer;
    }

    /**
     * Takes the top 5 bits of red, 6 of green and 5 of blue from an ARGB int and packs them as
     * red, green, blue from high bit to low. Opaque red 0xFFFF0000 gives 0xF800.
     */
    public static int pixelToRgb565(int pixel) {
        return (((pixel >> 10) & 63) << 5) | (((pixel >> 19) & 31) << 11) | ((pixel >> 3) & 31);
    }

    /**
     * Uppercase digits, and two spaces follow every byte, including the last.
     */
    public static String bytesToHexSpaced(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(CommonHelpers.newBuilderWithString(String.valueOf("0123456789ABCDEF".charAt((bytes[i] & 240) >> 4))).append(String.valueOf("0123456789ABCDEF".charAt(bytes[i] & 15))).toString());
            sb.append("  ");
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(CommonHelpers.newBuilderWithString(String.valueOf("0123456789ABCDEF".charAt((bytes[i] & 240) >> 4))).append(String.valueOf("0123456789ABCDEF".charAt(bytes[i] & 15))).toString());
        }
        return sb.toString();
    }

    /**
     * Reads eight characters as two's complement. "11111111" parses to 255, and subtracting 256
     * gives -1. A first character other than 0 or 1 returns 0 without parsing.
     */
    public static byte bitStringToByte(String bstr) {
        if (bstr == null) {
            throw new RuntimeException("when bit string convert to byte, Object can not be null!");
        } else if (8 != bstr.length()) {
            throw new RuntimeException("bit string'length must be 8");
        } else {
            try {
                if ('0' == bstr.charAt(0)) {
                    return (byte) Integer.parseInt(bstr, 2);
                }
                if ('1' == bstr.charAt(0)) {
                    return (byte) (Integer.parseInt(bstr, 2) - 256);
                }
                return (byte) 0;
            } catch (NumberFormatException e) {
                throw new RuntimeException("bit string convert to byte failed, byte String must only include 0 and 1!");
            }
        }
    }

    /**
     * (byte) 0x5A gives "01011010".
     */
    public static String byteToBinaryString(byte b) {
        return (CommonHelpers.newBuilderWithString("").append(binaryNibbles[(b & 240) >> 4]).toString() + binaryNibbles[b & 15]);
    }

    public static float bytesToFloatBE(byte[] res, int index) {
        long conv;
        // Assembles bytes index+1 to index+3 as the low 24 bits. The top byte is added below, with
        // a mask when it is negative so sign extension does not spill past bit 31.
        long val = ((((long) res[index + 1]) << 16) & 16711680) | ((65535 & (((((long) res[index + 2]) << 8) & 65280) | (((long) res[index + 3]) & 255))) & 16777215);
        if (res[index] < 0) {
            conv = (((long) res[index]) << 24) & 4294967295L;
        } else {
            conv = ((long) res[index]) << 24;
        }
        // Big-endian IEEE bits: 3F 80 00 00 gives 1.0f.
        return Float.intBitsToFloat((int) (val | conv));
    }

    /**
     * First four bytes, big-endian; overflow makes the top bit the sign, so four 0xFF bytes give
     * -1. The bits never overlap, so += acts as OR.
     */
    public static int bytesToInt(byte[] bs) {
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += (bs[i] & 255) << ((3 - i) * 8);
        }
        return sum;
    }

    /**
     * Same as bytesToInt, but widened to long before shifting, so four 0xFF bytes give 4294967295.
     */
    public static long bytesToUnsignedInt(byte[] b) {
        long sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += ((long) (b[i] & 255)) << ((3 - i) * 8);
        }
        return sum;
    }

    public static int bytesToIntOrdered(byte[] bytes) {
        return 0 | ((bytes[3] & 255) << 0) | ((bytes[2] & 255) << 8) | ((bytes[1] & 255) << 16) | ((bytes[0] & 255) << 24);
    }

    /**
     * Unsigned big-endian value of the first four bytes: {0x80, 0, 0, 1} gives 2147483649. Only
     * the top byte needs the long cast, because the other shifts stay below bit 31.
     */
    public static long bytesToLong(byte[] bytes) {
        return (bytes[3] & 255) | ((bytes[2] & 255) << 8) | ((bytes[1] & 255) << 16) | (((long) (bytes[0] & 255)) << 24);
    }

    public static String hexToAscii(String hexStr) {
        StringBuilder output = new StringBuilder();
        StringBuilder str_t = new StringBuilder();
        // Stepping to length - 1 drops a trailing odd digit: "414" gives "A".
        for (int i = 0; i < hexStr.length() - 1; i += 2) {
            int num = Integer.parseInt(hexStr.substring(i, i + 2), 16);
            output.append((char) num);
            str_t.append(num);
        }
        return output.toString();
    }

    /**
     * copyPixelsToBuffer writes the bitmap's native layout. Taking byte 3 of every four-byte group
     * as alpha relies on four bytes per pixel with alpha last.
     */
    public static byte[] bitmapAlphaChannel(Bitmap bitmap) {
        byte[] rgba = new byte[(bitmap.getWidth() * bitmap.getHeight() * 4)];
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(rgba));
        int pixelCount = rgba.length / 4;
        byte[] alpha = new byte[(bitmap.getWidth() * bitmap.getHeight())];
        for (int i = 0; i < pixelCount; i++) {
            alpha[i] = rgba[(i * 4) + 3];
        }
        return alpha;
    }

    /**
     * Starts at 255 and shifts right eight times per byte, XOR-ing with 184 whenever the bit
     * shifted out was 1. There is no final XOR, so an empty array returns 255.
     */
    public static int crc8(byte[] bytes) {
        int crc = 255;
        for (int j = 0; j < bytes.length; j++) {
            crc ^= bytes[j] & 255;
            for (int i = 0; i < 8; i++) {
                int tmp = crc & 1;
                crc >>= 1;
                if (tmp != 0) {
                    crc ^= 184;
                }
            }
        }
        return crc;
    }

    public static int crc16(byte[] bytes) {
        int crc = 65535;
        for (int i = 0; i < bytes.length; i++) {
            // Swaps the two bytes of the running value and XORs in the next input byte; the
            // following steps mix it further. Every step is masked to 16 bits, and an empty array
            // returns 65535.
            int crc2 = ((((crc << 8) & 65535) | ((crc >> 8) & 255)) ^ (bytes[i] & 255)) & 65535;
            int crc3 = (crc2 ^ ((255 & (crc2 & 255)) >> 4)) & 65535;
            int crc4 = (crc3 ^ (((crc3 << 8) << 4) & 65535)) & 65535;
            crc = (crc4 ^ (((16711935 & (crc4 & 16711935)) << 4) << 1)) & 65535;
        }
        return crc;
    }

    public static float bytesToFloatLE(byte[] res) {
        // res[0] is the least significant byte.
        return Float.intBitsToFloat(((res[3] & 255) << 24) | 0 | ((res[0] & 255) << 0) | ((res[1] & 255) << 8) | ((res[2] & 255) << 16));
    }

    /**
     * Low byte first: 0x01020304 gives {04, 03, 02, 01}.
     */
    public static byte[] intToLeBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (((byte) (value >> 24)) & 255);
        src[2] = (byte) (((byte) (value >> 16)) & 255);
        src[1] = (byte) (((byte) (value >> 8)) & 255);
        src[0] = (byte) (((byte) value) & 255);
        return src;
    }

    /**
     * Low 32 bits of value, most significant byte first; inverse of bytesToLong.
     */
    public static byte[] longToBytes(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Keeps only the low 32 bits of value, least significant byte first.
     */
    public static byte[] longToLeBytes(long value) {
        byte[] src = new byte[4];
        src[3] = (byte) (((byte) (value >> 24)) & 255);
        src[2] = (byte) (((byte) (value >> 16)) & 255);
        src[1] = (byte) (((byte) (value >> 8)) & 255);
        src[0] = (byte) (((byte) value) & 255);
        return src;
    }

    /**
     * Inverse of bytesToUtf16String: each char is written low byte first, so "A" gives {0x41,
     * 0x00}.
     */
    public static byte[] stringToUtf16Bytes(String str) {
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[(chars.length * 2)];
        for (int i = 0; i < chars.length; i++) {
            byte[] bs = {(byte) ((65280 & chars[i]) >> 8), (byte) (255 & chars[i])};
            bytes[i * 2] = bs[1];
            bytes[(i * 2) + 1] = bs[0];
        }
        return bytes;
    }
}
