/*
 * Handles a tap in the pointer colour list. It moves the selection mark to the tapped swatch,
 * copies the swatch's tint colour into dialPinterTintColor on every presenter entity and on the
 * activity's current design, and redraws the dial picker. Unlike the pointer style listener, it
 * neither changes pointer mode nor clears any element lists.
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
import com.tellatra.baoswatch.view.scrollPickerView.view.ScrollPickerHorizontalView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PointerColorClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final List itemColorList;
    public final DialScaleAdapter dialAdapter;
    public final PointerFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        List itemColorList = this.itemColorList;
        RecyclerView.Adapter dialAdapter = this.dialAdapter;
        PointerFragment fragment = this.fragment;
        int defaultPosition = PointerFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(itemColorList, "$itemColorList");
        Intrinsics.checkNotNullParameter(dialAdapter, "$dialAdapter");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Clear the previous selection, remembering where it was
        int lastSelected = 0;
        int next;
        // Every selected flag is cleared. lastSelected keeps the highest cleared index, or 0 when
        // none was set.
        for (int i = 0; i <= itemColorList.size() - 1; i = next) {
            next = i + 1;
            ScaleItemDial item = (ScaleItemDial)itemColorList.get(i);
            if (item.selected) {
                item.selected = false;
                lastSelected = i;
            }
        }
        // Throws IndexOutOfBoundsException for a position outside the list.
        ScaleItemDial scaleItemDial = (ScaleItemDial)itemColorList.get(position);
        scaleItemDial.selected = true;
        dialAdapter.notifyItemChanged(lastSelected);
        dialAdapter.notifyItemChanged(position);
        DialDesignActivity dialDesignActivity = fragment.dialDesignActivity;
        // Fails with NullPointerException before any entity is touched if the fragment has no
        // activity reference. The swatch selection has already changed by then.
        Objects.requireNonNull(dialDesignActivity);
        Intrinsics.checkNotNullParameter(scaleItemDial, "scaleItemDial");
        Iterator<DialDesignEntity> iterator = dialDesignActivity.getPresenter().getEntities().iterator();
        while (iterator.hasNext()) {
            iterator.next().dialPinterTintColor = scaleItemDial.tintColor;
        }
        // The picker is notified before the current design gets its colour, which is written
        // separately below.
        RecyclerView.Adapter dialRec = ((ScrollPickerHorizontalView)dialDesignActivity.findViewById(ResourceIds.scroll_picker_dial_design)).getAdapter();
        if (dialRec != null) {
            dialRec.notifyDataSetChanged();
        }
        DialDesignEntity entity;
        if ((entity = dialDesignActivity.dialDesignEntity) != null) {
            entity.dialPinterTintColor = scaleItemDial.tintColor;
        }
    }

    public PointerColorClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment) {
        this.itemColorList = list;
        this.dialAdapter = dialScaleAdapter;
        this.fragment = pointerFragment;
    }
}
