package app.dial.listeners;

import android.view.View;

import app.util.PictureImageLoader;

import app.resources2.p0;
import app.resources2.q0;

import com.tellatra.baoswatch.bean.ZdDialInfo;
import com.tellatra.baoswatch.function.dialDesignRound.WallpaperFragment;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import r.t.c.j_2;

/**
 * Opens an image picker for a wallpaper sized from the stored dial dimensions.
 */
public final class WallpaperPickClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public WallpaperPickClickListener(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }

    @Override
    public final void onClick(View view) {
        WallpaperFragment wallpaperFragment = this.fragment;
        j_2.e(wallpaperFragment, "this$0");
        // Looks up the stored dial info using a blank query object; when none is found, a fresh
        // one gets a new id and default values.
        ZdDialInfo dialInfo = RealmExtensionsKt.l(new ZdDialInfo(0L, null, 0, 0, 0, null, null, 0L, 0, 0, 0, 2047, null));
        if (dialInfo == null) {
            dialInfo = new ZdDialInfo(0L, null, 0, 0, 0, null, null, 0L, 0, 0, 0, 2047, null);
            dialInfo.setId(dialInfo.incrementaID());
        }
        // The crop output is 1.5 times the dial size, truncated; e.g. 240 by 240 gives 360 by 360.
        int dialWidth = (int) (dialInfo.getDialWidth() * 1.5);
        int dialHeight = (int) (dialInfo.getDialHeight() * 1.5);
        p0 selectionModel = new p0(new q0(wallpaperFragment), 1);
        selectionModel.a_4.r = 1;
        // Lazily create the shared image loader
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        selectionModel.d(PictureImageLoader.instance);
        selectionModel.a_4.s = 1;
        selectionModel.a_4.F = 4;
        selectionModel.a_4.q = 1;
        selectionModel.a_4.i0 = true;
        selectionModel.a_4.j0 = false;
        selectionModel.a_4.k0 = false;
        selectionModel.a_4.e0 = true;
        selectionModel.e(".png");
        selectionModel.a_4.b0 = true;
        selectionModel.a_4.K0 = 0.5f;
        selectionModel.a_4.V0 = "";
        selectionModel.a_4.n0 = true;
        selectionModel.a_4.c0 = true;
        selectionModel.c(200, 200);
        selectionModel.a_4.v0 = true;
        selectionModel.a_4.f0 = false;
        selectionModel.a_4.o0 = true;
        selectionModel.a_4.p0 = false;
        selectionModel.a_4.t0 = true;
        selectionModel.a_4.u0_2 = true;
        selectionModel.f(false);
        selectionModel.a_4.y0 = true;
        selectionModel.a_4.E = 100;
        selectionModel.a_4.z0 = true;
        selectionModel.a_4.w0 = true;
        selectionModel.a_4.x0 = true;
        selectionModel.a_4.B0 = false;
        // The same scaled size is passed to both size calls, keeping the output at the dial's
        // aspect ratio.
        selectionModel.a(dialWidth, dialHeight);
        selectionModel.g(dialWidth, dialHeight);
        // 188 is the request code the fragment must match when the picked image returns.
        selectionModel.b(188);
    }
}
