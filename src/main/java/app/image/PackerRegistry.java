/*
 * Converts int pixels into packed byte layouts for several color modes and records, per mode,
 * which packer class and byte filter class go with it. Each bitmap packer reads a row-major width
 * by height array and, with useUpsideDownBuffer set, writes it column by column instead. The PNG
 * packer hands the pixels to a native quantizer, then writes the returned palette and indices as
 * an 8-bit indexed PNG. RowDeltaFilter collapses repeated byte lines; the static initializer
 * registers five modes and leaves the instance maps empty.
 */
package app.image;

import com.obvelio.fundo.Jni;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import ar.com.hjg.pngj.chunks.PngChunkGAMA;
import ar.com.hjg.pngj.chunks.PngChunkPLTE;
import ar.com.hjg.pngj.ImageLineInt;

public class PackerRegistry {
    /**
     * Filled only through register; a later registration for the same mode replaces the earlier
     * class.
     */
    public static final Map<ColorMode, Class<? extends PixelPacker>> packerClasses = new HashMap<>();
    public static final Map<ColorMode, Class<? extends ByteFilter>> filterClasses = new HashMap<>();
    /**
     * Assigned an empty map in the static block and not filled anywhere in this class.
     */
    public static final Map<ColorMode, PixelPacker> packers;
    public static final Map<ColorMode, ByteFilter> filters;

    // Filter
    public interface ByteFilter {
        /**
         * RowDeltaFilter treats bpr as bits per row and rounds it up to whole bytes.
         */
        byte[] filter(byte[] pixels, int bpr);
    }

    /**
     * Run-length encodes identical consecutive lines: each run is written as its
     * line count followed by the line bytes. Returns the input if that is not smaller.
     */
    public static class RowDeltaFilter implements ByteFilter{

        @Override
        public byte[] filter(byte[] data, int bpr) {
            // Bits per row rounded up to bytes: bpr 20 gives 3.
            int line_bytes = (bpr + 7)/8;

            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
            int lineCount = (data.length + (line_bytes - 1)) / line_bytes;
            int skipCount = 1;
            int i = 1;
            for (; i < lineCount; i++) {
                boolean line_same = true;
                for (int j = 0; j < line_bytes; j++) {
                    if (data[i * line_bytes + j] != data[(i - 1) * line_bytes + j]) {
                        line_same = false;
                        break;
                    }
                }
                // A run ends at a differing line or at 255 lines so its count fits one byte; lines
                // A, A, B emit 2 then A here, and the tail writes 1 then B.
                if (!line_same || skipCount == 0xff) {
                    bos.write(skipCount);
                    // Reset to 0 because the increment below makes line i the first line of the
                    // new run.
                    skipCount = 0;
                    for (int j = 0; j< line_bytes; j++) {
                        bos.write(data[(i - 1) * line_bytes + j]);
                    }
                }
                skipCount += 1;
            }
            // Flushes the last run, whose line is the final line i-1.
            if (skipCount != 0) {
                bos.write(skipCount);
                for (int j = 0; j< line_bytes; j++) {
                    bos.write(data[(i - 1) * line_bytes + j]);
                }
            }

            if (bos.size() < data.length) {
                return bos.toByteArray();
            }
            return data;
        }
    }

    public static class IdentityFilter implements ByteFilter {

        @Override
        public byte[] filter(final byte[] pixels, final int bpr) {
            // Returns the same array, not a copy.
            return pixels;
        }

    }

    // Packer
    public interface PixelPacker {
        /**
         * Nominal depth, which need not match the bytes written: Rgbx2222Packer reports 6 but
         * writes one byte per pixel, and PngPacker reports 32 but returns encoded PNG bytes.
         */
        int bitsPerPixel();

        /**
         * pix is row-major with pixel (x, y) at y*width+x; the bitmap packers take the top bits of
         * bits 16-23, 8-15 and 0-7 as red, green and blue.
         */
        byte[] pack(int[] pix, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer);
    }

    public static class Rgb332Packer implements PixelPacker {

        @Override
        public int bitsPerPixel() {
            return 8;
        }

        @Override
        public byte[] pack(int[] _img, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer) {
            byte[] img = new byte[width * height];
            // Output is transposed, with pixel (x, y) going to x*height+y; with width 2 and height
            // 3, the pixel at x 1, y 0 moves from index 1 to index 3.
            if (useUpsideDownBuffer) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int pixel = _img[j * width + i];
                        // Top 3 bits of red go to bits 7-5, top 3 of green to 4-2, and top 2 of
                        // blue to 1-0.
                        img[i * height + j] = (byte) (pixel >> 6 & 3 | (pixel >> 16 & 0xe0 | pixel >> 11 & 0x1c));
                    }
                }
            } else {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int pixel = _img[i * width + j];
                        img[i * width + j] = (byte) (pixel >> 6 & 3 | (pixel >> 16 & 0xe0 | pixel >> 11 & 0x1c));
                    }
                }
            }

            return img;
        }

    }

    public static class Rgbx2222Packer implements PixelPacker {

        @Override
        public int bitsPerPixel() {
            return 6;
        }

        @Override
        public byte[] pack(int[] _img, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer) {
            byte[] img = new byte[width * height];
            if (useUpsideDownBuffer) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int pixel = _img[j * width + i];
                        // Top 2 bits each of red, green and blue land in bits 7-6, 5-4 and 3-2,
                        // and bits 1-0 stay zero.
                        img[i * height + j] = (byte) (pixel >> 4 & 0xc | (pixel >> 16 & 0xc0 | pixel >> 10 & 0x30));
                    }
                }
            } else {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int pixel = _img[i * width + j];
                        img[i * width + j] = (byte) (pixel >> 4 & 0xc | (pixel >> 16 & 0xc0 | pixel >> 10 & 0x30));
                    }
                }
            }

            return img;
        }

    }

    public static class Rgb565Packer implements PixelPacker {

        @Override
        public int bitsPerPixel() {
            return 16;
        }

        @Override
        public byte[] pack(int[] pix, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer) {
            byte[] img = new byte[width * height * 2];
            if (useUpsideDownBuffer) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int pixel = pix[j * width + i];
                        // 5-6-5 packing: 0xFF8040 gives 0xF800 | 0x400 | 0x08 = 0xFC08.
                        int shortPixel = (pixel >> 3 & 0x1f) | (((pixel >> 8) & 0xf800) | ((pixel >> 5) & 0x7e0));

                        // Stored high byte first, so 0xFC08 becomes 0xFC, 0x08.
                        img[(i * height + j) * 2 + 0] = (byte) (shortPixel >> 8);
                        img[(i * height + j) * 2 + 1] = (byte) shortPixel;
                    }
                }
            } else {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int pixel = pix[i * width + j];
                        int shortPixel = (pixel >> 3 & 0x1f) | (((pixel >> 8) & 0xf800) | ((pixel >> 5) & 0x7e0));

                        img[(i * width + j) * 2 + 0] = (byte) (shortPixel >> 8);
                        img[(i * width + j) * 2 + 1] = (byte) shortPixel;
                    }
                }
            }

            return img;
        }

    }

    public static class Bgr565Packer implements PixelPacker {

        @Override
        public int bitsPerPixel() {
            return 16;
        }

        @Override
        public byte[] pack(int[] pix, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer) {
            byte[] img = new byte[width * height * 2];
            if (useUpsideDownBuffer) {
                for (int i = 0; i < width; i++) {
                    for (int j = 0; j < height; j++) {
                        int pixel = pix[j * width + i];
                        // Same as RGB565 with red and blue swapped: blue's top 5 bits go to 15-11
                        // and red's to 4-0.
                        int shortPixel = ((pixel << 8) & 0xf800) | ((pixel >> 5) & 0x7e0) | ((pixel >> 19) & 0x1f);

                        img[(i * height + j) * 2 + 0] = (byte) (shortPixel >> 8);
                        img[(i * height + j) * 2 + 1] = (byte) shortPixel;
                    }
                }
            } else {
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        int pixel = pix[i * width + j];
                        int shortPixel = ((pixel << 8) & 0xf800) | ((pixel >> 5) & 0x7e0) | ((pixel >> 19) & 0x1f);

                        img[(i * width + j) * 2 + 0] = (byte) (shortPixel >> 8);
                        img[(i * width + j) * 2 + 1] = (byte) shortPixel;
                    }
                }
            }

            return img;
        }

    }

    public static class PngPacker implements PixelPacker {

        @Override
        public int bitsPerPixel() {
            return 32;

        }

        @Override
        public byte[] pack(int[] pix, int width, int height, boolean hasAlpha, boolean useUpsideDownBuffer) {
            // The reads below take this result as a 4-byte little-endian palette count, then 4
            // bytes per palette entry, then one index byte per pixel.
            byte[] quantizedImage = Jni.getInstance().quant(pix, width, height, hasAlpha);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // An 8-bit indexed, non-grayscale image with no alpha channel, so transparency comes
            // only from the tRNS chunk.
            ar.com.hjg.pngj.ImageInfo pngInfo = new ar.com.hjg.pngj.ImageInfo(
                    width, height, 8, false, false, true);
            ar.com.hjg.pngj.PngWriter pngWriter = new ar.com.hjg.pngj.PngWriter(outputStream, pngInfo);

            // Set Gamma
            PngChunkGAMA packet = new PngChunkGAMA(pngInfo);
            packet.setGamma(0.45455);
            pngWriter.getMetadata().queueChunk(packet);

            // Apply Palette
            PngChunkPLTE palette = new PngChunkPLTE(pngInfo);
            // Little-endian, so the bytes 0x10, 0, 0, 0 give 16 entries.
            int paletteSize = (quantizedImage[0] & 0xFF) |
                    ((quantizedImage[1] & 0xFF) << 8) |
                    ((quantizedImage[2] & 0xFF) << 16) |
                    ((quantizedImage[3] & 0xFF) << 24);
            palette.setNentries(paletteSize);
            for (int i = 0; i < paletteSize; ++i) {
                int pos = 4 + i * 4;
                int r = quantizedImage[pos] & 0xFF;
                int g = quantizedImage[pos + 1] & 0xFF;
                int b = quantizedImage[pos + 2] & 0xFF;
                // The fourth byte of each entry is skipped here and is read for tRNS below only
                // when hasAlpha is set.
                palette.setEntry(i, r, g, b);
            }
            pngWriter.getMetadata().queueChunk(palette);

            if (hasAlpha) {
                // Transparency
                ar.com.hjg.pngj.chunks.PngChunkTRNS transparency = new ar.com.hjg.pngj.chunks.PngChunkTRNS(pngInfo);
                int[] alpha = new int[paletteSize];

                for (int i = 0; i < paletteSize; i++) {
                    int a = quantizedImage[4 + i * 4 + 3] & 0xFF;
                    alpha[i] = a;
                }
                transparency.setPalletteAlpha(alpha);
                pngWriter.getMetadata().queueChunk(transparency);
            }

            // Apply Pixels (1 row at a time)
            // The line filter type is only settable from a subclass; PngWriter does not read it.
            ImageLineInt row = new ImageLineInt(pngInfo) {{ setFilterType(ar.com.hjg.pngj.FilterType.FILTER_NONE); }};

            // Indices follow the header and palette, so 16 entries put the first index at 4 + 64 =
            // 68.
            int offset = 4 + paletteSize * 4;
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int pos = offset + h * width + w;
                    // One ImageLineInt is reused, and each row overwrites all width entries before
                    // writeRow.
                    row.getScanline()[w] = quantizedImage[pos] & 0xff;
                }
                pngWriter.writeRow(row, h);
            }
            // end completes the PNG, so toByteArray must come after it.
            pngWriter.end();

            return outputStream.toByteArray();
        }

    }

    /**
     * Stores the packer and filter classes without creating instances of them.
     */
    public static void register(ColorMode colorMode, Class<? extends PixelPacker> packer, Class<? extends ByteFilter> filter) {
        packerClasses.put(colorMode, packer);
        filterClasses.put(colorMode, filter);
    }

    static {
        // packerClasses and filterClasses are initialized in their declarations, which run before
        // this block, so register can use them here.
        register(ColorMode.RGBX2222, Rgbx2222Packer.class, IdentityFilter.class);
        register(ColorMode.RGB332, Rgb332Packer.class, IdentityFilter.class);
        register(ColorMode.RGB565, Rgb565Packer.class, RowDeltaFilter.class);
        register(ColorMode.BGR565, Bgr565Packer.class, RowDeltaFilter.class);
        register(ColorMode.PNG, PngPacker.class, IdentityFilter.class);

        // The final fields must be assigned exactly once here, and both start empty.
        packers = new HashMap<>();
        filters = new HashMap<>();
    }
}
