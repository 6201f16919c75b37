package app.connect;

import android.view.View;

import app.tree.item.ExpandableItem;
import app.util.AppLogger;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.function.connect.DeviceSelectAdapter;

import r.t.c.Intrinsics;
import r.t.c.v_2;

/**
 * Toggles a title row in the device list between expanded and collapsed.
 */
public final class ExpandToggleListener implements View.OnClickListener {
    public final BaseViewHolder viewHolder;
    public final v_2 titleItem;
    public final DeviceSelectAdapter adapter;

    public ExpandToggleListener(BaseViewHolder baseViewHolder, v_2 titleItem, DeviceSelectAdapter deviceSelectAdapter) {
        this.viewHolder = baseViewHolder;
        this.titleItem = titleItem;
        this.adapter = deviceSelectAdapter;
    }

    @Override
    public final void onClick(View view) {
        BaseViewHolder baseViewHolder = this.viewHolder;
        v_2 titleItem = this.titleItem;
        DeviceSelectAdapter deviceSelectAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(titleItem, "$titleItem");
        Intrinsics.checkNotNullParameter(deviceSelectAdapter, "this$0");
        // The position is read at click time because rows shift as groups expand and collapse.
        AppLogger.logger.info(Intrinsics.stringPlus("列表点击事件 ", Integer.valueOf(baseViewHolder.getPosition())));
        // The item state chooses the action, so it must match what the adapter shows.
        if (((ExpandableItem) titleItem.element).expanded) {
            deviceSelectAdapter.collapse(baseViewHolder.getPosition());
        } else {
            deviceSelectAdapter.expand(baseViewHolder.getPosition());
        }
    }
}
