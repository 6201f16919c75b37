/*
 * Click handler on the unit setup screen that returns to the previous step through the fragment's
 * previousStep.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.UnitSetFragment;

public final class UnitSetBackListener implements View.OnClickListener {
    public final UnitSetFragment fragment;

    public UnitSetBackListener(UnitSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.previousStep();
    }
}
