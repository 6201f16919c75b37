/*
 * Toggles an element in the MainFragment's multi-select list on tap, keeping selectedElements, the
 * item's selected flag and the row display in step. Selecting is capped by a count from dialState,
 * taken from the number count or the pointer count according to isPointer; deselecting always goes
 * through. Each accepted change passes the whole list to dialDesign.setSelectedElements.
 */
package app.dial.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dial.design.DialDesignEntity;
import app.dial.design.ElementItemDial;
import app.helpers.CommonHelpers;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesignRound.MainFragment;

import java.util.List;

public final class MainElementClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final MainFragment fragment;

    public MainElementClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View noName_0, int position) {
        MainFragment this_ = this.fragment;
        List<ElementItemDial> dialElementList = this_.dialElementList;
        ElementItemDial verticalItemDial = dialElementList.get(position);
        // This is the state after the tap, so true means the user is adding the item.
        boolean selected = !verticalItemDial.selected;
        AppLogger.log("点击事件：" + this_.dialElementList);
        if (selected) {
            CommonHelpers.callbackWithInt(this_.maxElementCount, "initList ");
            AppLogger.log("initList " + this_.selectedElements.size());
            DialDesignEntity dialState = this_.dialState;
            int i;
            // The cap is recomputed and stored in maxElementCount on each selection attempt, not
            // on deselection.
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
