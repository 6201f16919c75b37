/*
 * On click, sizes and opens an image picker from the wallpaper fragment. It reads the first stored
 * dial info record for the dial's width and height, or falls back to a fresh record when none
 * exists. It scales both dimensions by 1.5, configures a picker with a lazily created shared image
 * loader and PNG output, and starts it for a result.
 */
package app.dial.listeners;

import android.view.View;

import app.util.PictureImageLoader;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesignRound.WallpaperFragment;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPickClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public WallpaperPickClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View view) {
        WallpaperFragment wallpaperFragment = this.fragment;
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // Queries the first stored dial info record; when none exists, a fresh instance is given
        // an id from its own incrementaID.
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        // The cast truncates; for example, a width of 241 gives 361.5, which becomes 361.
        int dialWidth = (int) (dialInfo.getDialWidth() * 1.5);
        int dialHeight = (int) (dialInfo.getDialHeight() * 1.5);
        PictureSelectionModel selectionModel = new PictureSelectionModel(new PictureSelector(wallpaperFragment), 1);
        selectionModel.selectionConfig.r = 1;
        // Lazily create the shared image loader
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        // All pickers share the single loader instance created above.
        selectionModel.imageEngine(PictureImageLoader.instance);
        selectionModel.selectionConfig.s = 1;
        selectionModel.selectionConfig.F = 4;
        selectionModel.selectionConfig.q = 1;
        selectionModel.selectionConfig.i0 = true;
        selectionModel.selectionConfig.j0 = false;
        selectionModel.selectionConfig.k0 = false;
        selectionModel.selectionConfig.e0 = true;
        // Output images are requested in PNG format.
        selectionModel.imageFormat(".png");
        selectionModel.selectionConfig.b0 = true;
        selectionModel.selectionConfig.K0 = 0.5f;
        selectionModel.selectionConfig.V0 = "";
        selectionModel.selectionConfig.n0 = true;
        selectionModel.selectionConfig.c0 = true;
        selectionModel.c(200, 200);
        selectionModel.selectionConfig.v0 = true;
        selectionModel.selectionConfig.f0 = false;
        selectionModel.selectionConfig.o0 = true;
        selectionModel.selectionConfig.p0 = false;
        selectionModel.selectionConfig.t0 = true;
        selectionModel.selectionConfig.u0_2 = true;
        selectionModel.f(false);
        selectionModel.selectionConfig.y0 = true;
        selectionModel.selectionConfig.E = 100;
        selectionModel.selectionConfig.z0 = true;
        selectionModel.selectionConfig.w0 = true;
        selectionModel.selectionConfig.x0 = true;
        selectionModel.selectionConfig.B0 = false;
        // Both calls take the 1.5-scaled dial dimensions computed above.
        selectionModel.a(dialWidth, dialHeight);
        selectionModel.g(dialWidth, dialHeight);
        // Starts the picker; its selection comes back to the fragment under request code 188.
        selectionModel.forResult(188);
    }
}
