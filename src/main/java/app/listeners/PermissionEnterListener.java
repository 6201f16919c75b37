/*
 * Click handler that moves from the permission screen to the main screen by asking the permission
 * activity to open MainActivity.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.welcome.PermissionActivity;

public final class PermissionEnterListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public PermissionEnterListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // openActivity is the activity's own helper; the listener only passes the class to start.
        activity.openActivity(MainActivity.class);
    }
}
