/*
 * Binds LocalDialBean items: Glide loads each preview path into the row image, with
 * reminder_delete as the error image, and child clicks are registered for adb_start and
 * card_dial_item.
 */
package com.tellatra.baoswatch.function.main.clockface;

import android.widget.ImageView;

import app.util.AppLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.LocalDialBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DialAdapter extends BaseQuickAdapter {

    public DialAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        // Any item that is not a LocalDialBean throws ClassCastException. A null item leaves the
        // row unbound and registers no click targets.
        LocalDialBean item = (LocalDialBean) o;
        if (item != null) {
            // When an item is present the holder must be non-null, or this throws.
            Intrinsics.checkNotNull(helper);
            ImageView img = (ImageView) helper.getView(R.id.img_watch_face_item_preview);
            String path = item.getDialPreviewPath();
            AppLogger.log("DialAdapter " + path);
            ((RequestBuilder) Glide.with(AppApplciation.getAppContext())
                    .load(item.getDialPreviewPath())
                    .error(R.mipmap.reminder_delete))
                    .into(img);
            helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item);
        }
    }
}
