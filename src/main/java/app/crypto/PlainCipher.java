/*
 * Identity cipher with block size 1: encrypt and decrypt both return the requested slice
 * unchanged. Subclasses change the byte transform by overriding copyRange.
 */
package app.crypto;

public class PlainCipher extends BaseCipher {
    @Override
    public int getBlockSize() {
        return 1;
    }

    @Override
    public byte[] decrypt(byte[] buffer, int offset, int length) throws Exception {
        return copyRange(buffer, offset, length);
    }

    @Override
    public byte[] encrypt(byte[] buffer, int offset, int length) throws Exception {
        return copyRange(buffer, offset, length);
    }

    public byte[] copyRange(byte[] buffer, int offset, int length) {
        // When the slice is the whole buffer, the caller's own array comes back rather than a
        // copy, so writes to the result change the input.
        if (offset == 0 && length == buffer.length) {
            return buffer;
        }

        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);

        return data;
    }

    public PlainCipher(byte[] key) {
        super(key);
    }
}
