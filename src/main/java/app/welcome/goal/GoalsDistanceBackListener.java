/*
 * Click handler that calls previousStep on the GoalsDistanceFragment it holds without saving, the
 * backward counterpart of GoalsDistanceSaveListener.
 */
package app.welcome.goal;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.welcome.goal.GoalsDistanceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsDistanceBackListener implements View.OnClickListener {
    public final GoalsDistanceFragment fragment;

    public GoalsDistanceBackListener(GoalsDistanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.fragment;
        int position = GoalsDistanceFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.previousStep();
    }
}
