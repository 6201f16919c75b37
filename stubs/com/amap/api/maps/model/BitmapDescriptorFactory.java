// Stand-in for the AMap SDK's BitmapDescriptorFactory: fromBitmap keeps its own copy, so the
// caller may recycle the bitmap it passed (as SportDetailsActivity does).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        Bitmap copy = image == null ? null : image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(copy, 0);
    }
}
