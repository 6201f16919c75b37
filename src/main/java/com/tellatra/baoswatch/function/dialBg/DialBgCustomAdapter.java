/*
 * Binds user-made dial entries into cells: each cell shows the entry's preview image and registers
 * its edit and delete views as child-click targets, which the library reports through the
 * adapter's item-child click listener rather than its item click listener.
 */
package com.tellatra.baoswatch.function.dialBg;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialModel;

import java.util.List;

public final class DialBgCustomAdapter extends BaseQuickAdapter<ZdDialModel, com.chad.library.adapter.base.BaseViewHolder> {

    @Override
    public void convert(com.chad.library.adapter.base.BaseViewHolder helper, ZdDialModel item) {

        // With both caches disabled, every bind decodes the file at the preview path afresh, so an
        // edited design is not shown from a stale cached copy; a null item or a failed load shows
        // dial_select_icon.
        if (helper != null) {
            ImageView imgDialBgItem;
            imgDialBgItem = helper.getView(R.id.img_dial_bg_item_custom_icon);
            helper.addOnClickListener(R.id.tv_dial_bg_custom_item_edit);
            helper.addOnClickListener(R.id.tv_dial_bg_custom_item_delete);
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(AppApplciation.getAppContext())
                    .load(item == null ? null : item.getPreviewImgPath())
                    .skipMemoryCache(true))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .error(R.mipmap.dial_select_icon))
                    .into(imgDialBgItem); //自定义背景图封面
        }
    }

    public DialBgCustomAdapter(int layoutResId, List<ZdDialModel> data) {
        super(layoutResId, data);
    }
}
