/*
 * Applies a tapped dial-number style. It moves the selection mark in the number list, switches the
 * design to number mode, and writes the style's serial into every presenter entity and into the
 * activity's current design. When the switch leaves pointer mode, or there is no current design,
 * the element lists are emptied. It then scrolls the activity's list to the tapped position, asks
 * the main fragment to rebuild its elements, and reloads the dial picker with the full entity
 * list.
 */
package app.dial.design;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialDesignActivity;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialDesign.MainFragment;
import com.tellatra.baoswatch.function.dialDesign.NumberFragment;
import com.tellatra.baoswatch.view.scrollPickerView.adapter.ScrollPickerAdapter;
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.List;

public final class NumberClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemNumberList;
    public final DialScaleAdapter numberAdapter;
    public final NumberFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List itemNumberList = this.itemNumberList;
        RecyclerView.Adapter numberAdapter = this.numberAdapter;
        NumberFragment fragment = this.fragment;
        int defaultPosition = NumberFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(itemNumberList, "$itemNumberList");
        Intrinsics.checkNotNullParameter(numberAdapter, "$numberAdapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clear the previous selection, remembering where it was
        int lastSelected = 0;
        int next;
        // If nothing was selected, lastSelected stays 0 and row 0 is just redrawn.
        for (int i = 0; i <= itemNumberList.size() - 1; i = next) {
            next = i + 1;
            ScaleItemDial item = (ScaleItemDial)itemNumberList.get(i);
            if (item.selected) {
                item.selected = false;
                lastSelected = i;
            }
        }
        ScaleItemDial item = (ScaleItemDial)itemNumberList.get(position);
        item.selected = true;
        numberAdapter.notifyItemChanged(lastSelected);
        numberAdapter.notifyItemChanged(position);
        DialDesignActivity activity = fragment.activity;
        int i = item.elementSerial;
        DialDesignEntity dialDesignEntity = activity.dialDesignEntity;
        // True when there is no current design or the design is in pointer mode, that is, whenever
        // number mode is being entered.
        boolean modeChanged = dialDesignEntity == null ? true : dialDesignEntity.isPointer;
        if (modeChanged) {
            if (dialDesignEntity != null) {
                dialDesignEntity.isPointer = false;
            }
            if (dialDesignEntity != null) {
                List<ElementItemDial> list = dialDesignEntity.dialElementList;
                if (list != null) {
                    list.clear();
                }
            }
        }
        List<DialDesignEntity> entityList = activity.getPresenter().getEntities();
        // Every entity is forced out of pointer mode. On a mode change each element list is
        // cleared here without a null check, so each entity must have one.
        for (DialDesignEntity entity : entityList) {
            entity.isPointer = false;
            entity.dialNumberSerial = i;
            if (modeChanged) {
                entity.dialElementList.clear();
            }
        }
        LinearLayoutManager layoutManager = activity.linearLayoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linearLayoutManager");
            throw null;
        }
        // linearLayoutManager must be initialized before any tap. Otherwise the
        // uninitialized-property exception is thrown here, after the model has already been
        // changed.
        layoutManager.scrollToPositionWithOffset(position, 0);
        DialDesignEntity dialDesignEntity2 = activity.dialDesignEntity;
        if (dialDesignEntity2 != null) {
            dialDesignEntity2.dialNumberSerial = i;
        }
        if (dialDesignEntity2 != null) {
            // The tapped index itself is stored as the element count; for example, tapping the
            // third style stores 2.
            dialDesignEntity2.dialNumberElementCount = position;
        }
        MainFragment mainFragment = activity.mainFragment;
        if (mainFragment != null) {
            // Runs after the element lists are cleared, so the main fragment rebuilds from the
            // emptied state.
            mainFragment.refreshElements();
        }
        ScrollPickerAdapter<DialDesignEntity> pickerAdapter = activity.scrollPickerAdapter;
        if (pickerAdapter != null) {
            // The whole entity list is shown here, whereas the pointer listener shows only the
            // first five.
            pickerAdapter.setNewList(entityList);
        }
        RecyclerView.Adapter dialAdapter = ((ScrollPickerHorizontalView)activity.findViewById(ResourceIds.scroll_picker_dial_design)).getAdapter();
        if (dialAdapter != null) {
            dialAdapter.notifyDataSetChanged();
        }
    }

    public NumberClickListener(List itemNumberList, DialScaleAdapter dialScaleAdapter, NumberFragment numberFragment) {
        this.itemNumberList = itemNumberList;
        this.numberAdapter = dialScaleAdapter;
        this.fragment = numberFragment;
    }
}
