/*
 * Toggles an element in the ElementSelectFragment's multi-select list on tap, keeping the
 * fragment's selectedElements, the item's selected flag and the row display in step. Selecting is
 * capped by a count from dialState, which depends on whether the dial is a pointer dial;
 * deselecting is never refused. After each accepted change, the whole selectedElements list is
 * passed to dialDesign.setSelectedElements.
 */
package app.dial.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesignRound.ElementSelectFragment;

import java.util.List;

public final class ElementClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final ElementSelectFragment fragment;

    public ElementClickListener(ElementSelectFragment elementSelectFragment) {
        this.fragment = elementSelectFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View noName_0, int position) {
        ElementSelectFragment this_ = this.fragment;
        List<ElementItemDial> dialElementList = this_.dialElementList;
        ElementItemDial verticalItemDial = dialElementList.get(position);
        // selected is the state the item will have after this tap, not its current state.
        boolean selected = !verticalItemDial.selected;
        AppLogger.log("点击事件：" + this_.dialElementList);
        if (selected) {
            CommonHelpers.callbackWithInt(this_.maxElementCount, "initList ");
            AppLogger.log("initList " + this_.selectedElements.size());
            DialDesignEntity dialState = this_.dialState;
            int i;
            // The cap is recomputed on every selection attempt and stored in maxElementCount, so a
            // change in dialState takes effect on the next tap.
            if (!dialState.isPointer) {
                i = dialState.dialNumberElementCount;
            } else {
                i = dialState.dialPointerElementCount;
            }
            this_.maxElementCount = i;
            // 已达可选数量上限
            if (i <= this_.selectedElements.size()) {
                return;
            }
            this_.selectedElements.add(verticalItemDial);
        } else {
            this_.selectedElements.remove(verticalItemDial);
        }
        verticalItemDial.selected = selected;
        RecyclerView.Adapter elementAdapter = this_.elementAdapter;
        elementAdapter.notifyItemChanged(position);
        this_.dialDesign.setSelectedElements(this_.selectedElements);
    }
}
