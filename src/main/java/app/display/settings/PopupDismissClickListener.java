/*
 * Cancels the display-type popup. It is dismissed without writing TODAY_TYPE, and dismissal
 * triggers the alpha reset, while todayType keeps the last tapped value.
 */
package app.display.settings;

import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public PopupDismissClickListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplaySetActivity displaySetActivity = this.this$0;
        displaySetActivity.popupWindow.dismiss();
    }
}
