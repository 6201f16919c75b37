/*
 * Turns an Android Bitmap into the byte stream sent to the watch, in one of several color modes,
 * with headerOffset bytes left free at the front and, when withHeader is set, an 8-byte
 * width/height/length header right after them. The constructor fixes dataOffset, where the encoded
 * pixels start, and the two public methods both rely on it but otherwise work separately. encode
 * reads all pixels at once and hands them to a packer, and optionally a byte filter, that it
 * creates once per mode and caches in the shared PackerRegistry maps. convertToColorMode encodes
 * each mode itself in a switch: bit-packed bytes, RLE for the 565 modes, and a palette PNG built
 * from native quantization output.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.obvelio.fundo.Jni;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.security.InvalidParameterException;
import java.util.EnumSet;
import java.util.Map;

import app.image.ColorMode;
import app.image.PackerRegistry;
import ar.com.hjg.pngj.FilterType;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngWriter;
import ar.com.hjg.pngj.chunks.PngChunkGAMA;
import ar.com.hjg.pngj.chunks.PngChunkPLTE;
import ar.com.hjg.pngj.chunks.PngChunkTRNS;

/**
 * 表盘图片编码器。<br/>
 * 用于将表盘图片按要求的颜色模式进行编码，变化为字节流，该字节流将传送给手表端。<br/>
 * 字节流前部预留 headerOffset 字节；成员变量withHeader控制其后是否再写入宽、高和数据长度信息（共8字节）。<br/>
 */
public class BitmapEncoder {
    private final Bitmap bitmap;
    private boolean withHeader;
    private final int headerOffset;
    /**
     * Start of pixel data: the reserved headerOffset bytes plus 8 header bytes when withHeader is
     * true.
     */
    private final int dataOffset;

    public BitmapEncoder(Bitmap bitmap, boolean withHeader, int headerOffset) {
        this.bitmap = bitmap;
        this.withHeader = withHeader;

        this.headerOffset = headerOffset;
        // Example: headerOffset 4 with a header gives dataOffset 12; headerOffset 0 without a
        // header gives 0, and then encode returns the packer output unchanged.
        this.dataOffset = headerOffset + (withHeader ? 8 : 0);
    }

    private static final boolean enabled = true;
    /**
     * Only convertToColorMode checks this set; encode accepts whatever modes PackerRegistry knows.
     */
    public static final EnumSet<ColorMode> SUPPORTED_MODES;

    static {
        EnumSet<ColorMode> set = EnumSet.of(ColorMode.ARGB,
              ColorMode.RGBA,
              ColorMode.BGR222,
              ColorMode.BGR233,
              ColorMode.BGR323,
              ColorMode.BGR332,
              ColorMode.RGB111,
              ColorMode.RGB222,
              ColorMode.RGB233,
              ColorMode.RGB323,
              ColorMode.RGB332,
              ColorMode.RGB565,
              ColorMode.BGR565,
              ColorMode.BGRX2222,
              ColorMode.RGBX2222,
              ColorMode.RGBX4444,

              ColorMode.PNG
        );

        SUPPORTED_MODES = set;
    }

    /**
     * 根据要求的颜色模式，由对应的打包器进行编码。
     * @param colorMOode，要求的模式
     * @return 编码好的字节数组。
     */
    public byte[] encode(ColorMode colorMOode, boolean mirror, boolean rgbSwap, boolean abgrSwap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills the array row by row, so pixel (col, row) sits at index row * width +
        // col.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width,
              0, 0, width, height);

        boolean hasAlphaInBitmap = bitmap.hasAlpha();

        Class<PackerRegistry> packerRegistryClass = PackerRegistry.class;
        PackerRegistry.PixelPacker packer;
        // The registry maps are static and shared, so the lock makes lookup plus insert one step,
        // and only one instance per mode is created and cached.
        synchronized (packerRegistryClass) {
            Map<ColorMode, PackerRegistry.PixelPacker> packers = PackerRegistry.packers;
            packer = packers.get(colorMOode);
            if (packer == null) {
                Class<? extends PackerRegistry.PixelPacker> packerClass = PackerRegistry.packerClasses.get(colorMOode);
                if (packerClass == null) {
                    throw new IllegalArgumentException("Unsupported color mode: " + colorMOode);
                }
                try {
                    // newInstance needs an accessible no-argument constructor; any failure here is
                    // rethrown as an unsupported-mode error with the cause attached.
                    packer = packerClass.newInstance();
                    packers.put(colorMOode, packer);
                } catch (Throwable e) {
                    throw new IllegalArgumentException("Unsupported color mode: " + colorMOode, e);
                }
            }
        }
        // mirror is handed to the packer unchanged; the packer alone decides how it affects the
        // layout.
        byte[] data = packer.pack(pixels, width, height, hasAlphaInBitmap, mirror);

        if (abgrSwap) {
            PackerRegistry.ByteFilter filter;
            synchronized (packerRegistryClass) {
                Map<ColorMode, PackerRegistry.ByteFilter> filters = PackerRegistry.filters;
                // Filters are cached the same way as packers. A mode without a filter class gets
                // IdentityFilter, so abgrSwap never fails just for lack of a filter.
                filter = filters.get(colorMOode);
                if (filter == null) {
                    Class<? extends PackerRegistry.ByteFilter> filterClass = PackerRegistry.filterClasses.get(colorMOode);
                    if (filterClass == null) {
                        filterClass = PackerRegistry.IdentityFilter.class;
                    }
                    try {
                        filter = filterClass.newInstance();
                        filters.put(colorMOode, filter);
                    } catch (Throwable e) {
                        throw new IllegalArgumentException("Unsupported compress mode: " + colorMOode, e);
                    }
                }
            }
            // The filter is given the packer's bits per pixel so that it can find pixel boundaries
            // inside the packed bytes.
            data = filter.filter(data, packer.bitsPerPixel());
        }

        if (dataOffset > 0) {
            byte[] packedData = data;
            // A new array is made so that the first dataOffset bytes are free; the reserved
            // headerOffset bytes stay zero.
            data = new byte[dataOffset + packedData.length];

            //headerOffset 图片首部偏移
            if (withHeader) {
                ByteUtils.ByteWriter.putInt16(data, headerOffset, width);
                ByteUtils.ByteWriter.putInt16(data, headerOffset + 2, height);
                // The length field counts only the packed pixel bytes, not the header or the
                // reserved prefix.
                ByteUtils.ByteWriter.putInt32(data, headerOffset + 4, packedData.length);
            }

            System.arraycopy(packedData, 0, data, dataOffset, packedData.length);
        }

        return data;
    }

    /**
     * 根据要求的颜色模式进行不同的编码方式。
     * @param colorMode 要求的模式
     * @return 返回编码好的字节数组
     */
    public byte[] convertToColorMode(ColorMode colorMode) {
        // Modes outside SUPPORTED_MODES are rejected before any work is done. The default branch
        // below covers any mode that is in the set but has no case.
        if (!SUPPORTED_MODES.contains(colorMode)) {
            throw new InvalidParameterException("unsupported color mode\uff1a" + colorMode.getName());
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // len is the write cursor. It starts after the reserved and header bytes, and every case
        // moves it forward as it writes.
        int len = dataOffset;

        byte[] data;
        switch (colorMode) {
            case ARGB:
                data = new byte[width * height * 4 + dataOffset];
                // Here x counts rows and y counts columns, so getPixel(y, x) walks the image row
                // by row. The same pattern is used in every case below.
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        // The whole ARGB int is written as 4 bytes, and putInt32 decides their
                        // order.
                        ByteUtils.ByteWriter.putInt32(data, len, bitmap.getPixel(y, x));
                        len += 4;
                    }
                }
                break;

            case RGBA:
                data = new byte[width * height * 4 + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Bytes are written as R, G, B, then alpha last, by shifting each channel
                        // out of the ARGB int.
                        data[len++] = (byte) ((argb >> 16) & 0xFF);
                        data[len++] = (byte) ((argb >> 8) & 0xFF);
                        data[len++] = (byte) (argb & 0xFF);
                        data[len++] = (byte) ((argb >> 24) & 0xFF);
                    }
                }
                break;

            case BGR222:
                // In this and the other one-byte modes, alpha is dropped and each channel keeps
                // only its top bits.
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 2 bits in bits 0-1, green in bits 2-3, blue in bits
                        // 4-5; bits 6-7 stay zero. Pure red 0xFFFF0000 gives 0x03.
                        data[len++] = (byte) (((argb >> 8) & 0xC0) >> 4 | ((argb >> 16) & 0xC0) >> 6 | (argb & 0xC0) >> 2);
                    }
                }
                break;
            case BGR233:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: blue top 2 bits in bits 6-7, green top 3 in bits 3-5, red
                        // top 3 in bits 0-2.
                        data[len++] = (byte)
                              (argb & (0x03 << 6)
                                    | ((argb >> 8) & (0x07 << 5)) >> 2
                                    | ((argb >> 16) & (0xFF)) >> 5
                        );
                    }
                }
                break;
            case BGR323:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: blue top 3 bits in bits 5-7, green top 2 in bits 3-4, red
                        // top 3 in bits 0-2.
                        data[len++] = (byte)
                              (argb & (0x07 << 5)
                                    | ((argb >> 8) & (0x03 << 6)) >> 3
                                    | ((argb >> 16) & (0xFF)) >> 5
                        );
                    }
                }
                break;
            case BGR332:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: blue top 3 bits in bits 5-7, green top 3 in bits 2-4, red
                        // top 2 in bits 0-1.
                        data[len++] = (byte)
                              (argb & (0x07 << 5)
                                    | ((argb >> 8) & (0x07 << 5)) >> 3
                                    | ((argb >> 16) & (0x03 << 6)) >> 6
                        );
                    }
                }
                break;

            case RGB111:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Only the top bit of each channel is kept: red in bit 2, green in bit 1,
                        // blue in bit 0. White gives 0x07.
                        data[len++] = (byte)
                              ((argb & 0xFF) >> 7
                                    | ((argb >> 16) & 0x80) >> 5
                                    | ((argb >> 8) & 0x80) >> 6
                        );
                    }
                }
                break;
            case RGB222:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 2 bits in bits 4-5, green in bits 2-3, blue in bits
                        // 0-1; bits 6-7 stay zero.
                        data[len++] = (byte)
                              ((argb & 0xC0) >> 6
                                    | ((argb >> 16) & 0xC0) >> 2
                                    | ((argb >> 8) & 0xC0) >> 4
                        );
                    }
                }
                break;
            case RGB233:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 2 bits in bits 6-7, green top 3 in bits 3-5, blue
                        // top 3 in bits 0-2.
                        data[len++] = (byte)
                              ((argb & 0xFF) >> 5
                                    | ((argb >> 16) & 0xC0)
                                    | ((argb >> 8) & 0xE0) >> 2
                        );
                    }
                }
                break;
            case RGB323:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 3 bits in bits 5-7, green top 2 in bits 3-4, blue
                        // top 3 in bits 0-2.
                        data[len++] = (byte)
                              ((argb & 0xE0) >> 5
                                    | ((argb >> 16) & 0xE0)
                                    | ((argb >> 8) & 0xC0) >> 3
                        );
                    }
                }
                break;
            case RGB332:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 3 bits in bits 5-7, green top 3 in bits 2-4, blue
                        // top 2 in bits 0-1.
                        data[len++] = (byte)
                              ((argb & 0xC0) >> 6
                                    | ((argb >> 16) & 0xE0)
                                    | ((argb >> 8) & 0xE0) >> 3
                        );
                    }
                }
                break;

            case RGB565: {
                // capacity is the size of the uncompressed output, reserved bytes included, and it
                // is the limit the RLE result must beat.
                int capacity = width * height * 2 + dataOffset;
                data = new byte[capacity];

                // This is only a starting size. Each RLE run costs 3 bytes for at most a 2-byte
                // pixel, so even the worst case of 1.5x fits within 8/5 of capacity without
                // regrowing.
                ByteArrayOutputStream bout = new ByteArrayOutputStream(capacity * 8 / 5);
                try {
                    // The RLE stream gets the same dataOffset prefix, so both candidates have the
                    // same layout and can be compared by size. The catch exists because
                    // write(byte[]) declares IOException.
                    bout.write(new byte[dataOffset]);
                }
                catch (Exception e) {

                }

                //利用rle压缩算法
                int count = 0;
                // -1 marks that no run is open yet. A 565 value is in the range 0..0xFFFF, so it
                // can never equal -1.
                int last_val = -1;
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Red top 5 bits go to bits 11-15, green top 6 to bits 5-10, blue top 5 to
                        // bits 0-4. White gives 0xFFFF and pure green 0xFF00FF00 gives 0x07E0.
                        int val = ((argb >> 8) & 0XF800)
                              | ((argb >> 5) & 0X07E0)
                              | ((argb >> 3) & 0X001F);
                        // The raw 16-bit values are always written as well, so the uncompressed
                        // array is ready if RLE does not turn out smaller.
                        ByteUtils.ByteOrderUtils.putInt16(data, len, val);
                        len += 2;

                        //rle
                        if (last_val != -1) {
                            //已有缓存数据
                            if (val == last_val) {
                                // A run's count fits in one byte. When it reaches 255 the run is
                                // emitted and the count restarts at 0 for the same value. Example:
                                // 300 equal pixels give (255, v) then (45, v).
                                count++;
                                if (count == 255) {
                                    bout.write(count);
                                    bout.write(last_val >> 8);
                                    // Each run is three bytes: the count, then the value high
                                    // byte, then the low byte, since write(int) keeps only the low
                                    // 8 bits.
                                    bout.write(last_val);

                                    count = 0;
                                }
                                continue;
                            }
                            else {
                                // A different value closes the open run; the new value then starts
                                // a run with count 1.
                                bout.write(count);
                                bout.write(last_val >> 8);
                                bout.write(last_val);
                            }
                        }
                        count = 1;
                        last_val = val;
                    }
                }
                // Emits the run still open after the last pixel. A count of 0, left by a run that
                // just hit 255, adds nothing.
                if (count > 0) {
                    bout.write(count);
                    bout.write(last_val >> 8);
                    bout.write(last_val);
                }
                //压缩后更小时才使用rle数据
                if (bout.size() < capacity) {
                    // The RLE bytes replace the raw array only when strictly shorter. Both lengths
                    // include the dataOffset prefix, so the comparison is fair.
                    data = bout.toByteArray();
                }
            }
                break;
            case BGR565: {
                int capacity = width * height * 2 + dataOffset;
                data = new byte[capacity];

                ByteArrayOutputStream bout = new ByteArrayOutputStream(capacity * 8 / 5);
                try {
                    bout.write(new byte[dataOffset]);
                }
                catch (Exception e) {

                }

                //利用rle压缩算法
                int count = 0;
                int last_val = -1;

                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Same as RGB565 but with red and blue swapped: blue top 5 bits in bits
                        // 11-15, green in 5-10, red top 5 in 0-4. The run handling below matches
                        // RGB565 byte for byte.
                        int val = ((argb & 0XF8) << 8)
                              | ((argb >> 5) & 0X07E0)
                              | ((argb >> 16) & 0XF8) >> 3;
                        ByteUtils.ByteOrderUtils.putInt16(data, len, val);
                        len += 2;

                        //rle
                        if (last_val != -1) {
                            //已有缓存数据
                            if (val == last_val) {
                                count++;
                                if (count == 255) {
                                    bout.write(count);
                                    bout.write(last_val >> 8);
                                    bout.write(last_val);

                                    count = 0;
                                }
                                continue;
                            }
                            else {
                                bout.write(count);
                                bout.write(last_val >> 8);
                                bout.write(last_val);
                            }
                        }
                        count = 1;
                        last_val = val;
                    }
                }
                if (count > 0) {
                    bout.write(count);
                    bout.write(last_val >> 8);
                    bout.write(last_val);
                }
                //压缩后更小时才使用rle数据
                if (bout.size() < capacity) {
                    data = bout.toByteArray();
                }
            }
                break;

            case BGRX2222:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: blue top 2 bits in bits 6-7, green in bits 4-5, red in bits
                        // 2-3; bits 0-1 stay zero.
                        data[len++] = (byte)
                              (argb & (0x03 << 6)
                                    | ((argb >> 8) & (0x03 << 6)) >> 2
                                    | ((argb >> 16) & (0x03 << 6)) >> 4
                        );
                    }
                }
                break;

            case RGBX2222:
                data = new byte[width * height + dataOffset];
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        // Byte layout: red top 2 bits in bits 6-7, green in bits 4-5, blue in bits
                        // 2-3; bits 0-1 stay zero.
                        data[len++] = (byte)
                              ((argb & (0x03 << 6)) >> 4
                                    | ((argb >> 16) & (0x03 << 6))
                                    | ((argb >> 8) & (0x03 << 6)) >> 2
                        );
                    }
                }
                break;
            case RGBX4444:
                // The output size depends on row width, so a growing stream is used instead of a
                // sized array.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                try {
                    os.write(new byte[dataOffset]);
                }
                catch (Exception e) {

                }

                //两个像素打包为3字节：R1G1 B1R2 G2B2
                boolean has = false;
                // lbit keeps the first pixel of a pending pair so that its blue nibble can be
                // written once the second pixel arrives.
                int lbit = 0;
                for (int x = 0; x < height; ++x) {
                    for (int y = 0; y < width; ++y) {
                        int argb = bitmap.getPixel(y, x);
                        if (has) {
                            // Middle byte: the first pixel's blue nibble in the high half, the
                            // second pixel's red nibble in the low half.
                            int bb = (lbit & 0xF0)
                                  | ((argb >> 16) & 0xF0) >> 4;
                            os.write((byte) bb);

                            // Last byte: the second pixel's green nibble, then its blue nibble.
                            int gb = ((argb >> 8) & 0xF0)
                                  | ((argb >> 4) & 0x0F);
                            os.write((byte) gb);

                            has = false;
                        }
                        else {
                            // First byte of a pair: red high nibble, then green high nibble taken
                            // from bits 12-15.
                            int rg = ((argb >> 16) & 0xF0)
                                  | ((argb >> 12) & 0x0F);
                            os.write((byte) rg);

                            lbit = argb;
                            has = true;
                        }
                    }
                    // With odd widths the last pixel of a row has no partner, so its blue nibble
                    // is written alone with a zero low half. Pairs never span rows.
                    if (has) {
                        int bb = (lbit & 0xF0);
                        os.write((byte) bb);

                        has = false;
                    }

                    // The zero pad completes the odd row's last group to 3 bytes. Each row is
                    // therefore 3 * ceil(width / 2) bytes; width 3 gives 6.
                    if (width % 2 == 1) {
                        os.write(0);
                    }
                }

                data = os.toByteArray();
                break;

            case PNG:
                try {
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    try {
                        bout.write(new byte[dataOffset]);
                    }
                    catch (Exception e) {

                    }

                    // Pixels are read row by row, and the quantizer returns one palette index per
                    // pixel in the same order.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width,
                          0, 0, width, height);

                    boolean hasTransparent = bitmap.hasAlpha();

                    //量化结果：前4字节为调色板颜色数（小端），随后每色4字节RGBA，其后为各像素的调色板索引
                    byte[] quantData = Jni.getInstance().quant(pixels, width, height, hasTransparent);

                    {
                        // 8-bit indexed PNG with no alpha channel and no grayscale, so each
                        // scanline entry is a palette index.
                        ImageInfo info = new ImageInfo(width, height, 8, false, false, true);

                        PngWriter png = new PngWriter(bout, info);

                        //gamma png
                        {
                            PngChunkGAMA gammaChunk = new PngChunkGAMA(info);
                            gammaChunk.setGamma(0.45455);
                            png.getMetadata().queueChunk(gammaChunk);
                        }

                        // The palette comes straight from the quantizer's table; only the RGB part
                        // of each 4-byte entry goes into PLTE.
                        PngChunkPLTE pal = new PngChunkPLTE(info);

                        //palette
                        int palLen = (quantData[0] & 0xFF)
                              | ((quantData[1] & 0xFF) << 8)
                              | ((quantData[2] & 0xFF) << 16)
                              | ((quantData[3] & 0xFF) << 24);

                        // Example: a count of 16 means entries at bytes 4..67 and pixel indexes
                        // from byte 68.
                        pal.setNentries(palLen);
                        for (int i = 0; i < palLen; ++i) {
                            int pos = i * 4 + 4;
                            int red = quantData[pos] & 0xFF;
                            int green = quantData[pos + 1] & 0xFF;
                            int blue = quantData[pos + 2] & 0xFF;
                            pal.setEntry(i, red, green, blue);
                        }
                        png.getMetadata().queueChunk(pal);

                        //alpha
                        if (bitmap.hasAlpha()) {
                            PngChunkTRNS trns = new PngChunkTRNS(info);
                            // Per-entry alpha goes into a tRNS chunk, which is written only when
                            // the bitmap reports alpha; otherwise every entry is opaque.
                            trns.setPalletteAlpha(new int[palLen]);
                            for (int i = 0; i < palLen; ++i) {
                                // Alpha is the fourth byte of each 4-byte palette entry.
                                trns.getPalletteAlpha()[i] = (quantData[i * 4 + 4 + 3] & 0xFF);
                            }
                            png.getMetadata().queueChunk(trns);
                        }

                        // The line filter type is only settable from a subclass; PngWriter does not read it.
                        ImageLineInt line = new ImageLineInt(info) {{ setFilterType(FilterType.FILTER_NONE); }};

                        // Skips the 4-byte count and the palette to reach the first pixel index.
                        int dataStart = palLen * 4 + 4;
                        for (int i = 0; i < height; ++i) {
                            for (int k = 0; k < width; ++k) {
                                // Row i starts at dataStart + i * width. Masking with 0xFF turns
                                // the signed byte into an index from 0 to 255.
                                line.getScanline()[k] = quantData[i * width + dataStart + k] & 0xFF;
                            }

                            png.writeRow(line, i);
                        }

                        // end() finishes the image stream; bout is complete only after this call.
                        png.end();
                    }

                    data = bout.toByteArray();
                }
                catch (Throwable th) {
                    // Any failure during quantization or PNG writing, including from native code,
                    // falls back to the platform PNG encoder, so the PNG mode still returns an
                    // image.
                    Log.w("ImageConverter", "convert to png: " + Utils.getExceptionChain(th));

                    // A fresh stream is used so that partial output from the failed attempt is
                    // thrown away; the dataOffset prefix is written again.
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    try {
                        bout.write(new byte[dataOffset]);
                    }
                    catch (Exception e) {

                    }
                    // PNG is lossless, so the quality value 100 has no effect on the result.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);

                    data = bout.toByteArray();
                }
                break;
            default:
                throw new RuntimeException("unsupported color mode\uff1a" + colorMode.getName());
        }

        if (data == null) {
            throw new RuntimeException("convert color mode " + colorMode.getName() + " failure");
        }

        // The header is written into the bytes reserved after headerOffset, which every case above
        // left free by starting at dataOffset.
        if (withHeader) {
            //headerOffset 图片首部偏移
            ByteUtils.ByteWriter.putInt16(data, headerOffset, width);
            ByteUtils.ByteWriter.putInt16(data, headerOffset + 2, height);
            // The length is whatever follows the header, compressed or not. Example: headerOffset
            // 4 and RGB332 at 10x10 give a 112-byte array and a length of 100.
            ByteUtils.ByteWriter.putInt32(data, headerOffset + 4, data.length - headerOffset - 8);
        }

        return data;
    }

}
