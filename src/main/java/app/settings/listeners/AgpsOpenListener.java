/*
 * Opens the AGPS screen on any click by passing AGPSActivity to the system settings activity's
 * openActivity; the clicked view is not used.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.agps.AGPSActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class AgpsOpenListener implements View.OnClickListener {

    public AgpsOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        t.openActivity(AGPSActivity.class);
    }
}
