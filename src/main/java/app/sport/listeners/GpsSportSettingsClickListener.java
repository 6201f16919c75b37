/*
 * On click, opens MotionSettingsActivity from the GPS sport screen with the int extra
 * "SETTINGS_TYPE" set to 0, using that activity as both the intent context and the starter.
 */
package app.sport.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;
import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;

// Opens the motion settings screen from the GPS sport screen.
public final class GpsSportSettingsClickListener implements View.OnClickListener {
    public final GpsSportActivity this$0;

    @Override
    public final void onClick(View view) {
        Activity activity = this.this$0;
        Intent intent = new Intent(activity, MotionSettingsActivity.class);
        // The value 0 is the only data passed; the settings screen receives it under the key
        // "SETTINGS_TYPE".
        intent.putExtra("SETTINGS_TYPE", 0);
        activity.startActivity(intent);
    }

    public GpsSportSettingsClickListener(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
