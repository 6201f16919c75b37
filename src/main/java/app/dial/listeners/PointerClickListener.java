/*
 * Handles a tap in the pointer-style picker. It marks the tapped row selected in one list but
 * reads the element serial from a second list at the same index. It switches the activity's
 * current entity and every provider entity into pointer mode with that serial, and redraws the
 * round-dial scroll picker in between.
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

public final class PointerClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List appPointerList;
    public final DialScaleAdapter pointerAdapter;
    public final PointerFragment fragment;
    /**
     * Read by the same index as appPointerList, so it needs at least as many items for the tapped
     * position to resolve.
     */
    public final List itemPointerList;

    public PointerClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment, List list2) {
        this.appPointerList = list;
        this.pointerAdapter = dialScaleAdapter;
        this.fragment = pointerFragment;
        this.itemPointerList = list2;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List appPointerList = this.appPointerList;
        DialScaleAdapter dialScaleAdapter = this.pointerAdapter;
        PointerFragment pointerFragment = this.fragment;
        List list = this.itemPointerList;
        Intrinsics.checkNotNullParameter(appPointerList, "$appPointerList");
        Intrinsics.checkNotNullParameter(dialScaleAdapter, "$pointerAdapter");
        Intrinsics.checkNotNullParameter(pointerFragment, "this$0");
        Intrinsics.checkNotNullParameter(list, "$itemPointerList");
        int size = appPointerList.size() - 1;
        // Defaults to the tapped index, unlike the colour listeners, so with no prior selection
        // the tapped row is simply notified twice.
        int previousIndex = i;
        if (size >= 0) {
            int i3 = 0;
            while (true) {
                int i4 = i3 + 1;
                ScaleItemDial scaleItemDial = (ScaleItemDial) appPointerList.get(i3);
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
        ((ScaleItemDial) appPointerList.get(i)).selected = true;
        dialScaleAdapter.notifyItemChanged(previousIndex);
        dialScaleAdapter.notifyItemChanged(i);
        DialDesignRoundActivity dialDesignRoundActivity = pointerFragment.dialDesign;
        // The serial comes from the parallel list, not from the row just marked selected.
        ScaleItemDial scaleItemDial2 = (ScaleItemDial) list.get(i);
        Objects.requireNonNull(dialDesignRoundActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial2, "scaleItemDial");
        DialDesignEntity dialDesignEntity = dialDesignRoundActivity.dialDesignEntity;
        // Only a non-null entity not yet in pointer mode is changed; the net effect is isPointer
        // ending true.
        if ((dialDesignEntity != null ? !dialDesignEntity.isPointer : false) && dialDesignEntity != null) {
            dialDesignEntity.isPointer = true;
        }
        for (DialDesignEntity dialDesignEntity2 : dialDesignRoundActivity.getDialItemProvider().getDialItems()) {
            dialDesignEntity2.isPointer = true;
            dialDesignEntity2.dialPointerSerial = scaleItemDial2.elementSerial;
        }
        // The picker is redrawn before the current entity's serial is set below, so that entity's
        // serial is only stored after the redraw request.
        RecyclerView.Adapter adapter = ((ScrollPickerHorizontalView) dialDesignRoundActivity.findViewById(ResourceIds.scroll_picker_round_dial_design)).getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        DialDesignEntity dialDesignEntity3 = dialDesignRoundActivity.dialDesignEntity;
        // Without a current entity the provider entities are still updated; only this last write
        // is skipped.
        if (dialDesignEntity3 == null) {
            return;
        }
        dialDesignEntity3.dialPointerSerial = scaleItemDial2.elementSerial;
    }
}
