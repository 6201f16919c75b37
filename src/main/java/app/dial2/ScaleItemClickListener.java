/*
 * Handles a tap in the scale list by toggling the tapped ScaleItemDial and clearing every other
 * selected item. It refreshes the last cleared row and the tapped row, then sends the tapped
 * item's decoded iconRes1 bitmap to customDialActivity.setScaleBitmap. At most one item stays
 * selected afterwards, and none after the selected item is tapped again.
 */
package app.dial2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.function.dialDesign.DialScaleAdapter;
import com.tellatra.baoswatch.function.dialNewDesign.CustomDialActivity;
import com.tellatra.baoswatch.function.dialNewDesign.ScaleFragment;

import app.dial.design.ScaleItemDial;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ScaleItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DialScaleAdapter $scaleAdapter;
    public final List $scaleList;
    public final ScaleFragment this$0;

    public ScaleItemClickListener(List list, DialScaleAdapter dialScaleAdapter, ScaleFragment scaleFragment) {
        this.$scaleList = list;
        this.$scaleAdapter = dialScaleAdapter;
        this.this$0 = scaleFragment;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int previousPosition;
        List list = this.$scaleList;
        RecyclerView.Adapter adapter = this.$scaleAdapter;
        ScaleFragment scaleFragment = this.this$0;
        int defaultIndex = ScaleFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(list, "$itemScaleList");
        Intrinsics.checkNotNullParameter(adapter, "$scaleAdapter");
        Intrinsics.checkNotNullParameter(scaleFragment, "this$0");
        ScaleItemDial clickedItem = (ScaleItemDial) list.get(position);
        // Toggling first means a second tap on the selected item turns it off; the bitmap is still
        // decoded and sent in that case.
        clickedItem.selected = !clickedItem.selected;
        int lastIndex = list.size() - 1;
        if (lastIndex >= 0) {
            int index = 0;
            // The fallback to position and the skip of the tapped index keep the loop from undoing
            // the toggle. Example: with row 2 selected, a tap on row 2 turns it off and notifies
            // row 2 twice; a tap on row 1 instead turns row 1 on, clears row 2 and refreshes both.
            previousPosition = position;
            while (true) {
                int next = index + 1;
                ScaleItemDial item = (ScaleItemDial) list.get(index);
                if (item.selected && index != position) {
                    item.selected = false;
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
        adapter.notifyItemChanged(previousPosition);
        adapter.notifyItemChanged(position);
        Bitmap decodeResource = BitmapFactory.decodeResource(scaleFragment.getResources(), clickedItem.iconRes1);
        CustomDialActivity customDialActivity = scaleFragment.customDialActivity;
        // A null result from decodeResource makes this check throw before setScaleBitmap runs.
        Intrinsics.checkNotNullExpressionValue(decodeResource, "decodeResource");
        customDialActivity.setScaleBitmap(decodeResource);
    }
}
