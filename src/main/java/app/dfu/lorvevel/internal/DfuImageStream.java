package app.dfu.lorvevel.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A firmware file held in memory. Reading the stream gives the whole file ({@link #data}). When the
 * file is a ZIP package its entries are also sorted into the images the transports look for, by
 * entry name (case ignored, directories ignored):
 * <ul>
 * <li>{@code init*} gives {@link #initBytes}; the first other {@code *.dat} gives {@link #fallbackInitBytes};</li>
 * <li>{@code image0}..{@code image4} (any extension) give {@link #image0Bytes}..{@link #image4Bytes};</li>
 * <li>{@code app*} / {@code application*}, {@code config*} and {@code patch*} give
 * {@link #appImage}, {@link #configImage} and {@link #patchImage};</li>
 * <li>a name that is a hex address ({@code 0x1F000.bin}, {@code 1F000.bin}) gives a
 * {@link FirmwareChunk} written at that address;</li>
 * <li>the first remaining {@code *.bin} gives {@link #fallbackImage0Bytes}.</li>
 * </ul>
 */
public class DfuImageStream extends InputStream {

    private static final Pattern ADDRESS_NAME = Pattern.compile("(?:0x)?([0-9a-f]{1,8})\\.(?:bin|hex)");

    /** Data to be written to a fixed address of the target. */
    public static class FirmwareChunk {
        public final int address;
        public final byte[] data;

        public FirmwareChunk(int address, byte[] data) {
            this.address = address;
            this.data = data;
        }
    }

    public final byte[] data;
    public FirmwareChunk[] chunks;
    public byte[] appImage;
    public byte[] configImage;
    public byte[] patchImage;
    public byte[] initBytes;
    public byte[] fallbackInitBytes;
    public byte[] image0Bytes;
    public byte[] image1Bytes;
    public byte[] image2Bytes;
    public byte[] image3Bytes;
    public byte[] image4Bytes;
    public byte[] fallbackImage0Bytes;

    private final ByteArrayInputStream reader;

    public DfuImageStream(@NonNull InputStream source) throws IOException {
        this(readFully(source));
    }

    public DfuImageStream(@NonNull byte[] data) throws IOException {
        this.data = data;
        this.reader = new ByteArrayInputStream(data);
        if (isZip(data)) {
            unpack(data);
        }
    }

    private static boolean isZip(byte[] data) {
        return data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4;
    }

    private void unpack(byte[] zip) throws IOException {
        final List<FirmwareChunk> found = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                int slash = name.lastIndexOf('/');
                if (slash >= 0) {
                    name = name.substring(slash + 1);
                }
                name = name.toLowerCase(Locale.US);
                final byte[] bytes = readFully(in);
                final Matcher address = ADDRESS_NAME.matcher(name);
                if (name.startsWith("init")) {
                    initBytes = bytes;
                } else if (name.startsWith("image0")) {
                    image0Bytes = bytes;
                } else if (name.startsWith("image1")) {
                    image1Bytes = bytes;
                } else if (name.startsWith("image2")) {
                    image2Bytes = bytes;
                } else if (name.startsWith("image3")) {
                    image3Bytes = bytes;
                } else if (name.startsWith("image4")) {
                    image4Bytes = bytes;
                } else if (name.startsWith("app")) {
                    appImage = bytes;
                } else if (name.startsWith("config")) {
                    configImage = bytes;
                } else if (name.startsWith("patch")) {
                    patchImage = bytes;
                } else if (address.matches()) {
                    found.add(new FirmwareChunk(Integer.parseInt(address.group(1), 16), bytes));
                } else if (name.endsWith(".dat")) {
                    if (fallbackInitBytes == null) {
                        fallbackInitBytes = bytes;
                    }
                } else if (name.endsWith(".bin") && fallbackImage0Bytes == null) {
                    fallbackImage0Bytes = bytes;
                }
            }
        }
        chunks = found.isEmpty() ? null : found.toArray(new FirmwareChunk[0]);
    }

    private static byte[] readFully(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public int read() {
        return reader.read();
    }

    @Override
    public int read(@Nullable byte[] b, int off, int len) {
        return reader.read(b, off, len);
    }

    @Override
    public int available() {
        return reader.available();
    }

    @Override
    public long skip(long n) {
        return reader.skip(n);
    }
}
