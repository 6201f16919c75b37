package com.tellatra.baoswatch.function.dialBg;

import android.widget.ImageView;

import c.f.a.b;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.ZdDialModel;

import java.util.List;

/**
 * Custom backgrounds are bound with edit and delete buttons whose clicks go to the adapter's child
 * click listener.
 */
public final class DialBgCustomAdapter extends BaseQuickAdapter<ZdDialModel, com.chad.library.adapter.base.BaseViewHolder> {

    @Override
    public void convert(com.chad.library.adapter.base.BaseViewHolder helper, ZdDialModel item) {

        if (helper != null) {
            ImageView imgDialBgItem;
            imgDialBgItem = helper.getView(R.id.img_dial_bg_item_custom_icon);
            // The buttons are registered on each bind because the holder may be recycled from
            // another position.
            helper.addOnClickListener(R.id.tv_dial_bg_custom_item_edit);
            helper.addOnClickListener(R.id.tv_dial_bg_custom_item_delete);
            ((c.f.a.i) ((c.f.a.i) ((c.f.a.i) b.e(AppApplciation.Companion.getInstance())
                    .n(item == null ? null : item.getPreviewImgPath())
                    .o(true))
                    .d(c.f.a.o.s.k.b))
                    .e(R.mipmap.dial_select_icon))
                    .x(imgDialBgItem); //自定义背景图封面
        }
    }

    public DialBgCustomAdapter(int layoutResId, List<ZdDialModel> data) {
        super(layoutResId, data);
    }
}
