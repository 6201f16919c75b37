/*
 * Click handler that moves the setup flow forward by calling nextStep on the stride fragment.
 */
package app.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;

public final class RunStrideNavListener implements View.OnClickListener {
    public final RunStrideFragment fragment;

    public RunStrideNavListener(RunStrideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.nextStep();
    }
}
