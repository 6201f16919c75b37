/*
 * Handles a tap in the scale picker as a toggle. It flips the tapped row first and clears any
 * other selected row, so at most one row stays selected. If the tapped row ends selected, its
 * element serial becomes the scale serial of each provider entity and of the activity's current
 * entity; if it ends deselected, -1 is written instead. Pointer mode is also switched on for the
 * current entity.
 */
package app.dial.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.DialDesignEntity;
import app.dial.design.ScaleItemDial;
import app.res.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesignRound.DialDesignRoundActivity;
import com.tellatra.baoswatch.function.dialDesignRound.ScaleFragment;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemScaleList;
    public final DialScaleAdapter scaleAdapter;
    public final ScaleFragment fragment;

    public ScaleClickListener(List list, DialScaleAdapter dialScaleAdapter, ScaleFragment scaleFragment) {
        this.itemScaleList = list;
        this.scaleAdapter = dialScaleAdapter;
        this.fragment = scaleFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemScaleList = this.itemScaleList;
        DialScaleAdapter dialScaleAdapter = this.scaleAdapter;
        ScaleFragment scaleFragment = this.fragment;
        Intrinsics.checkNotNullParameter(itemScaleList, "$itemScaleList");
        Intrinsics.checkNotNullParameter(dialScaleAdapter, "$scaleAdapter");
        Intrinsics.checkNotNullParameter(scaleFragment, "this$0");
        // Throws for an empty list or an out-of-range i before anything changes.
        ScaleItemDial scaleItemDial = (ScaleItemDial) itemScaleList.get(i);
        // Flipping before the loop lets a second tap on the selected row leave nothing selected.
        scaleItemDial.selected = !scaleItemDial.selected;
        int size = itemScaleList.size() - 1;
        // Defaults to the tapped row; for example, tapping row 3 while row 1 is selected clears
        // row 1, so rows 1 and 3 are refreshed.
        int previousIndex = i;
        if (size >= 0) {
            int i3 = 0;
            while (true) {
                int i4 = i3 + 1;
                ScaleItemDial scaleItemDial2 = (ScaleItemDial) itemScaleList.get(i3);
                // Skipping i keeps the freshly toggled row intact while every other row is
                // cleared.
                if (scaleItemDial2.selected && i3 != i) {
                    previousIndex = i3;
                    scaleItemDial2.selected = false;
                }
                if (i4 > size) {
                    break;
                }
                i3 = i4;
            }
        }
        dialScaleAdapter.notifyItemChanged(previousIndex);
        dialScaleAdapter.notifyItemChanged(i);
        DialDesignRoundActivity dialDesignRoundActivity = scaleFragment.dialDesign;
        Objects.requireNonNull(dialDesignRoundActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial, "scaleItemDial");
        DialDesignEntity dialDesignEntity = dialDesignRoundActivity.dialDesignEntity;
        // Reduces to non-null and not yet in pointer mode; the net effect is isPointer ending
        // true.
        if ((dialDesignEntity != null ? !dialDesignEntity.isPointer : false) && dialDesignEntity != null) {
            dialDesignEntity.isPointer = true;
        }
        // -1 clears the scale when the item was deselected
        int serial = -1;
        for (DialDesignEntity dialDesignEntity2 : dialDesignRoundActivity.getDialItemProvider().getDialItems()) {
            // The tapped item's state is fixed for the whole loop, so every entity receives the
            // same value: its serial if selected, otherwise -1.
            if (scaleItemDial.selected) {
                serial = scaleItemDial.elementSerial;
            }
            dialDesignEntity2.dialScaleSerial = serial;
        }
        RecyclerView.Adapter adapter = ((ScrollPickerHorizontalView) dialDesignRoundActivity.findViewById(ResourceIds.scroll_picker_round_dial_design)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DialDesignEntity dialDesignEntity3 = dialDesignRoundActivity.dialDesignEntity;
        if (dialDesignEntity3 == null) {
            return;
        }
        // Repeats the same choice for the current entity; serial already holds the right value if
        // the loop ran.
        if (scaleItemDial.selected) {
            serial = scaleItemDial.elementSerial;
        }
        dialDesignEntity3.dialScaleSerial = serial;
    }
}
