/*
 * Toggles one expandable group in the list adapter when its header is clicked. It collapses the
 * group if the header's item reports expanded, and expands it otherwise.
 */
package app.connect;

import android.view.View;

import app.tree.item.ExpandableItem;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ExpandToggleListener implements View.OnClickListener {
    public final BaseViewHolder viewHolder;
    public final Ref.ObjectRef titleItem;
    public final BaseQuickAdapter adapter;

    public ExpandToggleListener(BaseViewHolder baseViewHolder, Ref.ObjectRef titleItem, BaseQuickAdapter deviceSelectAdapter) {
        this.viewHolder = baseViewHolder;
        this.titleItem = titleItem;
        this.adapter = deviceSelectAdapter;
    }

    @Override
    public final void onClick(View view) {
        BaseViewHolder baseViewHolder = this.viewHolder;
        // titleItem is a shared holder, so the item checked is whatever it holds at click time,
        // not at construction.
        Ref.ObjectRef titleItem = this.titleItem;
        BaseQuickAdapter deviceSelectAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(titleItem, "$titleItem");
        Intrinsics.checkNotNullParameter(deviceSelectAdapter, "this$0");
        AppLogger.info(Intrinsics.stringPlus("列表点击事件 ", Integer.valueOf(baseViewHolder.getPosition())));
        // The row position is read on every click rather than captured when the listener was made.
        if (((ExpandableItem) titleItem.element).expanded) {
            deviceSelectAdapter.collapse(baseViewHolder.getPosition());
        } else {
            deviceSelectAdapter.expand(baseViewHolder.getPosition());
        }
    }
}
