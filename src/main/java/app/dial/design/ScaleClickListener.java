/*
 * Toggles a scale style when its row is tapped. At most one item stays selected, and tapping the
 * selected item clears the selection. The chosen serial, or -1 when nothing is selected, is
 * written to every presenter entity and to the current design, and then the dial picker is
 * redrawn. A current design in number mode is switched to pointer mode, but no entity's mode or
 * element list is touched.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.ScaleFragment;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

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
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        List itemScaleList = this.itemScaleList;
        RecyclerView.Adapter scaleAdapter = this.scaleAdapter;
        ScaleFragment fragment = this.fragment;
        final int defaultPosition = ScaleFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(itemScaleList, "$itemScaleList");
        Intrinsics.checkNotNullParameter(scaleAdapter, "$scaleAdapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        final ScaleItemDial item = (ScaleItemDial)itemScaleList.get(position);
        // The toggle happens first, so the loop below can skip the tapped item by its index.
        item.selected ^= true;
        // Clear any other selection, remembering where it was
        int lastSelected = position;
        int next;
        for (int i = 0; i <= itemScaleList.size() - 1; i = next) {
            next = i + 1;
            ScaleItemDial itemDial = (ScaleItemDial)itemScaleList.get(i);
            if (itemDial.selected && i != position) {
                itemDial.selected = false;
                lastSelected = i;
            }
        }
        scaleAdapter.notifyItemChanged(lastSelected);
        scaleAdapter.notifyItemChanged(position);
        DialDesignActivity dialDesignActivity = fragment.dialDesignActivity;
        Objects.requireNonNull(dialDesignActivity);
        Intrinsics.checkNotNullParameter(item, "scaleItemDial");
        DialDesignEntity entity = dialDesignActivity.dialDesignEntity;
        boolean modeChanged = entity == null ? false : !entity.isPointer;
        // Only the current design's flag changes; the presenter entities keep their own isPointer
        // values.
        if (modeChanged && entity != null) {
            entity.isPointer = true;
        }
        Iterable entityList = dialDesignActivity.getPresenter().getEntities();
        // -1 means no scale is selected
        int scaleSerial = item.selected ? item.elementSerial : -1;
        // Following the example above, the first tap writes item 1's serial and the second tap
        // writes -1 to every entity.
        Iterator iterator = entityList.iterator();
        while (iterator.hasNext()) {
            ((DialDesignEntity)iterator.next()).dialScaleSerial = scaleSerial;
        }
        RecyclerView.Adapter dialAdapter = ((ScrollPickerHorizontalView)dialDesignActivity.findViewById(ResourceIds.scroll_picker_dial_design)).getAdapter();
        if (dialAdapter != null) {
            dialAdapter.notifyDataSetChanged();
        }
        DialDesignEntity entityCurrent;
        if ((entityCurrent = dialDesignActivity.dialDesignEntity) != null) {
            entityCurrent.dialScaleSerial = scaleSerial;
        }
    }
}
