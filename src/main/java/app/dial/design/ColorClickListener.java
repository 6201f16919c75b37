/*
 * Handles a tap in the dial-number colour list. It moves the single selection mark to the tapped
 * swatch and copies that swatch's tint colour into every dial design held by the activity's
 * presenter and into the activity's current design. It then redraws the horizontal dial picker so
 * the previews show the new colour. The item list, its adapter and the fragment are supplied once
 * at construction. Each tap changes the items' selected flags and the design entities in place.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.NumberFragment;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ColorClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Items are cast to ScaleItemDial when they are read, so every element must be one.
     */
    public final List itemColorList;
    public final DialScaleAdapter dialAdapter;
    public final NumberFragment fragment;

    public ColorClickListener(List list, DialScaleAdapter dialScaleAdapter, NumberFragment numberFragment) {
        this.itemColorList = list;
        this.dialAdapter = dialScaleAdapter;
        this.fragment = numberFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List itemColorList = this.itemColorList;
        RecyclerView.Adapter dialAdapter = this.dialAdapter;
        NumberFragment fragment = this.fragment;
        int defaultPosition = NumberFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(itemColorList, "$itemColorList");
        Intrinsics.checkNotNullParameter(dialAdapter, "$dialAdapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clear the previous selection, remembering where it was
        int lastSelected = 0;
        int next;
        // Every selected flag is cleared. If more than one was set, lastSelected ends at the
        // highest such index. When none was set it stays 0, so row 0 is redrawn for nothing.
        for (int i = 0; i <= itemColorList.size() - 1; i = next) {
            next = i + 1;
            ScaleItemDial item = (ScaleItemDial)itemColorList.get(i);
            if (item.selected) {
                item.selected = false;
                lastSelected = i;
            }
        }
        // List.get throws IndexOutOfBoundsException if position is outside the list. The flag is
        // set after the clearing loop, so the tapped item stays selected.
        ScaleItemDial scaleItemDial = (ScaleItemDial)itemColorList.get(position);
        scaleItemDial.selected = true;
        // Both the old row and the new row are redrawn. If they are the same index, that row is
        // simply notified twice.
        dialAdapter.notifyItemChanged(lastSelected);
        dialAdapter.notifyItemChanged(position);
        DialDesignActivity dialDesignActivity = fragment.activity;
        Objects.requireNonNull(dialDesignActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial, "scaleItemDial");
        Iterator<DialDesignEntity> iterator = dialDesignActivity.getPresenter().getEntities().iterator();
        while (iterator.hasNext()) {
            iterator.next().dialNumberTintColor = scaleItemDial.tintColor;
        }
        DialDesignEntity dialDesignEntity = dialDesignActivity.dialDesignEntity;
        if (dialDesignEntity != null) {
            // dialDesignEntity is updated on its own, since it need not be an element of the model
            // list.
            dialDesignEntity.dialNumberTintColor = scaleItemDial.tintColor;
        }
        // The picker adapter is looked up in the activity's view tree. If it has no adapter yet,
        // only the model is updated.
        RecyclerView.Adapter dialAdapter2 = ((ScrollPickerHorizontalView)dialDesignActivity.findViewById(ResourceIds.scroll_picker_dial_design)).getAdapter();
        if (dialAdapter2 != null) {
            dialAdapter2.notifyDataSetChanged();
        }
    }
}
