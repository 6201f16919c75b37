/*
 * Keeps one entry of the MainFragment's color list selected on tap, then passes the chosen
 * ScaleItemDial to the fragment's dialDesign through setScaleItem. The flags are changed in place
 * on the list handed in at construction.
 */
package app.dial.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.ScaleItemDial;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesignRound.MainFragment;

import java.util.List;

public final class MainColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter colorAdapter;
    public final MainFragment fragment;

    public MainColorClickListener(List itemColorList, DialScaleAdapter dialScaleAdapter, MainFragment mainFragment) {
        this.itemColorList = itemColorList;
        this.colorAdapter = dialScaleAdapter;
        this.fragment = mainFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View noName_0, int position) {
        List itemColorList = this.itemColorList;
        RecyclerView.Adapter colorAdapter = this.colorAdapter;
        MainFragment fragment = this.fragment;
        int last = itemColorList.size() - 1;
        // index ends as the last selected item found, or 0 when none was; e.g. for [a*, b, c] and
        // a tap on 2, a is cleared and rows 0 and 2 are refreshed.
        int index = 0;
        // 取消原先选中的项并记下其位置
        if (last >= 0) {
            int current = 0;
            while (true) {
                int next = current + 1;
                ScaleItemDial horizontalItemDial = (ScaleItemDial) itemColorList.get(current);
                if (horizontalItemDial.selected) {
                    horizontalItemDial.selected = false;
                    index = current;
                }
                if (next > last) {
                    break;
                }
                current = next;
            }
        }
        // Set after the clearing pass, so re-tapping the selected item leaves it selected and
        // refreshes one row twice; a position outside the list throws from get.
        ScaleItemDial selectedItem = (ScaleItemDial) itemColorList.get(position);
        selectedItem.selected = true;
        colorAdapter.notifyItemChanged(index);
        colorAdapter.notifyItemChanged(position);
        fragment.dialDesign.setScaleItem(selectedItem);
    }
}
