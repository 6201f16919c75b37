/*
 * Click handler that calls previousStep on the GoalsStepFragment it holds without saving, the
 * backward counterpart of GoalsStepSaveListener.
 */
package app.welcome.goal;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.welcome.goal.GoalsStepFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsStepBackListener implements View.OnClickListener {
    public final GoalsStepFragment fragment;

    public GoalsStepBackListener(GoalsStepFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.fragment;
        int position = GoalsStepFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.previousStep();
    }
}
