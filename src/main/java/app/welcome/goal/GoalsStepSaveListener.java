/*
 * Click handler that copies the step goal picked on the wheel, kept current in stepGoal by
 * GoalsStepValueListener, into the fragment's UserInfo, saves it through the DeviceDataManager
 * singleton and then calls nextStep.
 */
package app.welcome.goal;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.goal.GoalsStepFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsStepSaveListener implements View.OnClickListener {
    public final GoalsStepFragment fragment;

    public GoalsStepSaveListener(GoalsStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GoalsStepFragment fragment = this.fragment;
        int position = GoalsStepFragment.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // The goal must be set before saveUserInfo so the saved UserInfo carries it.
        fragment.userInfo.setStepGoal(fragment.stepGoal);
        UserInfo userInfo = fragment.userInfo;

        DeviceDataManager.Companion.getInstance().saveUserInfo(userInfo);
        fragment.nextStep();
    }
}
