/*
 * Handles a tap in the pointer style list by moving the selected flag within one list and
 * refreshing the previous and tapped rows. It then decodes two bitmaps from the resources of the
 * matching entry in a second list and passes them, with the position, to the activity's
 * setPointerBitmaps. Both lists are indexed by the same position, so they must share order and
 * each needs an entry at every position that can be tapped.
 */
package app.dial2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.PointerFragment;

import app.dial.design.ScaleItemDial;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PointerImageClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialScaleAdapter $pointerAdapter;
    public final List $pointerList;
    /**
     * Supplies iconRes1 and iconRes2 for the bitmaps, while $pointerList only carries the selected
     * flags shown by the adapter.
     */
    public final List $this_apply;
    public final PointerFragment this$0;

    public PointerImageClickListener(List list, DialScaleAdapter dialScaleAdapter, PointerFragment pointerFragment, List itemPointerList) {
        this.$pointerList = list;
        this.$pointerAdapter = dialScaleAdapter;
        this.this$0 = pointerFragment;
        this.$this_apply = itemPointerList;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int next;
        int previousPosition;
        List list = this.$pointerList;
        RecyclerView.Adapter adapter = this.$pointerAdapter;
        PointerFragment pointerFragment = this.this$0;
        List itemPointerList = this.$this_apply;
        int initialIndex = PointerFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(list, "$appPointerList");
        Intrinsics.checkNotNullParameter(adapter, "$pointerAdapter");
        Intrinsics.checkNotNullParameter(pointerFragment, "this$0");
        Intrinsics.checkNotNullParameter(itemPointerList, "$itemPointerList");
        // Example: with row 0 selected, a tap on row 2 clears 0, sets 2, refreshes rows 0 and 2,
        // and decodes the two icons of entry 2 in the second list.
        int lastIndex = list.size() - 1;
        if (lastIndex >= 0) {
            // Unlike the colour listeners, the fallback is the tapped position, so with nothing
            // previously selected both notifications target the tapped row.
            previousPosition = position;
            int index = 0;
            while (true) {
                next = index + 1;
                ScaleItemDial scaleItemDial = (ScaleItemDial) list.get(index);
                if (scaleItemDial.selected) {
                    scaleItemDial.selected = false;
                    previousPosition = index;
                }
                if (next > lastIndex) {
                    break;
                } else {
                    index = next;
                }
            }
        } else {
            previousPosition = position;
        }
        ((ScaleItemDial) list.get(position)).selected = true;
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
        // decodeResource returns null for a resource it cannot decode, and the checks below then
        // throw NullPointerException before setPointerBitmaps runs.
        Bitmap hourBitmap = BitmapFactory.decodeResource(pointerFragment.getResources(), ((ScaleItemDial) itemPointerList.get(position)).iconRes1);
        Bitmap secondBitmap = BitmapFactory.decodeResource(pointerFragment.getResources(), ((ScaleItemDial) itemPointerList.get(position)).iconRes2);
        CustomDialActivity customDialActivity = pointerFragment.dialActivity;
        Intrinsics.checkNotNullExpressionValue(hourBitmap, "hourBitmap");
        Intrinsics.checkNotNullExpressionValue(secondBitmap, "secondBitmap");
        customDialActivity.setPointerBitmaps(hourBitmap, secondBitmap, position);
    }
}
