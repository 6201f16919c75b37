/*
 * Implements the picture selector's image engine with Glide, one method per kind of view: animated
 * GIFs, folder covers, plain images, grid thumbnails and a long-image variant. Each method
 * null-checks its arguments, then builds a Glide request from the given context and loads the URL.
 * Folder covers and the long-image variant decode bitmaps into custom targets. The first rounds
 * the corners; the second picks which of two views shows the result.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.tellatra.baoswatch.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PictureImageLoader implements ImageEngine {
    /**
     * Static field with no initializer in this class.
     */
    public static PictureImageLoader instance;

    /**
     * Takes the Kotlin default-constructor marker but ignores it, behaving like the no-argument
     * constructor.
     */
    public PictureImageLoader(DefaultConstructorMarker marker) {}

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        RequestManager requestManager = Glide.with(context);
        // asGif makes Glide decode the URL as an animated GIF rather than a still frame.
        RequestBuilder builder = requestManager.asGif();
        builder.load(url);
        builder.into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        RequestBuilder builder = Glide.with(context).asBitmap();
        // The folder cover is requested at 180 by 180 and center-cropped, then scaled by
        // sizeMultiplier 0.5, so it decodes at about 90 by 90 pixels. The placeholder shows until
        // RoundedBitmapTarget sets the rounded bitmap.
        builder.load(url);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.override(180, 180)).centerCrop()).sizeMultiplier(0.5f)).apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(new RoundedBitmapTarget(context, imageView));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        RequestBuilder builder = Glide.with(context).asDrawable();
        builder.load(url);
        builder.into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(longImageView, "longImageView");
        Intrinsics.checkNotNullParameter(callback, "callback");
        RequestBuilder builder = Glide.with(context).asBitmap();
        builder.load(url);
        // The bitmap target decides whether the image goes to the long-image view or the plain
        // view. It also reports loading start and end to the callback.
        builder.into(new SubsamplingBitmapTarget(callback, longImageView, imageView));
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        RequestBuilder builder = Glide.with(context).asDrawable();
        // Grid thumbnails are fixed at 200 by 200 and center-cropped, with the same placeholder
        // shown while loading.
        builder.load(url);
        ((RequestBuilder) ((RequestBuilder) builder.override(200, 200)).centerCrop()).apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(imageView);
    }

    public PictureImageLoader() {}
}
