/*
 * Click handler created per permission row. It forwards the row's permission string to whatever
 * listener the adapter holds at click time, so a listener set after binding still gets clicks, and
 * with none set the click is ignored.
 */
package app.diagnostics;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsSettingAdapter;

/**
 * 权限条目的点击事件
 */
public final class PermissionItemClickListener implements View.OnClickListener {
    public final DiagnosticsSettingAdapter adapter;
    public final String item;

    @Override
    public final void onClick(View view) {
        DiagnosticsSettingAdapter.OnPermissionClickListener listener = adapter.getPermissionClickListener();
        if (listener != null) {
            listener.onPermissionClick(item);
        }
    }

    public PermissionItemClickListener(DiagnosticsSettingAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }
}
