/*
 * Opens an image picker for the dial wallpaper. It sizes the picker's output from the stored dial
 * dimensions, then configures a PictureSelectionModel on the fragment and starts it with request
 * code 188. Each library call is followed by writes to the re-read selectionConfig, and those
 * writes land on top of whatever the call set. The order of calls and field writes therefore
 * decides the final settings.
 */
package app.dial2;

import android.view.View;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialNewDesign.WallpaperFragment;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import app.util.PictureImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPickClickListener implements View.OnClickListener {
    public final WallpaperFragment this$0;

    public WallpaperPickClickListener(WallpaperFragment wallpaperFragment) {
        this.this$0 = wallpaperFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WallpaperFragment wallpaperFragment = this.this$0;
        int defaultIndex = WallpaperFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(wallpaperFragment, "this$0");
        // Uses the first stored ZdDialInfo; when none exists, a fresh instance with an id from
        // incrementaID is used instead, and it is not saved here.
        ZdDialInfo dialInfo = RealmExtensionsKt.queryFirst(new ZdDialInfo());
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo();
            dialInfo.setId(dialInfo.incrementaID());
        }
        // Scales each side by 1.5 and truncates: a 240-pixel side gives 360, and 233 gives 349
        // because 349.5 is cut down.
        int dialWidth = (int) (dialInfo.getDialWidth() * 1.5d);
        int dialHeight = (int) (dialInfo.getDialHeight() * 1.5d);
        PictureSelectionModel pictureSelector = new PictureSelectionModel(new PictureSelector(wallpaperFragment), 1);
        PictureSelectionConfig config = pictureSelector.selectionConfig;
        config.r = 1;
        // Creates the shared image loader lazily, checking the field again inside the class lock
        // before constructing it.
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        pictureSelector.imageEngine(PictureImageLoader.instance);
        PictureSelectionConfig configAfterEngine = pictureSelector.selectionConfig;
        configAfterEngine.s = 1;
        configAfterEngine.F = 4;
        configAfterEngine.q = 1;
        configAfterEngine.i0 = true;
        configAfterEngine.j0 = false;
        configAfterEngine.k0 = false;
        configAfterEngine.e0 = true;
        // Requests PNG output for the picked image.
        pictureSelector.imageFormat(".png");
        PictureSelectionConfig configAfterExtension = pictureSelector.selectionConfig;
        configAfterExtension.b0 = true;
        configAfterExtension.K0 = 0.5f;
        configAfterExtension.V0 = "";
        configAfterExtension.n0 = true;
        configAfterExtension.c0 = true;
        pictureSelector.c(200, 200);
        PictureSelectionConfig configAfterSize = pictureSelector.selectionConfig;
        configAfterSize.v0 = true;
        configAfterSize.f0 = false;
        configAfterSize.o0 = true;
        configAfterSize.p0 = false;
        configAfterSize.t0 = true;
        configAfterSize.u0_2 = true;
        pictureSelector.f(false);
        PictureSelectionConfig configAfterFlag = pictureSelector.selectionConfig;
        configAfterFlag.y0 = true;
        configAfterFlag.E = 100;
        configAfterFlag.z0 = true;
        configAfterFlag.w0 = true;
        configAfterFlag.x0 = true;
        configAfterFlag.B0 = false;
        pictureSelector.a(dialWidth, dialHeight);
        pictureSelector.g(dialWidth, dialHeight);
        // Launches the picker; every setting above must be applied before this call, which is
        // given the scaled width and height through a and g just before.
        pictureSelector.forResult(188);
    }
}
