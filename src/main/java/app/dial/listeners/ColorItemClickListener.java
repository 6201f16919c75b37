/*
 * Keeps one entry of a color list selected when the user taps it, then hands the chosen
 * ScaleItemDial to the ElementSelectFragment's dialDesign through setScaleItem. The list, adapter
 * and fragment are captured at construction, so selection flags are changed in place on the
 * caller's own items.
 */
package app.dial.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.ScaleItemDial;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesignRound.ElementSelectFragment;

import java.util.List;

public final class ColorItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter colorAdapter;
    public final ElementSelectFragment fragment;

    public ColorItemClickListener(List itemColorList, DialScaleAdapter dialScaleAdapter, ElementSelectFragment fragment) {
        this.itemColorList = itemColorList;
        this.colorAdapter = dialScaleAdapter;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View noName_0, int position) {
        List itemColorList = this.itemColorList;
        RecyclerView.Adapter colorAdapter = this.colorAdapter;
        ElementSelectFragment fragment = this.fragment;
        // i holds the index of the last selected item found and stays 0 when none was selected, so
        // row 0 is then refreshed as well; e.g. for [a, b*, c] and a tap on 2, b is cleared, i
        // becomes 1, and rows 1 and 2 are refreshed.
        int last = itemColorList.size() - 1;
        int i = 0;
        // 取消原先选中的项并记下其位置
        if (last >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                ScaleItemDial horizontalItemDial = (ScaleItemDial) itemColorList.get(index);
                if (horizontalItemDial.selected) {
                    horizontalItemDial.selected = false;
                    i = index;
                }
                if (next > last) {
                    break;
                }
                index = next;
            }
        }
        // Runs after the clearing pass, so tapping the item that is already selected clears it and
        // sets it again, and both notifications hit the same row; a position outside the list
        // throws from get.
        ScaleItemDial horizontalItemDial2 = (ScaleItemDial) itemColorList.get(position);
        horizontalItemDial2.selected = true;
        colorAdapter.notifyItemChanged(i);
        colorAdapter.notifyItemChanged(position);
        fragment.dialDesign.setScaleItem(horizontalItemDial2);
    }
}
