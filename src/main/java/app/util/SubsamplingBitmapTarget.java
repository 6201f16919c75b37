/*
 * Glide target for the picture selector's long-image load. It forwards loading start and failure
 * to the callback. When the bitmap arrives it shows it in either the zoomable subsampling view or
 * the plain image view. Tall images go to the subsampling view and all others to the plain view,
 * and only one of the two is left visible.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public final class SubsamplingBitmapTarget extends com.bumptech.glide.request.target.ImageViewTarget {
    public final OnImageCompleteCallback callback;
    public final SubsamplingScaleImageView longImageView;
    public final ImageView imageView;

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        OnImageCompleteCallback cb = this.callback;
        // Each hook checks for a null callback before calling it.
        if (cb != null) {
            cb.onHideLoading();
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        OnImageCompleteCallback cb = this.callback;
        if (cb != null) {
            cb.onShowLoading();
        }
    }

    @Override
    public void setResource(Object obj) {
        Bitmap bitmap = (Bitmap)obj;
        OnImageCompleteCallback cb = this.callback;
        if (cb != null) {
            cb.onHideLoading();
        }
        // A null bitmap hides the loading indicator but leaves both views' visibility unchanged.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            // An image counts as long when its height is greater than three times its width. A
            // 1000 by 3001 bitmap is long; a 1000 by 3000 one is not.
            boolean isLongImg = bitmap.getHeight() > width * 3;
            // 0 is View.VISIBLE, so these two calls make exactly one view visible.
            this.longImageView.setVisibility(isLongImg ? 0 : View.GONE);
            this.imageView.setVisibility(isLongImg ? View.GONE : 0);
            if (isLongImg) {
                this.longImageView.setQuickScaleEnabled(true);
                this.longImageView.setZoomEnabled(true);
                this.longImageView.setPanEnabled(true);
                this.longImageView.setDoubleTapZoomDuration(100);
                this.longImageView.setMinimumScaleType(2);
                this.longImageView.setDoubleTapZoomDpi(2);
                // The view starts from scale 0, centred at (0, 0), with orientation 0.
                this.longImageView.setImage(ImageSource.bitmap(bitmap), null, new ImageViewState(0.0f, new PointF(0.0f, 0.0f), 0));
            } else {
                this.imageView.setImageBitmap(bitmap);
            }
        }
    }

    public SubsamplingBitmapTarget(OnImageCompleteCallback callback, SubsamplingScaleImageView longImageView, ImageView imageView) {
        // super(imageView) makes Glide size the request from the plain image view, even when the
        // long view is the one shown.
        super(imageView);
        this.callback = callback;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }
}
