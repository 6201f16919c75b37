package watchsdk.codec;

import java.io.UnsupportedEncodingException;

/**
 * Initial letter of a contact name, used to group contacts for the watch: a Latin letter gives
 * itself, a Chinese character its pinyin initial (found from its GB2312 code, which orders the
 * common characters by pinyin), anything else "#".
 */
public final class BtHelper {
    /** First GB2312 section-position code of each initial below; the last entry ends the range. */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private BtHelper() {
    }

    public static String getFirstLetter(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            // Returned as typed, so the case is kept: "Bob" gives "B", not "b".
            return String.valueOf(c);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return "#";
        }
        // A single byte means the character has no double-byte GB2312 code, for example a digit.
        if (bytes.length < 2) {
            return "#";
        }
        // The section-position code is each GB2312 byte minus 160. Bytes 0xB0 0xA1 give 16 * 100 +
        // 1 = 1601, the start of the 'a' range.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // INITIALS has one entry fewer than SECTION_STARTS, so i + 1 stays in range. Codes below
        // 1601 or from 5590 up fall through to "#".
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return String.valueOf(INITIALS[i]);
            }
        }
        return "#";
    }
}
