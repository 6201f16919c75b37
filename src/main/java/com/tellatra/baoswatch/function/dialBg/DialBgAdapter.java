package com.tellatra.baoswatch.function.dialBg;

import android.widget.ImageView;

import c.f.a.b;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * Each item is an image source string, loaded as a cover thumbnail.
 */
public final class DialBgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // A null holder is ignored and nothing is bound.
        if (helper != null) {
            ImageView imgDialBgItem;
            imgDialBgItem = helper.getView(R.id.img_dial_bg_item_icon);
            c.f.a.i requestBuilder = b.e(AppApplciation.Companion.getInstance()).k();
            requestBuilder.I = item;
            // dial_select_icon is the placeholder while the image loads.
            requestBuilder.V = true;
            ((c.f.a.i) ((c.f.a.i) ((c.f.a.i) requestBuilder.o(false)).d(c.f.a.o.s.k.a)).e(R.mipmap.dial_select_icon)).x(imgDialBgItem); //背景图封面
        }
    }

    public DialBgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
