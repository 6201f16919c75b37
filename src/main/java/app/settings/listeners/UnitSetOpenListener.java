/*
 * Opens the unit settings screen on any click through the system settings activity's openActivity;
 * the clicked view is not used.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.settings.SystemSetActivity;
import com.tellatra.baoswatch.function.unit.UnitSetActivity;

public final class UnitSetOpenListener implements View.OnClickListener {

    public UnitSetOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        t.openActivity(UnitSetActivity.class);
    }
}
