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

/**
 * Image engine for the picture picker, loading each URL through Glide.
 */
public final class PictureImageLoader implements ImageEngine {
    public static PictureImageLoader instance;

    /**
     * Constructor that only takes the Kotlin default-argument marker.
     */
    public PictureImageLoader(DefaultConstructorMarker marker) {}

    @Override
    public void a(Context context, String url, ImageView imageView) {
        Intrinsics.e(context, "context");
        Intrinsics.e(url, "url");
        Intrinsics.e(imageView, "imageView");
        RequestManager requestManager = Glide.e(context);
        // Loads the URL as an animated GIF straight into the view.
        RequestBuilder builder = requestManager.i(GifDrawable.class).a(RequestManager.b_3);
        builder.I = url;
        // Marks the model as set; it is set directly on the builder, so the step cannot be
        // skipped.
        builder.V = true;
        builder.x(imageView);
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
        Intrinsics.e(context, "context");
        Intrinsics.e(url, "url");
        Intrinsics.e(imageView, "imageView");
        RequestBuilder builder = Glide.e(context).j();
        builder.I = url;
        builder.V = true;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.h(180, 180)).q(c.f.a.o.u.c.l_2.c_4, new c.f.a.o.u.c.i_2())).n(0.5f)).a(new RequestOptions().i(R.drawable.picture_image_placeholder)).v(new RoundedBitmapTarget(context, imageView));
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        Intrinsics.e(context, "context");
        Intrinsics.e(url, "url");
        Intrinsics.e(imageView, "imageView");
        RequestBuilder builder = Glide.e(context).k();
        builder.I = url;
        builder.V = true;
        // Plain drawable load with no resizing or placeholder.
        builder.x(imageView);
    }

    @Override
    public void d(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Intrinsics.e(context, "context");
        Intrinsics.e(url, "url");
        Intrinsics.e(imageView, "imageView");
        Intrinsics.e(longImageView, "longImageView");
        Intrinsics.e(callback, "callback");
        RequestBuilder builder = Glide.e(context).j();
        builder.I = url;
        builder.V = true;
        // Full-size preview: the target decides between the normal view and the long-image view.
        builder.v(new SubsamplingBitmapTarget(callback, longImageView, imageView));
    }

    @Override
    public void e(Context context, String url, ImageView imageView) {
        Intrinsics.e(context, "context");
        Intrinsics.e(url, "url");
        Intrinsics.e(imageView, "imageView");
        RequestBuilder builder = Glide.e(context).k();
        builder.I = url;
        builder.V = true;
        ((RequestBuilder) ((RequestBuilder) builder.h(200, 200)).q(c.f.a.o.u.c.l_2.c_4, new c.f.a.o.u.c.i_2())).a(new RequestOptions().i(R.drawable.picture_image_placeholder)).x(imageView);
    }

    public PictureImageLoader() {}
}
