/*
 * Glide bitmap target that wraps each decoded bitmap in a rounded drawable before showing it; the
 * folder-cover loader uses it.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedBitmapTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public final Context context;
    public final ImageView imageView;

    @Override
    public void setResource(Bitmap bitmap) {
        // Because setResource is overridden, the plain bitmap is never set on the view directly.
        // The drawable takes the context's resources for density.
        RoundedBitmapDrawable create = RoundedBitmapDrawableFactory.create(this.context.getResources(), bitmap);
        Intrinsics.checkNotNullExpressionValue(create, "create(context.resources, resource)");
        // The radius is 8 pixels, not dp, so corners look smaller on dense screens.
        create.setCornerRadius(8.0f);
        this.imageView.setImageDrawable(create);
    }

    public RoundedBitmapTarget(Context context, ImageView imageView) {
        super(imageView);
        this.context = context;
        this.imageView = imageView;
    }
}
