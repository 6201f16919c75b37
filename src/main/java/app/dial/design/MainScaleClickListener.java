/*
 * Handles a tap in a ScaleItemDial list on the main fragment. It moves the single selected flag to
 * the tapped entry, refreshes the previously selected row and the tapped row, then hands the entry
 * to the fragment's activity through onElementColorSelected.
 */
package app.dial.design;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.MainFragment;

import java.util.Iterator;
import java.util.List;

public final class MainScaleClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter colorAdapter;
    public final MainFragment fragment;

    public MainScaleClickListener(List itemColorList, DialScaleAdapter colorAdapter, MainFragment fragment) {
        this.itemColorList = itemColorList;
        this.colorAdapter = colorAdapter;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int index = 0;
        int selectIndex = index;
        Iterator iterator = this.itemColorList.iterator();

        // 取消之前的选中项，记录其位置
        while(iterator.hasNext()) {
            Object item = iterator.next();
            ScaleItemDial it = (ScaleItemDial) item;
            if (it.selected) {
                it.selected = false;
                selectIndex = index;
            }

            ++index;
        }

        ScaleItemDial entry = (ScaleItemDial) this.itemColorList.get(position);
        entry.selected = true;
        this.colorAdapter.notifyItemChanged(selectIndex);
        this.colorAdapter.notifyItemChanged(position);
        this.fragment.activity.onElementColorSelected(entry);
    }
}
