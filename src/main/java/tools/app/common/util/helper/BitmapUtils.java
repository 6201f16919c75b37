package tools.app.common.util.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature helper for the server requests: the MD5 of a string as 32 lower-case hex digits.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes of content, two hex digits per byte, so "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String md5Decode32(String content) {
        byte[] hash;
        try {
            // content must not be null, since getBytes on null throws a NullPointerException.
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException("MD5 not available", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The mask gives 0..255, because a signed byte such as -1 would otherwise print as
            // "ffffffff".
            int v = b & 0xFF;
            // toHexString drops leading zeros, so 0x0a alone would give "a". This padding keeps
            // two digits per byte and 32 in all.
            if (v < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(v));
        }
        return hex.toString();
    }
}
