package com.tellatra.baoswatch.function.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.dial.DialSelectItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * Dial picker rows (square or round item layout): the preview downloaded for the dial, or its
 * built-in mark, the name, the selection mark, and an edit button on custom dials (type other
 * than 0) that goes to the child click listener.
 */
public final class DialSelectAdapter extends BaseQuickAdapter<DialSelectItem, BaseViewHolder> {

    public DialSelectAdapter(int layoutResId, List<DialSelectItem> data) {
        super(layoutResId, data);
    }

    @Override
    public long getItemId(int position) {
        DialSelectItem item = getItem(position);
        // The row id is the dial id. A missing item falls back to its position.
        return item != null ? item.dialId : position;
    }

    @Override
    public void convert(BaseViewHolder helper, DialSelectItem item) {
        if (helper == null || item == null) {
            return;
        }
        ImageView preview = helper.getView(R.id.img_dial_select_preview);
        // With a null or empty path nothing is downloaded, and the built-in mark is shown
        // directly.
        if (!TextUtils.isEmpty(item.dialPreviewPath)) {
            // Both caches are skipped, so a preview rewritten under the same path is loaded afresh
            // on each bind. A failed load shows the built-in mark, or the generic icon when
            // dialIconRes is 0.
            Glide.with(preview.getContext())
                    .load(item.dialPreviewPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(item.dialIconRes != 0 ? item.dialIconRes : R.mipmap.dial_select_icon)
                    .into(preview);
        } else {
            preview.setImageResource(item.dialIconRes != 0 ? item.dialIconRes : R.mipmap.dial_select_icon);
        }
        helper.setText(R.id.tv_dial_select_name, item.dialName == null ? "" : item.dialName);
        helper.setVisible(R.id.img_dial_select_selected, item.selected);
        helper.getView(R.id.img_dial_select_edit).setVisibility(item.dialType != 0 ? View.VISIBLE : View.GONE);
        // This is registered on every row, but a GONE button gets no clicks, so only custom dials
        // reach the child click listener.
        helper.addOnClickListener(R.id.img_dial_select_edit);
    }
}
