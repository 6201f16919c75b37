/*
 * Finishes the motion settings activity on click. Picked values are already stored by
 * PickerSelectListener as each one is selected, so nothing is saved here.
 */
package app.sport.listeners;

import android.app.Activity;
import android.view.View;

import com.tellatra.baoswatch.function.main.startSport.MotionSettingsActivity;

// Closes the motion settings screen.
public final class MotionBackClickListener implements View.OnClickListener {
    public final MotionSettingsActivity this$0;

    @Override
    public final void onClick(View view) {
        Activity activity = this.this$0;
        activity.finish();
    }

    public MotionBackClickListener(MotionSettingsActivity activity) {
        this.this$0 = activity;
    }
}
