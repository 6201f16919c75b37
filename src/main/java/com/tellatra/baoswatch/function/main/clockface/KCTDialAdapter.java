/*
 * Binds CustomClockDialItem rows. A PreviewBitmapSubscriber produces each preview bitmap off the
 * main thread, and the result is set on the row image when it arrives. The adb_start and
 * card_dial_item click targets are registered even when the item is null.
 */
package com.tellatra.baoswatch.function.main.clockface;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.clockface.PreviewBitmapSubscriber;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;
import com.valbelia.bluetooth.bean.CustomClockDialItem;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class KCTDialAdapter extends BaseQuickAdapter {

    public KCTDialAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        CustomClockDialItem item = (CustomClockDialItem) o;
        Intrinsics.checkNotNull(helper);
        ImageView img = (ImageView) helper.getView(R.id.img_watch_face_item_preview);
        helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item);
        if (item != null) {
            // Built on a background scheduler and set on the main thread; a recycled row only takes
            // the bitmap of the item it currently shows.
            img.setTag(item);
            // Schedulers.newThread starts a new thread for every bind, so scrolling starts one per
            // bound row.
            Observable.create(new PreviewBitmapSubscriber(this, item)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // The comparison is by identity. If the row was rebound from item A to
                        // item B, A's late bitmap finds tag B and is dropped; an equal but
                        // different object would also be dropped.
                        if (img.getTag() == item) {
                            img.setImageBitmap((Bitmap) bitmap);
                        }
                    });
        }
    }
}
