package c.t.a.a.v1.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ImageSource {


    //Bitmap (null if not provided)
    public final Bitmap bitmap;
    //Image resource if previously provided
    public final Integer resourceId;
    //Resource URI if previously provided
    public final Uri uri;
    //Whether the image should be tiled
    public boolean tile;
    //Width and Height of bitmap or region
    public int sWidth;
    public int sHeight;
    //Whether the bitmap is cached
    public boolean cached;

    public ImageSource(int resourceId){
        this.bitmap = null;
        this.uri = null;
        this.resourceId = resourceId;
        // Resource and URI sources start tiled; bitmap sources do not.
        this.tile = true;
    }

    /**
     * The bitmap must be non-null, since its size is read at once.
     */
    public ImageSource(Bitmap bitmap, boolean cached){
        this.bitmap = bitmap;
        this.uri = null;
        this.resourceId = null;
        this.tile = false;
        // Only this constructor sets the size; the others leave sWidth and sHeight at zero.
        this.sWidth = bitmap.getWidth();
        this.sHeight = bitmap.getHeight();
        this.cached = cached;
    }

    public ImageSource(Uri uri){
        String uriString = uri.toString();
        // A missing file path may be percent-encoded, so retry decoded; substring(7) keeps the
        // leading slash.
        if (uriString.startsWith("file:///") && !new File(uriString.substring(7)).exists()) {
            try {
                uri = Uri.parse(URLDecoder.decode(uriString, "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                // Fallback to encoded URI. Exception is highly unlikely as UTF-8 is always supported.
            }
        }

        this.bitmap = null;
        this.uri = uri;
        this.resourceId = null;
        this.tile = true;
    }
}
