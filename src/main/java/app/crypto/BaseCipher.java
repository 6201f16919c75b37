/*
 * Picks and runs one of three byte-array ciphers behind one abstract type. createCipher maps a
 * mode number to a subclass built from the key, and callers then use encrypt, decrypt or
 * decryptAll over a slice of a buffer. The static xor helper combines two arrays bytewise and
 * needs no instance.
 */
package app.crypto;

public abstract class BaseCipher {
    public byte[] key;

    public abstract byte[] decrypt(byte[] buffer, int offset, int length) throws Exception;

    public abstract byte[] encrypt(byte[] buffer, int offset, int length) throws Exception;

    public abstract int getBlockSize();

    public byte[] decryptAll(byte[] buffer) throws Exception {
        return decrypt(buffer, 0, buffer.length);
    }

    /**
     * The key array is stored by reference, so the caller and the subclass share the same bytes.
     */
    public BaseCipher(byte[] key) {
        this.key = key;
    }

    /**
     * Mode 0 and every unlisted mode fall through to the plain copy. Mode 2 can throw from the
     * Cipher lookup and key initialisation in BlockCipher.
     */
    public static BaseCipher createCipher(int mode, byte[] key) throws Exception {
        switch (mode) {
            case 0:
            default:
                return new PlainCipher(key);
            case 1:
                return new XorCipher(key);
            case 2:
                return new BlockCipher(key);
        }
    }

    // XORs the common prefix; the longer array's remaining bytes are copied unchanged
    public static byte[] xor(byte[] buffer1, byte[] buffer2) {
        int min = Math.min(buffer1.length, buffer2.length);
        int max = Math.max(buffer1.length, buffer2.length);
        byte[] result = new byte[max];
        int index = 0;

        while (index < min) {
            result[index] = (byte) (buffer1[index] ^ buffer2[index]);
            index = index + 1;
        }

        // Example: {1,2,3} and {3} give {2,2,3}. Index 0 is 1^3, and the last two bytes come from
        // the longer array; equal lengths skip this copy.
        if (max > min) {
            System.arraycopy(buffer1.length == max ? buffer1 : buffer2, min, result, min, max - min);
        }

        return result;
    }
}
