/*
 * Click handler that calls nextStep on the GoalsFragment it holds; it saves nothing and reads no
 * user input.
 */
package app.welcome.goal;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.welcome.goal.GoalsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsBackListener implements View.OnClickListener {
    public final GoalsFragment fragment;

    public GoalsBackListener(GoalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.fragment;
        int position = GoalsFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null,
        // before nextStep is called.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.nextStep();
    }
}
