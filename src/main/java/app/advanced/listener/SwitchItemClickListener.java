/*
 * Handles taps on child views of a list adapter by finding the item's sb_item switch and logging
 * its checked state; it changes nothing. One shared instance is exposed for reuse.
 */
package app.advanced.listener;

import android.view.View;

import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public static final SwitchItemClickListener instance = new SwitchItemClickListener();
    public SwitchItemClickListener() {}

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int switchId = R.id.sb_item;
        // If the tapped view holds no sb_item child, findViewById returns null and the log line
        // throws.
        SwitchButton switchButton = view.findViewById(switchId);
        AppLogger.log(((Intrinsics.stringPlus(" switchButton.isChecked  ", switchButton.isChecked()))));
    }
}
