/*
 * Binds DialFitCloudBean.DataBean items: Glide loads each image URL over https, with
 * reminder_delete as the error image. The adb_start and card_dial_item click targets are
 * registered even when the item is null.
 */
package com.tellatra.baoswatch.function.main.clockface;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.DialFitCloudBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FitCloudDialAdapter extends BaseQuickAdapter {

    public FitCloudDialAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        DialFitCloudBean.DataBean item = (DialFitCloudBean.DataBean) o;
        Intrinsics.checkNotNull(helper);
        ImageView img = (ImageView) helper.getView(R.id.img_watch_face_item_preview);
        helper.addOnClickListener(R.id.adb_start, R.id.card_dial_item);
        if (item != null) {
            String binUrl = item.getImgUrl();
            // Swap the leading "http" for "https" when the url is not already https
            String url = !StringsKt.contains(binUrl, "https", false)
                    ? "https" + binUrl.subSequence(4, binUrl.length())
                    : binUrl;
            ((RequestBuilder) Glide.with(AppApplciation.getAppContext())
                    .load(url)
                    .error(R.mipmap.reminder_delete))
                    .into(img);
        }
    }
}
