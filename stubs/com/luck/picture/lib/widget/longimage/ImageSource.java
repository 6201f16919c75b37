// Stand-in for PictureSelector v2's widget.longimage.ImageSource (a full copy of the library's
// class sits in the tree as c.t.a.a.v1.image.ImageSource; this stand-in has only what callers
// use): the bitmap a SubsamplingScaleImageView shows.
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {
    private final Bitmap bitmap;
    private final boolean cached;

    private ImageSource(Bitmap bitmap, boolean cached) {
        this.bitmap = bitmap;
        this.cached = cached;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, false);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isCached() {
        return cached;
    }
}
