/*
 * Restores the activity window alpha to 1.0 whenever the display-type popup closes, undoing the
 * 0.5 dimming applied when it is shown.
 */
package app.display.settings;

import android.widget.PopupWindow;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final DisplaySetActivity this$0;

    public PopupDismissListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        DisplaySetActivity displaySetActivity = this.this$0;
        displaySetActivity.setWindowAlpha(1.0F);
    }
}
