/*
 * Click handler that asks the temperature-pigment fragment it was built with to open the
 * diagnostics screen; it keeps no state of its own.
 */
package app.pigment.listener;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment;

public final class PigmentDiagnosticsClickListener implements View.OnClickListener {
    public final TempPigmentFragment fragment;

    public PigmentDiagnosticsClickListener(TempPigmentFragment tempPigmentFragment) {
        this.fragment = tempPigmentFragment;
    }

    @Override
    public final void onClick(View it) {
        // Starting the activity is left to the fragment's openActivity, which gets only the target
        // class.
        this.fragment.openActivity(DiagnosticsActivity.class);
    }
}
