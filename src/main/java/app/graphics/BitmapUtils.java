package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Bitmap and stream helpers of the dial designers. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap as PNG to dir/name (the folder is created) and returns the file.
     *
     * @throws UncheckedIOException when the file cannot be written
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The file is only written once the folder exists, whether it was already there or just
        // created.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new UncheckedIOException(new IOException("Cannot create " + folder));
        }
        File file = new File(folder, name);
        // An existing file with this name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Reads the stream to its end and closes it.
     *
     * @throws UncheckedIOException when reading fails
     */
    public static byte[] readBytes(InputStream in) {
        // The stream is closed here even when reading fails, so the caller must not reuse it.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A copy of the bitmap painted in one color: every pixel keeps its alpha and takes the color,
     * so white artwork (hands, digits) can be shown in the user's color.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        // The result is always ARGB_8888, whatever the source's configuration is.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source's alpha and takes the color's RGB. A translucent color lowers
        // the alpha further.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0f, 0f, paint);
        return result;
    }

    /** Draws the (laid out) view into a new bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        // createBitmap rejects a width or height of 0. A view that is not laid out therefore gives
        // a 1x1 bitmap.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
