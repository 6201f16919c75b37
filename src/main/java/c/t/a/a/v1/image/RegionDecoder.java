package c.t.a.a.v1.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Basic contract for decoding regions of an image.
 */
public interface RegionDecoder {

    /**
     * Read the size of the image.
     *
     * @param context Context.
     * @param uri     URI of the image.
     * @return size of the image.
     * @throws Exception if reading fails.
     */
    Point readSize(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect      rectangle to load.
     * @param sampleSize sample size for subsampling.
     * @return decoded bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Check whether decode can still be called.
     *
     * @return true if decoding can be called, otherwise false.
     */
    boolean isReady();

    /**
     * Clean up and release resources.
     */
    void recycle();

}
