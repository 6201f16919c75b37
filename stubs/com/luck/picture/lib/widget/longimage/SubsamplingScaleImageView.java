// Stand-in for PictureSelector v2's widget.longimage.SubsamplingScaleImageView (not served): a view
// for tall images. It keeps the gesture settings it is given and draws the whole bitmap fitted to
// its width from the top (the minimum scale type the preview asks for), without tiling.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gesture flags are only stored: this stub handles no touches, unlike the library, which pans and
 * zooms on them.
 */
public class SubsamplingScaleImageView extends View {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private ImageViewState state;
    private boolean quickScaleEnabled = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private int doubleTapZoomDuration = 500;
    private int doubleTapZoomDpi = 160;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource, ImageSource previewSource, ImageViewState state) {
        if (imageSource == null) {
            throw new NullPointerException("imageSource must not be null");
        }
        this.bitmap = imageSource.getBitmap();
        this.state = state;
        invalidate();
    }

    public void setQuickScaleEnabled(boolean enabled) {
        this.quickScaleEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = Math.max(0, durationMs);
    }

    public void setDoubleTapZoomDpi(int dpi) {
        this.doubleTapZoomDpi = dpi;
    }

    public void setMinimumScaleType(int scaleType) {
        if (scaleType != SCALE_TYPE_CENTER_INSIDE && scaleType != SCALE_TYPE_CENTER_CROP && scaleType != 3 && scaleType != 4) {
            throw new IllegalArgumentException("Unrecognised scale type: " + scaleType);
        }
        this.minimumScaleType = scaleType;
        invalidate();
    }

    public boolean isQuickScaleEnabled() {
        return quickScaleEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public boolean hasImage() {
        return bitmap != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scaleX = (float) getWidth() / bitmap.getWidth();
        float scaleY = (float) getHeight() / bitmap.getHeight();
        float scale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // Of the state, only its scale is used here; the library also restores its centre and
        // orientation.
        if (state != null && state.getScale() > scale) {
            scale = state.getScale();
        }
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // The image is always top-aligned here, unlike the library, which centres CENTER_INSIDE
        // and CENTER_CROP images vertically.
        float left = (getWidth() - w) / 2f;
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(left, 0, left + w, h), paint);
    }
}
