/*
 * Opens the display settings screen on any click through the system settings activity's
 * openActivity; the clicked view is not read.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.display.DisplaySetActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class DisplaySetOpenListener implements View.OnClickListener {

    public DisplaySetOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        t.openActivity(DisplaySetActivity.class);
    }
}
