/*
 * Opens an image picker for a custom watch face, cropped to the connected watch's dial size. The
 * size comes from the current device manager and the stored dial type. The same click also sets up
 * the shared image loader and a long chain of picker options, then starts the picker for a result.
 */
package app.clockface;

import android.view.View;

import app.base.callback.DeviceManager;
import app.ble2.ConnectionStateManager;
import app.ble2.WatchManager;
import app.util.AppLogger;
import app.util.PictureImageLoader;
import app.util.PreferenceStore;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.tellatra.baoswatch.bean.DeviceDialInfo;
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * 选择照片 监听器
 */
public final class PickPhotoClickListener implements View.OnClickListener {
    public final CustomClockFaceActivity activity;

    @Override
    public final void onClick(View view) {
        // A current manager that is not a WatchManager, including a null one, falls to the fixed
        // 240x240 dial.
        DeviceManager var3 = ConnectionStateManager.Companion.getInstance().currentManager;
        DeviceDialInfo var5;
        if(var3 instanceof WatchManager) {
            WatchManager watchManger = (WatchManager)var3;
            if (watchManger == null) {
                var5 = null;
            } else {
                // 按表盘类型决定表盘与预览图尺寸
                int dialType = PreferenceStore.instance.getInt("device_dial_type", 0);
                int previewW = 160;
                int dialH = 220;
                int dialW = 128;
                int previewH;
                // Dial and preview sizes by type. Type 2 gives a 240x280 dial with a 160x187
                // preview. Type 3 gives a 128x220 dial with a 128x220 preview. Any other value,
                // including the default 0, gives a 240x240 dial with a 160x160 preview.
                if (dialType != 2) {
                    if (dialType == 3) {
                        previewH = 220;
                        previewW = 128;
                    } else {
                        previewH = 160;
                        dialH = 240;
                        dialW = 240;
                    }
                } else {
                    previewH = 187;
                    dialH = 280;
                    dialW = 240;
                }
                var5 = new DeviceDialInfo(dialW, dialH);
                var5.setPreviewWidth(previewW);
                var5.setPreviewHigh(previewH);
            }
        } else {
            var5 = new DeviceDialInfo(240,240);
        }

        DeviceDialInfo dialInfo = var5;
        // Only the dial size reaches the picker below; a null dial info falls back to 240 for both
        // sides.
        int diapW = dialInfo == null
                ? 240
                : dialInfo.getWidth();
        int dialH = dialInfo == null
                ? 240
                : dialInfo.getHigh();

        // Logs the chosen dial width and height before the picker opens.
        AppLogger.error("\u81ea\u5b9a\u4e49\u8868\u76d8 \u9009\u62e9\u7167\u7247 " + diapW + " " + dialH);

        PictureSelector selector = new PictureSelector(this.activity);
        PictureSelectionModel model = new PictureSelectionModel(selector, 1);
        model.selectionConfig.r = 1;
        // The loader is created once and shared, with a double-checked lock on the class, so
        // clicks from several threads cannot create two instances.
        if (PictureImageLoader.instance == null) {
            synchronized (PictureImageLoader.class) {
                if (PictureImageLoader.instance == null) {
                    PictureImageLoader.instance = new PictureImageLoader(null);
                }
            }
        }
        model.imageEngine(PictureImageLoader.instance);
        PictureSelectionConfig config = model.selectionConfig;
        config.s = 1;
        config.F = 4;
        config.q = 1;
        config.i0 = true;
        config.j0 = false;
        config.k0 = false;
        config.e0 = true;
        // Picked images are produced in PNG format.
        model.imageFormat(".png");
        PictureSelectionConfig config2 = model.selectionConfig;
        config2.b0 = true;
        config2.K0 = 0.5F;
        config2.V0 = "";
        config2.n0 = true;
        config2.c0 = true;
        model.c(200, 200);
        PictureSelectionConfig config3 = model.selectionConfig;
        config3.v0 = true;
        config3.f0 = false;
        config3.o0 = true;
        config3.p0 = false;
        config3.t0 = true;
        config3.u0_2 = true;
        model.f(false);
        PictureSelectionConfig config4 = model.selectionConfig;
        config4.y0 = true;
        config4.E = 100;
        config4.z0 = true;
        config4.w0 = true;
        config4.x0 = true;
        config4.B0 = false;
        // The dial width and height computed above are passed to the picker here, so its output
        // matches the watch's dial.
        model.a(diapW, dialH);
        model.g(diapW, dialH);
        // The picked image comes back to the activity's result callback tagged with request code
        // 188.
        model.forResult(188);
    }

    public PickPhotoClickListener(CustomClockFaceActivity activity) {
        this.activity = activity;
    }

}
