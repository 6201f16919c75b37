package com.tellatra.baoswatch.function.dialNewDesign;

import androidx.annotation.NonNull;

import app.dial2.ElementImageModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

/**
 * Dial element selection adapter
 */
public final class ElementSelectAdapter extends BaseQuickAdapter<ElementImageModel, BaseViewHolder> {

    /**
     * Initiate Adapter
     *
     * @param layoutResId item layout
     * @param data        elements to show
     */
    public ElementSelectAdapter(int layoutResId, @NonNull List<ElementImageModel> data) {
        // The list is handed to the base adapter as its data set; no copy is made here.
        super(layoutResId, data);
    }

    /**
     * Show the element's icon (selected or normal) and its name
     *
     * @param holder item view holder
     * @param item   element to show
     */
    @Override
    public void convert(BaseViewHolder holder, ElementImageModel item) {
        // A null item is skipped, so its row keeps whatever the recycled holder showed before.
        if (item == null) return;
        // A selected element shows selectIconRes and any other shows iconRes, so a click handler
        // only has to flip selected and refresh the item.
        int resourceId = item.selected ? item.selectIconRes : item.iconRes;
        if (holder != null) {
            holder.setImageResource(R.id.img_dial_design_element_icon, resourceId);
        }
        if (holder != null) {
            holder.setText(R.id.tv_dial_design_element_name, item.dialElementName);
        }
    }
}
