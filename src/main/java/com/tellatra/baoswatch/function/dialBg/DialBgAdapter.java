/*
 * Binds each background URL string into a grid cell's image view with Glide, using the application
 * context so loads are tied to the application's lifecycle, not to one activity's.
 */
package com.tellatra.baoswatch.function.dialBg;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;

import java.util.List;

public final class DialBgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // A null holder leaves the cell untouched.
        if (helper != null) {
            ImageView imgDialBgItem;
            imgDialBgItem = helper.getView(R.id.img_dial_bg_item_icon);
            com.bumptech.glide.RequestBuilder requestBuilder = Glide.with(AppApplciation.getAppContext()).asDrawable();
            // The memory cache stays on and DiskCacheStrategy.ALL keeps both the source and the
            // transformed image on disk, so scrolling back to a cell reuses cached copies instead
            // of downloading again.
            requestBuilder.load(item);
            // dial_select_icon is shown when the image fails to load.
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestBuilder.skipMemoryCache(false)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).error(R.mipmap.dial_select_icon)).into(imgDialBgItem); //背景图封面
        }
    }

    public DialBgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
