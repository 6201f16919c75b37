/*
 * Handles a tap in the direction screen's colour list by moving the single selected flag to the
 * tapped ScaleItemDial. It refreshes the old and new rows through the fragment's dialAdapter, then
 * reports the tapped item's tintColor to the fragment's funcColor callback. The adapter and the
 * callback are read from the DirectionFragment on every tap, so they can be assigned after this
 * listener is created.
 */
package app.dial2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialNewDesign.DirectionFragment;

import app.dial.design.ScaleItemDial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DirectionColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List $itemColorList;
    public final DirectionFragment this$0;

    public DirectionColorClickListener(List list, DirectionFragment directionFragment) {
        this.$itemColorList = list;
        this.this$0 = directionFragment;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List list = this.$itemColorList;
        DirectionFragment directionFragment = this.this$0;
        int initialIndex = DirectionFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemColorList");
        Intrinsics.checkNotNullParameter(directionFragment, "this$0");
        // Clears all selected flags and remembers the last cleared index, defaulting to row 0 when
        // nothing was selected. Example: with row 2 selected, a tap on row 0 refreshes rows 2 and
        // 0.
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
        // The flags have already changed at this point, so an unset dialAdapter throws with the
        // list updated but not redrawn.
        RecyclerView.Adapter adapter = directionFragment.dialAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialAdapter");
            throw null;
        }
        adapter.notifyItemChanged(previousPosition);
        RecyclerView.Adapter adapter2 = directionFragment.dialAdapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialAdapter");
            throw null;
        }
        adapter2.notifyItemChanged(position);
        // funcColor is optional: with no callback the selection still moves and only the colour
        // report is skipped.
        Function1<? super Integer, Unit> colorCallback = directionFragment.funcColor;
        if (colorCallback != null) {
            colorCallback.invoke(((ScaleItemDial) list.get(position)).tintColor);
        }
    }
}
