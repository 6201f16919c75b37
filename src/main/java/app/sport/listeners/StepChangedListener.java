/*
 * Receives step counts, stores each one on the activity and refreshes the sport screen through
 * updateDisplayText with the count text, the steps unit and the index 9.
 */
package app.sport.listeners;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.main.startSport.GpsSportActivity;

import app.helpers.CommonHelpers;
import app.shake.CountListener;
import app.util.AppLogger;

// Stores the new step count and shows it on the sport screen.
public final class StepChangedListener implements CountListener {
    public final GpsSportActivity this$0;

    @Override
    public void onCount(int count) {
        // The count must be stored first, because the text below is built from activity.stepCount
        // rather than from the parameter.
        this.this$0.stepCount = count;
        CommonHelpers.callbackWithInt(count, "stepChanged  ");
        GpsSportActivity activity = this.this$0;
        String stepText = String.valueOf(activity.stepCount);
        String unit = this.this$0.getString(R.string.steps_unit);
        activity.updateDisplayText(stepText, unit, 9);
    }

    public StepChangedListener(GpsSportActivity activity) {
        this.this$0 = activity;
    }
}
