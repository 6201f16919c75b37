/*
 * Handles a tap in the pointer-colour picker. It moves the selection mark in the colour list to
 * the tapped row and refreshes the old and new rows. It then copies the tapped item's tint colour
 * into the pointer tint of each provider entity and of the activity's current entity. The
 * round-dial scroll picker is redrawn between those two writes.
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
import com.tellatra.baoswatch.function.dialDesignRound.PointerFragment;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PointerColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter dialAdapter;
    public final PointerFragment fragment;

    public PointerColorClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment) {
        this.itemColorList = list;
        this.dialAdapter = dialScaleAdapter;
        this.fragment = pointerFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemColorList = this.itemColorList;
        DialScaleAdapter dialScaleAdapter = this.dialAdapter;
        PointerFragment pointerFragment = this.fragment;
        Intrinsics.checkNotNullParameter(itemColorList, "$itemColorList");
        Intrinsics.checkNotNullParameter(dialScaleAdapter, "$dialAdapter");
        Intrinsics.checkNotNullParameter(pointerFragment, "this$0");
        // Walks every row, clearing all selection marks; an empty list skips the walk and the get
        // below then throws.
        int size = itemColorList.size() - 1;
        // Falls back to row 0 when no row was selected, so row 0 is refreshed as well.
        int previousIndex = 0;
        if (size >= 0) {
            int i3 = 0;
            while (true) {
                int i4 = i3 + 1;
                ScaleItemDial scaleItemDial = (ScaleItemDial) itemColorList.get(i3);
                if (scaleItemDial.selected) {
                    previousIndex = i3;
                    scaleItemDial.selected = false;
                }
                if (i4 > size) {
                    break;
                }
                i3 = i4;
            }
        }
        // Any i outside the list throws here, after the marks above were already cleared.
        ScaleItemDial scaleItemDial2 = (ScaleItemDial) itemColorList.get(i);
        scaleItemDial2.selected = true;
        dialScaleAdapter.notifyItemChanged(previousIndex);
        dialScaleAdapter.notifyItemChanged(i);
        DialDesignRoundActivity dialDesignRoundActivity = pointerFragment.dialDesign;
        // A fragment without its activity throws here, before any entity changes.
        Objects.requireNonNull(dialDesignRoundActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial2, "scaleItemDial");
        // All provider entities get the same pointer tint, replacing any per-entity value.
        for (DialDesignEntity dialPinterTintColor : dialDesignRoundActivity.getDialItemProvider().getDialItems()) {
            dialPinterTintColor.dialPinterTintColor = scaleItemDial2.tintColor;
        }
        // The redraw is requested before the current entity's tint is written below, so that
        // entity's new colour is stored after the request.
        RecyclerView.Adapter adapter = ((ScrollPickerHorizontalView) dialDesignRoundActivity.findViewById(ResourceIds.scroll_picker_round_dial_design)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DialDesignEntity dialDesignEntity = dialDesignRoundActivity.dialDesignEntity;
        if (dialDesignEntity != null) {
            dialDesignEntity.dialPinterTintColor = scaleItemDial2.tintColor;
        }
    }
}
