/*
 * XORs every byte of the requested slice with one mask derived from the key. Because XOR is its
 * own inverse, encrypt and decrypt are the same operation.
 */
package app.crypto;

public class XorCipher extends PlainCipher {
    public byte mask;

    public XorCipher(byte[] key) {
        super(key);
        // The mask is the low byte of a 31-multiplier hash over the signed key bytes: key {1,2}
        // gives 1*31+2 = 33.
        int hash = 0;
        for (byte b : key) {
            hash = hash * 31 + b;
        }
        mask = (byte) hash;
    }

    @Override
    public byte[] copyRange(byte[] buffer, int offset, int length) {
        // Unlike the parent, this always returns a new array, even for the whole buffer.
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) ((byte) (data[i] ^ (byte) (buffer[i + offset] ^ mask)));
        }

        return data;
    }
}
