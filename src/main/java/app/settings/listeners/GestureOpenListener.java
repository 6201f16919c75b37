/*
 * Opens the gesture screen from system settings only while ConnectionStateManager reports a
 * connection; when it does not, the activity shows the not-connected toast instead.
 */
package app.settings.listeners;

import android.view.View;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.advanced.GestureActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class GestureOpenListener implements View.OnClickListener {

    public GestureOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        // Checked at click time and not cached, so the result follows the current connection state
        // each time.
        if (ConnectionStateManager.Companion
                .getInstance().isConnected()) {
            t.openActivity(GestureActivity.class);
        }else {
            t.showToast(R.string.device_state_not_conn);

        }

    }
}
