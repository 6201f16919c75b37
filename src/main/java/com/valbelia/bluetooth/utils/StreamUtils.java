package com.valbelia.bluetooth.utils;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the SDK: closing without throwing, copying and reading a whole stream.
 */
public final class StreamUtils {

    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    /**
     * Closes the stream; an error on close is logged and swallowed.
     */
    public static void close(@Nullable Closeable closeable) {
        // Null is a no-op, so this can be called in finally blocks without a check.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("StreamUtils", "close: " + e.getMessage());
        }
    }

    /**
     * Closes the stream and ignores any error.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies the whole input to the output and flushes it; returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Both streams are left open.
        return copyStream(in, out, false);
    }

    /**
     * Copies the whole input to the output; closes both afterwards when closeStreams is true.
     */
    public static long copyStream(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
        long total = 0;
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
            // The flush stays inside the try, so its failure propagates and closing still happens
            // afterwards.
            out.flush();
        } finally {
            // Streams are closed even when the copy throws. close() swallows IOExceptions, so the
            // copy's own exception is the one that propagates.
            if (closeStreams) {
                close(in);
                close(out);
            }
        }
        return total;
    }

    /**
     * Reads the stream to its end; the stream is left open.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A ByteArrayOutputStream needs no closing; the input stays with the caller.
        copyStream(in, out, false);
        return out.toByteArray();
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        return readAll(in);
    }
}
