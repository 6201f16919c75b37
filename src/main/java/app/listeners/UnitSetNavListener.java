/*
 * Click handler on the unit setup screen that moves on to the next step through the fragment's
 * nextStep.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.UnitSetFragment;

public final class UnitSetNavListener implements View.OnClickListener {
    public final UnitSetFragment fragment;

    public UnitSetNavListener(UnitSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.nextStep();
    }
}
