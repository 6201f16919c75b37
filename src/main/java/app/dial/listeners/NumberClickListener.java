/*
 * Handles a tap in the dial-number picker. It moves the single selection mark in the number list
 * to the tapped row and refreshes both changed rows. It then copies the tapped item's element
 * serial into each entity from the activity's dial item provider and into the activity's current
 * entity, clearing their pointer flag. Finally it scrolls the dial list and redraws the round-dial
 * scroll picker.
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
import com.tellatra.baoswatch.function.dialDesignRound.NumberFragment;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NumberClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemNumberList;
    public final DialScaleAdapter numberAdapter;
    public final NumberFragment fragment;

    public NumberClickListener(List list, DialScaleAdapter dialScaleAdapter, NumberFragment numberFragment) {
        this.itemNumberList = list;
        this.numberAdapter = dialScaleAdapter;
        this.fragment = numberFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemNumberList = this.itemNumberList;
        DialScaleAdapter dialScaleAdapter = this.numberAdapter;
        NumberFragment numberFragment = this.fragment;
        Intrinsics.checkNotNullParameter(itemNumberList, "$itemNumberList");
        Intrinsics.checkNotNullParameter(dialScaleAdapter, "$numberAdapter");
        Intrinsics.checkNotNullParameter(numberFragment, "this$0");
        // Deselect the previously selected item and remember its position
        int size = itemNumberList.size() - 1;
        // Stays 0 when no row was selected, so row 0 is refreshed. If several rows were selected,
        // all are cleared and the last one found wins.
        int previousIndex = 0;
        if (size >= 0) {
            int i3 = 0;
            while (true) {
                int i4 = i3 + 1;
                ScaleItemDial scaleItemDial = (ScaleItemDial) itemNumberList.get(i3);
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
        // An empty list skips the loop and this get then throws, as it does for any i outside the
        // list.
        ScaleItemDial scaleItemDial2 = (ScaleItemDial) itemNumberList.get(i);
        scaleItemDial2.selected = true;
        dialScaleAdapter.notifyItemChanged(previousIndex);
        dialScaleAdapter.notifyItemChanged(i);
        DialDesignRoundActivity dialDesignRoundActivity = numberFragment.dialDesign;
        int serial = scaleItemDial2.elementSerial;
        DialDesignEntity dialDesignEntity = dialDesignRoundActivity.dialDesignEntity;
        // The test reduces to non-null with isPointer true, so the net effect is that isPointer
        // ends false.
        if ((dialDesignEntity == null || dialDesignEntity.isPointer) && dialDesignEntity != null) {
            dialDesignEntity.isPointer = false;
        }
        for (DialDesignEntity dialDesignEntity2 : dialDesignRoundActivity.getDialItemProvider().getDialItems()) {
            dialDesignEntity2.isPointer = false;
            dialDesignEntity2.dialNumberSerial = serial;
        }
        // The tapped picker index is reused unchanged as the dial list position.
        dialDesignRoundActivity.getDialLayoutManager().scrollToPositionWithOffset(i, 0);
        DialDesignEntity dialDesignEntity3 = dialDesignRoundActivity.dialDesignEntity;
        if (dialDesignEntity3 != null) {
            dialDesignEntity3.dialNumberSerial = serial;
        }
        if (dialDesignEntity3 != null) {
            // Stores the tapped position, not the serial; tapping row 4 stores 4 here.
            dialDesignEntity3.dialNumberElementCount = i;
        }
        // Redraws every picker row so the previews show the new number serial.
        RecyclerView.Adapter adapter = ((ScrollPickerHorizontalView) dialDesignRoundActivity.findViewById(ResourceIds.scroll_picker_round_dial_design)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
