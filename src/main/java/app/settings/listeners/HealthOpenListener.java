/*
 * Opens the health screen from system settings only when ConnectionStateManager reports a
 * connected device; otherwise the activity shows the not-connected toast and opens nothing.
 */
package app.settings.listeners;

import android.view.View;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.settings.HealthActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class HealthOpenListener implements View.OnClickListener {

    public HealthOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        // The same connection check as the contact and gesture listeners, made again on each
        // click.
        if (ConnectionStateManager.Companion
                .getInstance().isConnected()) {
            t.openActivity(HealthActivity.class);
        }else {
            t.showToast(R.string.device_state_not_conn);

        }

    }
}
