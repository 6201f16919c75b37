/*
 * Opens the picture selector library from the user photo fragment so the user can pick one image.
 * It configures the selection model field by field, attaches a single shared image loader, and
 * starts the pick for a result with request code 188.
 */
package app.listeners;

import android.view.View;

import app.util.PictureImageLoader;

import com.tellatra.baoswatch.function.welcome.UserPhotoFragment;
import com.luck.picture.lib.config.PictureSelectionConfig;

public final class PhotoPickClickListener implements View.OnClickListener {

    public final UserPhotoFragment fragment;

    public PhotoPickClickListener(UserPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        com.luck.picture.lib.PictureSelector selector = new com.luck.picture.lib.PictureSelector(fragment);
        com.luck.picture.lib.PictureSelectionModel model = new com.luck.picture.lib.PictureSelectionModel(selector, 1);
        // The config fields are written directly on selectionConfig. config is re-read from the
        // model after each builder call (imageFormat, c, f), so later writes go to the object the
        // model holds at that moment.
        model.selectionConfig.r = 1;
        // lazily create the shared image loader
        if (PictureImageLoader.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a loader.
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        // Every click reuses the one loader held in PictureImageLoader.instance.
        model.imageEngine(PictureImageLoader.instance);
        PictureSelectionConfig config = model.selectionConfig;
        config.s = 1;
        config.F = 4;
        config.q = 1;
        config.i0 = true;
        config.j0 = false;
        config.k0 = false;
        config.e0 = true;
        model.imageFormat(".png");
        config = model.selectionConfig;
        config.b0 = true;
        config.K0 = 0.5F;
        config.V0 = "";
        config.n0 = true;
        config.c0 = false;
        model.c(200, 200);
        config = model.selectionConfig;
        config.v0 = true;
        config.f0 = false;
        config.o0 = true;
        config.p0 = true;
        config.t0 = true;
        config.u0_2 = true;
        model.f(false);
        config = model.selectionConfig;
        config.y0 = true;
        config.E = 100;
        config.z0 = true;
        config.w0 = true;
        config.x0 = true;
        config.B0 = true;
        // 188 is the request code; whatever handles the selection result has to check for the same
        // number.
        model.forResult(188);
    }
}
