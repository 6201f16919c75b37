/*
 * Shared, stateless child-click handler for a list adapter that only logs the checked state of the
 * switch inside the clicked item view.
 */
package app.settings;

import android.view.View;

import app.util.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
	public static final SwitchItemClickListener INSTANCE = new SwitchItemClickListener();

	@Override
	public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// If the clicked view has no sb_item child, the next line throws.
		SwitchButton sbItem = (SwitchButton) view.findViewById(R.id.sb_item);
		AppLogger.log(Intrinsics.stringPlus(" switchButton.isChecked  ", sbItem.isChecked()));
	}
}
