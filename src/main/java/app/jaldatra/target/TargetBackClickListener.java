/*
 * Back button handler that finishes the given TargetTemperatureActivity without writing any
 * preference, unlike the save handler.
 */
package app.jaldatra.target;

import android.view.View;

import com.tellatra.baoswatch.function.jaldaTra.TargetTemperatureActivity;

public final class TargetBackClickListener implements View.OnClickListener {
    public final TargetTemperatureActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public TargetBackClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }
}
