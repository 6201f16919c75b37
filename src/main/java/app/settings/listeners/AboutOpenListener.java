/*
 * Opens the about screen from the system settings activity through its openActivity on any click;
 * the clicked view is not used.
 */
package app.settings.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.settings.SystemSetActivity;

public final class AboutOpenListener implements View.OnClickListener {

    public AboutOpenListener(SystemSetActivity activity) {
        this.activity = activity;
    }

    private final SystemSetActivity activity;

    @Override
    public final void onClick(View v) {
        SystemSetActivity t = this.activity;
        t.openActivity(AboutActivity.class);
    }
}
