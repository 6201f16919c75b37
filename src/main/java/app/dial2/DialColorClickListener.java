/*
 * Handles a tap in a colour list by moving the single selected flag among ScaleItemDial entries to
 * the tapped row. It then asks the captured DialScaleAdapter to redraw the old row and the new
 * row. The list and the adapter are captured at construction, and both must be non-null when a tap
 * arrives.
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

public final class DialColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialScaleAdapter $dialAdapter;
    public final List $itemColorList;

    public DialColorClickListener(List list, DialScaleAdapter dialScaleAdapter) {
        this.$itemColorList = list;
        this.$dialAdapter = dialScaleAdapter;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List list = this.$itemColorList;
        RecyclerView.Adapter adapter = this.$dialAdapter;
        int initialIndex = NumberFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemColorList");
        Intrinsics.checkNotNullParameter(adapter, "$dialAdapter");
        // Clears every selected flag and keeps the index of the last one found; if nothing was
        // selected, row 0 is redrawn instead. Example: four items with row 1 selected and a tap on
        // row 3 clear row 1, set row 3 and refresh rows 1 and 3.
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
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
    }
}
