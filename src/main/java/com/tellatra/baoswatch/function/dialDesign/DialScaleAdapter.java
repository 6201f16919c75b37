/*
 * Renders one ScaleItemDial per cell from up to four drawable resource ids, where a zero id hides
 * that layer instead of drawing it.
 */
package com.tellatra.baoswatch.function.dialDesign;

import app.dial.design.ScaleItemDial;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.R;

import java.util.List;

public final class DialScaleAdapter extends BaseQuickAdapter<ScaleItemDial, BaseViewHolder> {

    public DialScaleAdapter(int layoutResId, List<ScaleItemDial> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ScaleItemDial item) {
        // Every bind is logged with the item's string form; a null holder or item skips the cell.
        if (holder != null && item != null) {
            AppLogger.log("item 刷新 " + item);
            int bgIconResId = item.bgIconRes;
            int iconResId1 = item.iconRes1;
            int iconResId2 = item.iconRes2;
            int selectIconResId = item.selectIconRes;
            boolean selected = item.selected;
            // Visibility is set in both branches because a recycled holder keeps whatever state
            // the previous item left on it.
            if (bgIconResId != 0) {
                holder.setVisible(R.id.img_dial_design_item_bg, true);
                holder.setImageResource(R.id.img_dial_design_item_bg, bgIconResId);
            } else {
                holder.setVisible(R.id.img_dial_design_item_bg, false);
            }
            // The first icon is set without the zero check that the other layers get.
            holder.setImageResource(R.id.img_dial_design_item_icon1, iconResId1);
            if (iconResId2 != 0) {
                holder.setVisible(R.id.img_dial_design_item_icon2, true);
                holder.setImageResource(R.id.img_dial_design_item_icon2, iconResId2);
            } else {
                holder.setVisible(R.id.img_dial_design_item_icon2, false);
            }

            // The selection overlay needs both a nonzero id and the selected flag; for example, an
            // item with selected false keeps it hidden even when selectIconRes is set, so clearing
            // the flag and rebinding removes the highlight.
            if (selectIconResId != 0 && selected) {
                holder.setVisible(R.id.img_dial_design_item_select, true);
                holder.setImageResource(R.id.img_dial_design_item_select, selectIconResId);
            } else {
                holder.setVisible(R.id.img_dial_design_item_select, false);
            }
        }
    }

}
