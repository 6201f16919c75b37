/*
 * Downloads a custom dial's preview image over Bluetooth when subscribed to. It writes the image
 * to a file in the app's external cache, decodes that file into a Bitmap, emits the bitmap once
 * and completes.
 */
package app.clockface;

import android.graphics.BitmapFactory;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.clockface.KCTDialAdapter;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.CustomClockDialItem;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

/**
 * 下载表盘预览图 emitter 监听器
 */
public final class PreviewBitmapSubscriber implements ObservableOnSubscribe {
    public final KCTDialAdapter dialAdapter;
    public final CustomClockDialItem item;

    @Override
    public final void subscribe(ObservableEmitter emitter) throws Exception {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        Intrinsics.checkNotNullParameter(item, "item");
        // The cache file name is built from "/dial/", the item's dialId and ".preview.png", so
        // each dial has its own preview file; a second download of the same dial targets the same
        // file.
        File filePath = new File(AppApplciation.getAppContext().getExternalCacheDir(),
                CommonHelpers.appendIntStringReturn(CommonHelpers.newBuilderWithString("/dial/"), item.dialId, ".preview.png"));
        KCTBluetoothManager.getInstance().customClockDialDownloadDialPreview(item, filePath);
        // The file is decoded only after the download call returns, so decoding reads whatever the
        // download has written by then.
        emitter.onNext(BitmapFactory.decodeFile(filePath.getAbsolutePath()));
        emitter.onComplete();
    }

    public PreviewBitmapSubscriber(KCTDialAdapter dialAdapter, CustomClockDialItem item) {
        this.dialAdapter = dialAdapter;
        this.item = item;
    }

}
