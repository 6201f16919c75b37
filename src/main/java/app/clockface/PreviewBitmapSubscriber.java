package app.clockface;

import android.graphics.BitmapFactory;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.clockface.KCTDialAdapter;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.CustomClockDialItem;

import java.io.File;

import q.a.u_2;
import q.a.v_2;
import r.t.c.Intrinsics;

/**
 * 下载表盘预览图 emitter 监听器
 */
public final class PreviewBitmapSubscriber implements v_2 {
    public final KCTDialAdapter dialAdapter;
    public final CustomClockDialItem item;

    @Override
    public final void subscribe(u_2 emitter) throws Exception {
        // The preview is downloaded into the external cache as /dial/<dialId>.preview.png before
        // it is decoded.
        Intrinsics.e(emitter, "emitter");
        Intrinsics.e(item, "item");
        File filePath = new File(AppApplciation.Companion.getInstance().getExternalCacheDir(),
                CommonHelpers.appendToString(CommonHelpers.newBuilderWithString("/dial/"), item.dialId, ".preview.png"));
        KCTBluetoothManager.getInstance().customClockDialDownloadDialPreview(item, filePath);
        // If decoding fails, BitmapFactory returns null, and that null is what gets emitted.
        emitter.onNext(BitmapFactory.decodeFile(filePath.getAbsolutePath()));
        emitter.onComplete();
    }

    public PreviewBitmapSubscriber(KCTDialAdapter dialAdapter, CustomClockDialItem item) {
        this.dialAdapter = dialAdapter;
        this.item = item;
    }

}
