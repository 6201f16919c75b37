/*
 * Handles a tap in the number style list by moving the single selected flag among ScaleItemDial
 * entries to the tapped row. It then asks the captured DialScaleAdapter to redraw the previously
 * selected row and the tapped row. The list and the adapter are captured at construction, and both
 * must be non-null when a tap arrives.
 */
package app.dial2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialNewDesign.NumberFragment;

import app.dial.design.ScaleItemDial;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NumberItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialScaleAdapter $numberAdapter;
    public final List $this_apply;

    public NumberItemClickListener(List list, DialScaleAdapter dialScaleAdapter) {
        this.$this_apply = list;
        this.$numberAdapter = dialScaleAdapter;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List list = this.$this_apply;
        RecyclerView.Adapter adapter = this.$numberAdapter;
        int initialIndex = NumberFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemNumberList");
        Intrinsics.checkNotNullParameter(adapter, "$numberAdapter");
        // Clears every selected flag and keeps the index of the last one found; if nothing was
        // selected, row 0 is redrawn instead. Example: with three items, row 2 selected and a tap
        // on row 0, rows 2 and 0 refresh.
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
        ((ScaleItemDial) list.get(position)).selected = true;
        // An empty list or a position past the end has already thrown IndexOutOfBoundsException
        // above, so both notifications always target valid rows.
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
    }
}
