/*
 * Wraps two JCE Cipher objects built once from the key. Encrypt and decrypt both route through
 * processBlocks, which rounds unaligned input up to whole blocks and then makes a single doFinal
 * call. The transformation name and the key algorithm both come from the byte table held in the
 * class.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlockCipher extends BaseCipher {
    public static final byte[] transformation = new byte[]{ 65, 69, 83, 47, 69, 67, 66, 47, 78, 111, 80, 97, 100, 100, 105, 110, 103 };
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    /**
     * Each direction gets its own Cipher, initialised once, so encrypt and decrypt calls never
     * re-initialise each other. A key length the algorithm rejects makes init throw from this
     * constructor.
     */
    public BlockCipher(byte[] key) throws Exception {
        super(key);
        // The first three bytes of the table name the key algorithm; the whole table is the
        // transformation passed to getInstance.
        SecretKeySpec aesKey = new SecretKeySpec(key, new String(transformation, 0, 3));
        Cipher cipher = Cipher.getInstance(new String(transformation));
        this.encryptCipher = cipher;
        this.encryptCipher.init(Cipher.ENCRYPT_MODE, aesKey);
        cipher = Cipher.getInstance(new String(transformation));
        this.decryptCipher = cipher;
        this.decryptCipher.init(Cipher.DECRYPT_MODE, aesKey);
    }

    @Override
    public int getBlockSize() {
        return this.encryptCipher.getBlockSize();
    }

    @Override
    public byte[] decrypt(byte[] buffer, int offset, int length) throws Exception {
        return processBlocks(this.decryptCipher, buffer, offset, length);
    }

    @Override
    public byte[] encrypt(byte[] buffer, int offset, int length) throws Exception {
        return processBlocks(this.encryptCipher, buffer, offset, length);
    }

    // Input not aligned to the block size is zero-padded up to the next block boundary
    public final byte[] processBlocks(Cipher cipher, byte[] buffer, int offset, int length) throws Exception {
        int blockSize = cipher.getBlockSize();
        byte[] block;
        // Aligned input, including length 0, goes straight to doFinal with the caller's buffer and
        // offset, without a copy.
        if (length % blockSize == 0) {
            block = buffer;
        } else {
            // Rounds up to a whole block: length 20 with block size 16 gives (20+15)/16*16 = 32,
            // so 12 zero bytes follow the data.
            block = new byte[(length + blockSize - 1) / blockSize * blockSize];
            System.arraycopy(buffer, offset, block, 0, length);
            // The offset is reset because the copied bytes now start at index 0 of the new array,
            // and the length becomes the rounded size.
            offset = 0;
            length = block.length;
        }

        return cipher.doFinal(block, offset, length);
    }
}
