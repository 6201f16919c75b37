/*
 * Handles a tap in the number-colour picker. It moves the selection mark in the colour list to the
 * tapped row and refreshes the old and new rows. It then writes the tapped item's tint colour into
 * each entity from the activity's dial item provider and into the activity's current entity.
 * Finally it redraws the round-dial scroll picker.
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
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class NumberColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter dialAdapter;
    public final NumberFragment fragment;

    public NumberColorClickListener(List list, DialScaleAdapter dialScaleAdapter, NumberFragment numberFragment) {
        this.itemColorList = list;
        this.dialAdapter = dialScaleAdapter;
        this.fragment = numberFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List itemColorList = this.itemColorList;
        DialScaleAdapter dialScaleAdapter = this.dialAdapter;
        NumberFragment numberFragment = this.fragment;
        Intrinsics.checkNotNullParameter(itemColorList, "$itemColorList");
        Intrinsics.checkNotNullParameter(dialScaleAdapter, "$dialAdapter");
        Intrinsics.checkNotNullParameter(numberFragment, "this$0");
        // Walks indices 0 through size inclusive, clearing every selected row; on an empty list
        // size is -1 and the loop is skipped.
        int size = itemColorList.size() - 1;
        // Defaults to row 0 when nothing was selected, so row 0 is refreshed along with the tapped
        // row.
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
        // Throws for an empty list or an i outside it, after any selection marks were already
        // cleared.
        ScaleItemDial scaleItemDial2 = (ScaleItemDial) itemColorList.get(i);
        scaleItemDial2.selected = true;
        dialScaleAdapter.notifyItemChanged(previousIndex);
        dialScaleAdapter.notifyItemChanged(i);
        DialDesignRoundActivity dialDesignRoundActivity = numberFragment.dialDesign;
        // The fragment must already hold its activity; a null here throws before any entity is
        // touched.
        Objects.requireNonNull(dialDesignRoundActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial2, "scaleItemDial");
        // Every provider entity receives the same colour, so previously differing number colours
        // are overwritten.
        for (DialDesignEntity dialNumberTintColor : dialDesignRoundActivity.getDialItemProvider().getDialItems()) {
            dialNumberTintColor.dialNumberTintColor = scaleItemDial2.tintColor;
        }
        DialDesignEntity dialDesignEntity = dialDesignRoundActivity.dialDesignEntity;
        if (dialDesignEntity != null) {
            dialDesignEntity.dialNumberTintColor = scaleItemDial2.tintColor;
        }
        // The whole picker is rebuilt rather than single rows, since every entity changed.
        RecyclerView.Adapter adapter = ((ScrollPickerHorizontalView) dialDesignRoundActivity.findViewById(ResourceIds.scroll_picker_round_dial_design)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
