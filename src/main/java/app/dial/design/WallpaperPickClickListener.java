/*
 * Opens an image picker for a custom dial wallpaper, sizing its output from the stored dial
 * dimensions. It reads the first dial info record from Realm, or builds a new one with a fresh id
 * when none is stored. It then configures a PictureSelector bound to the fragment and starts it
 * with request code 188.
 */
package app.dial.design;

import android.view.View;

import app.util.PictureImageLoader;
import kotlin.jvm.internal.Intrinsics;

import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesign.WallpaperFragment;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.vicpin.krealmextensions.RealmExtensionsKt;

public final class WallpaperPickClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public WallpaperPickClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View v) {
        WallpaperFragment fragment = this.fragment;
        int defaultPosition = WallpaperFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        // With no stored record, the new object's width and height are whatever ZdDialInfo
        // defaults to.
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        // Scaled by 1.5 and truncated: a 240 by 240 dial gives 360 by 360, and a side of 241 gives
        // 361.
        int width = (int)((double)dialInfo.getDialWidth() * 1.5);
        int height = (int)((double)dialInfo.getDialHeight() * 1.5);
        PictureSelectionModel selector = new PictureSelectionModel(new PictureSelector(fragment), 1);
        PictureSelectionConfig selectionConfig = selector.selectionConfig;
        selectionConfig.r = 1;
        // Lazily creates one shared loader. The second null check inside the lock keeps two
        // threads from each creating an instance.
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        // The shared loader is handed to the selector as its image engine, so the creation step
        // above must come first.
        selector.imageEngine(PictureImageLoader.instance);
        selector.selectionConfig.s = 1;
        PictureSelectionConfig config = selector.selectionConfig;
        config.F = 4;
        config.q = 1;
        config.i0 = true;
        config.j0 = false;
        config.k0 = false;
        config.e0 = true;
        selector.imageFormat(".png");
        PictureSelectionConfig config2 = selector.selectionConfig;
        config2.b0 = true;
        config2.K0 = 0.5f;
        config2.V0 = "";
        config2.n0 = true;
        config2.c0 = true;
        selector.c(200, 200);
        PictureSelectionConfig config3 = selector.selectionConfig;
        config3.v0 = true;
        config3.f0 = false;
        config3.o0 = true;
        config3.p0 = false;
        config3.t0 = true;
        config3.u0_2 = true;
        selector.f(false);
        PictureSelectionConfig config4 = selector.selectionConfig;
        config4.E = 100;
        config4.y0 = true;
        config4.z0 = true;
        config4.w0 = true;
        config4.x0 = true;
        config4.B0 = false;
        // The scaled width and height computed from the dial info are passed to both of these
        // calls.
        selector.a(width, height);
        selector.g(width, height);
        // 188 is the request code under which the picked image comes back.
        selector.forResult(188);
    }
}
