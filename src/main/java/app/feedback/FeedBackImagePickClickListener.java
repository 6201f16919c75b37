/*
 * Opens the picture selector for the feedback screen. Each click builds a fresh selection model on
 * FeedBackActivity and attaches the shared image loader. It then writes a fixed set of fields on
 * the model's selection config and launches the picker for result with request code 188. The
 * activity must handle that code to receive the chosen images.
 */
package app.feedback;

import android.view.View;

import app.util.PictureImageLoader;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

public final class FeedBackImagePickClickListener implements View.OnClickListener {
  public final FeedBackActivity activity;

  public FeedBackImagePickClickListener(FeedBackActivity activity) {
    this.activity = activity;
  }

  /**
   * 选择要上传的图片，结果通过请求码 188 返回
   */
  @Override
  public final void onClick(View v) {
    PictureSelector selector = new PictureSelector(activity);
    PictureSelectionModel model = new PictureSelectionModel(selector, 0);
    // 图片加载引擎只创建一次
    if (PictureImageLoader.instance == null) {
      synchronized (PictureImageLoader.class) {
        // The second null check under the class lock stops two threads that both saw null from
        // each creating a loader; once set, later clicks skip the lock entirely.
        if (PictureImageLoader.instance == null) {
          PictureImageLoader.instance = new PictureImageLoader(null);
        }
      }
    }
    model.imageEngine(PictureImageLoader.instance);
    PictureSelectionConfig config = model.selectionConfig;
    config.r = 9;
    config.s = 1;
    config.F = 4;
    config.q = 2;
    config.i0 = true;
    config.j0 = true;
    config.k0 = false;
    config.e0 = true;
    model.imageFormat(".png");
    config = model.selectionConfig;
    config.b0 = true;
    config.K0 = 0.5F;
    config.V0 = "";
    config.n0 = false;
    config.c0 = true;
    model.c(200, 200);
    config = model.selectionConfig;
    config.v0 = true;
    config.f0 = true;
    config.o0 = true;
    config.p0 = false;
    config.t0 = true;
    config.u0_2 = true;
    model.f(false);
    config = model.selectionConfig;
    config.y0 = true;
    config.E = 100;
    config.z0 = true;
    config.x0 = true;
    config.v = 0;
    config.A = 15000;
    config.B = 10000;
    config.C = 30;
    config.B0 = false;
    // Every config write above comes before this launch call; 188 is the request code the activity
    // receives back with the picked images.
    model.forResult(188);
  }

}
