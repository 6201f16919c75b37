/*
 * Click handler that calls previousStep on the GoalsSleepFragment it holds without saving, the
 * backward counterpart of GoalsSleepSaveListener.
 */
package app.welcome.goal;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.welcome.goal.GoalsSleepFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsSleepBackListener implements View.OnClickListener {
    public final GoalsSleepFragment fragment;

    public GoalsSleepBackListener(GoalsSleepFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.fragment;
        int position = GoalsSleepFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.previousStep();
    }
}
