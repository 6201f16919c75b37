/*
 * Handles a tap in a ScaleItemDial list on the element-select screen. It moves the single selected
 * flag to the tapped position, refreshes the old and new rows, and passes the chosen entry to the
 * fragment's dialDesign through onElementColorSelected.
 */
package app.dial.design;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.ElementSelectFragment;

import java.util.Iterator;
import java.util.List;

public final class ElementScaleClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter colorAdapter;
    public final ElementSelectFragment fragment;

    public ElementScaleClickListener(List itemColorList, DialScaleAdapter colorAdapter, ElementSelectFragment fragment) {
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
            ScaleItemDial scaleItem = (ScaleItemDial)item;
            if (scaleItem.selected) {
                scaleItem.selected = false;
                selectIndex = index;
            }

            ++index;
        }

        // Tapping the entry that is already selected clears it and sets it again, so it stays
        // selected and its row is refreshed twice. The list must hold only ScaleItemDial, or the
        // cast throws.
        ScaleItemDial entrie = (ScaleItemDial)this.itemColorList.get(position);
        entrie.selected = true;
        this.colorAdapter.notifyItemChanged(selectIndex);
        this.colorAdapter.notifyItemChanged(position);
        this.fragment.dialDesign.onElementColorSelected(entrie);
    }
}
