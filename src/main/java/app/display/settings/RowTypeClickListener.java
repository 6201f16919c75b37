/*
 * Selects the row display type in the picker popup. It stores 0 in the activity's todayType and
 * refreshes the icons, but persists nothing until confirm.
 */
package app.display.settings;

import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;

public final class RowTypeClickListener implements View.OnClickListener {
    public final DisplaySetActivity this$0;

    public RowTypeClickListener(DisplaySetActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplaySetActivity displaySetActivity = this.this$0;
        displaySetActivity.todayType = 0;
        displaySetActivity.updateGraphIcons(0);
    }
}
