/*
 * Handles a tap in the pointer colour list by moving the single selected flag to the tapped
 * ScaleItemDial. It refreshes the previous and tapped rows through the captured adapter, then
 * applies the tapped item's tintColor through the fragment's dialActivity. The list, adapter and
 * fragment are captured at construction, and each must be non-null when a tap arrives.
 */
package app.dial2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialNewDesign.PointerFragment;

import app.dial.design.ScaleItemDial;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PointerColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialScaleAdapter $dialAdapter;
    public final List $itemColorList;
    public final PointerFragment this$0;

    public PointerColorClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment) {
        this.$itemColorList = list;
        this.$dialAdapter = dialScaleAdapter;
        this.this$0 = pointerFragment;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List list = this.$itemColorList;
        RecyclerView.Adapter adapter = this.$dialAdapter;
        PointerFragment pointerFragment = this.this$0;
        int initialIndex = PointerFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemColorList");
        Intrinsics.checkNotNullParameter(adapter, "$dialAdapter");
        Intrinsics.checkNotNullParameter(pointerFragment, "this$0");
        // Clears all flags and remembers the last cleared index, falling back to row 0 when none
        // was set; if several were set, only the last of them is redrawn.
        int lastIndex = list.size() - 1;
        int previousPosition = 0;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                ScaleItemDial scaleItemDial = (ScaleItemDial) list.get(index);
                if (scaleItemDial.selected) {
                    scaleItemDial.selected = false;
                    previousPosition = index;
                }
                if (next > lastIndex) {
                    break;
                } else {
                    index = next;
                }
            }
        }
        // The same item object supplies both the new flag and the colour passed on, and a position
        // outside the list throws IndexOutOfBoundsException here.
        ScaleItemDial clickedItem = (ScaleItemDial) list.get(position);
        clickedItem.selected = true;
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
        pointerFragment.dialActivity.setPointerColor2(clickedItem.tintColor);
    }
}
