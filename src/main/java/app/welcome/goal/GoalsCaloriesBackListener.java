/*
 * Click handler that calls previousStep on the GoalsCaloricesFragment it holds, discarding nothing
 * and saving nothing, unlike GoalsCaloriesSaveListener, which saves before calling nextStep.
 */
package app.welcome.goal;

import android.view.View;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.function.welcome.goal.GoalsCaloricesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsCaloriesBackListener implements View.OnClickListener {
    public final GoalsCaloricesFragment fragment;

    public GoalsCaloriesBackListener(GoalsCaloricesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment fragment = this.fragment;
        int position = GoalsCaloricesFragment.position;
        // checkNotNullParameter throws NullPointerException if the constructor was given null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.previousStep();
    }
}
