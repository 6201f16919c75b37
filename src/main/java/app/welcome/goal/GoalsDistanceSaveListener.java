/*
 * Click handler that copies the distance goal picked on the wheel, kept current in distanceGoal by
 * GoalsDistanceUnitListener, into the fragment's UserInfo, saves it through the DeviceDataManager
 * singleton and then calls nextStep.
 */
package app.welcome.goal;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.goal.GoalsDistanceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsDistanceSaveListener implements View.OnClickListener {
    public final GoalsDistanceFragment fragment;

    public GoalsDistanceSaveListener(GoalsDistanceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        GoalsDistanceFragment fragment = this.fragment;
        int position = GoalsDistanceFragment.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // The goal is set before saveUserInfo so the saved UserInfo carries it; the value is
        // stored in whichever unit the wheel showed when it was picked.
        fragment.userInfo.setDistanceGoal(fragment.distanceGoal);
        UserInfo userInfo = fragment.userInfo;

        DeviceDataManager.Companion.getInstance().saveUserInfo(userInfo);
        fragment.nextStep();
    }
}
