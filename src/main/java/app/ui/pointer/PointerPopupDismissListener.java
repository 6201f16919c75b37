/*
 * Provides one shared, stateless dismiss listener for the pointer screen's popup. Dismissing the
 * popup only reads PointerActivity.defaultPointerType and changes no state.
 */
package app.ui.pointer;

import android.widget.PopupWindow;

import com.tellatra.baoswatch.function.pointer.PointerActivity;

public final class PointerPopupDismissListener implements PopupWindow.OnDismissListener {
    public static final PointerPopupDismissListener instance = new PointerPopupDismissListener();

    public PointerPopupDismissListener() {
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int defaultPointerType = PointerActivity.defaultPointerType;
    }
}
