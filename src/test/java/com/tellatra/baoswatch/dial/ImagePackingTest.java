package com.tellatra.baoswatch.dial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import app.image.ColorMode;
import app.image.PackerRegistry;

import org.junit.Test;

/**
 * How dial images are packed for the watch: the pixel packer and byte filter registered for each
 * colour mode, RGB565 and RGB332 bit layouts, and the run-length of repeated rows.
 */
public class ImagePackingTest {

    /**
     * The registry holds classes, not instances, so each call builds a new packer from the
     * no-argument constructor.
     */
    private static PackerRegistry.PixelPacker packer(ColorMode mode) throws Exception {
        return PackerRegistry.packerClasses.get(mode).getDeclaredConstructor().newInstance();
    }

    private static PackerRegistry.ByteFilter filter(ColorMode mode) throws Exception {
        return PackerRegistry.filterClasses.get(mode).getDeclaredConstructor().newInstance();
    }

    @Test
    public void rgb565IsBigEndianAndColumnMajorWhenUpsideDown() throws Exception {
        int[] pixels = {0xFFFF8040, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF}; // 2 x 2, row-major
        PackerRegistry.PixelPacker rgb565 = packer(ColorMode.RGB565);
        // 0xFF8040 gives (0xFF>>3)<<11 | (0x80>>2)<<5 | 0x40>>3 = 0xF800 | 0x0400 | 0x08 = 0xFC08,
        // high byte first.
        assertArrayEquals(new byte[]{(byte) 0xFC, 0x08, 0x00, 0x1F, 0x07, (byte) 0xE0, (byte) 0xFF, (byte) 0xFF},
                rgb565.pack(pixels, 2, 2, false, false));
        // With the last flag set the pixels go column by column: [0], [2], [1], [3].
        assertArrayEquals(new byte[]{(byte) 0xFC, 0x08, 0x07, (byte) 0xE0, 0x00, 0x1F, (byte) 0xFF, (byte) 0xFF},
                rgb565.pack(pixels, 2, 2, false, true));
        // blue and red change places in BGR565
        assertArrayEquals(new byte[]{0x44, 0x1F}, packer(ColorMode.BGR565).pack(new int[]{0xFFFF8040}, 1, 1, false, false));
        // RGB332: 3 bits red, 3 green, 2 blue
        assertArrayEquals(new byte[]{(byte) 0xF1}, packer(ColorMode.RGB332).pack(new int[]{0xFFFF8040}, 1, 1, false, false));
    }

    @Test
    public void repeatedRowsAreSentOnceWithTheirCount() throws Exception {
        PackerRegistry.ByteFilter rows = filter(ColorMode.RGB565);
        byte[] a = {1, 2, 3, 4};
        byte[] b = {5, 6, 7, 8};
        byte[] image = concat(a, a, a, b);                  // rows of 4 bytes (32 bits)
        // Each run is a count byte and then one row: 3,a,1,b is 10 bytes instead of 16.
        assertArrayEquals(concat(new byte[]{3}, a, new byte[]{1}, b), rows.filter(image, 32));
        // when the runs would not be shorter, the rows go as they are
        byte[] distinct = concat(a, b);
        // Runs would give 10 bytes instead of 8, so the same array is returned and not a copy.
        assertSame(distinct, rows.filter(distinct, 32));
        // the 8-bit modes are not filtered
        assertSame(image, filter(ColorMode.RGB332).filter(image, 32));
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }
}
