/*
 * Applies a tapped pointer style. It moves the selection mark in the pointer list, switches the
 * design to pointer mode, and stores the style's serial in every presenter entity and in the
 * current design. It then shows only the first five entities in the dial picker and redraws it.
 * Element lists are cleared only when a current design exists and was in number mode. With no
 * current design nothing is cleared, which differs from the number listener.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.PointerFragment;
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.List;
import java.util.Objects;

public final class PointerClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemPointerList;
    public final DialScaleAdapter pointerAdapter;
    public final PointerFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List itemPointerList = this.itemPointerList;
        RecyclerView.Adapter pointerAdapter = this.pointerAdapter;
        PointerFragment fragment = this.fragment;
        int defaultPosition = PointerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(itemPointerList, "$itemPointerList");
        Intrinsics.checkNotNullParameter(pointerAdapter, "$pointerAdapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clear the previous selection, remembering where it was
        int lastSelected = position;
        int next;
        for (int i = 0; i <= itemPointerList.size() - 1; i = next) {
            next = i + 1;
            ScaleItemDial item = (ScaleItemDial)itemPointerList.get(i);
            if (item.selected) {
                item.selected = false;
                lastSelected = i;
            }
        }
        ScaleItemDial item = (ScaleItemDial)itemPointerList.get(position);
        item.selected = true;
        pointerAdapter.notifyItemChanged(lastSelected);
        pointerAdapter.notifyItemChanged(position);
        DialDesignActivity dialDesignActivity = fragment.dialDesignActivity;
        Objects.requireNonNull(dialDesignActivity);
        Intrinsics.checkNotNullParameter(item, "scaleItemDial");
        DialDesignEntity entity = dialDesignActivity.dialDesignEntity;
        // False when there is no design; true only when an existing design is leaving number mode.
        boolean modeChanged = entity == null ? false : !entity.isPointer;
        if (modeChanged) {
            if (entity != null) {
                entity.isPointer = true;
            }
            if (entity != null) {
                List<ElementItemDial> list = entity.dialElementList;
                if (list != null) {
                    list.clear();
                }
            }
        }
        List<DialDesignEntity> entityList = dialDesignActivity.getPresenter().getEntities();
        for (DialDesignEntity entity2 : entityList) {
            // Every entity is set to pointer mode even when modeChanged is false, so the whole
            // list always ends in pointer mode.
            entity2.isPointer = true;
            entity2.dialPointerSerial = item.elementSerial;
            if (modeChanged) {
                entity2.dialElementList.clear();
            }
        }
        // subList returns a view of the first five entities, backed by entityList. It throws
        // IndexOutOfBoundsException when the presenter holds fewer than five.
        List<DialDesignEntity> dialDesignEntities = entityList.subList(0, 5);
        ScrollPickerAdapter<DialDesignEntity> dialDesignEntityScrollPickerAdapter = dialDesignActivity.scrollPickerAdapter;
        if (dialDesignEntityScrollPickerAdapter != null) {
            dialDesignEntityScrollPickerAdapter.setNewList(dialDesignEntities);
        }
        RecyclerView.Adapter dialAdapter = ((ScrollPickerHorizontalView)dialDesignActivity.findViewById(ResourceIds.scroll_picker_dial_design)).getAdapter();
        if (dialAdapter != null) {
            dialAdapter.notifyDataSetChanged();
        }
        DialDesignEntity entityCurrent;
        if ((entityCurrent = dialDesignActivity.dialDesignEntity) != null) {
            // The current design receives the serial only after the picker has been told to
            // redraw.
            entityCurrent.dialPointerSerial = item.elementSerial;
        }
    }

    public PointerClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment) {
        this.itemPointerList = list;
        this.pointerAdapter = dialScaleAdapter;
        this.fragment = pointerFragment;
    }
}
