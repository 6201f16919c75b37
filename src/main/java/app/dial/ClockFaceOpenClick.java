/*
 * Click listener that starts ClockFaceActivity from the DialCustomActivity it was built with; the
 * clicked view is ignored, so one instance can serve any view.
 */
package app.dial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.details.DialCustomActivity;
import com.tellatra.baoswatch.function.main.clockface.ClockFaceActivity;

public final class ClockFaceOpenClick implements View.OnClickListener {
    public final DialCustomActivity activity;

    public ClockFaceOpenClick(DialCustomActivity DialCustomActivity2) {
        this.activity = DialCustomActivity2;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // The held activity is both the Intent's context and the launcher, and no extras are
        // attached.
        activity.startActivity(new Intent(activity, ClockFaceActivity.class));
    }
}
