/*
 * Click handler that copies the calorie goal chosen on the wheel, kept current in kcalGoal by
 * GoalsCaloriesValueListener, into the fragment's UserInfo, saves it through the DeviceDataManager
 * singleton and then calls nextStep.
 */
package app.welcome.goal;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.goal.GoalsCaloricesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsCaloriesSaveListener implements View.OnClickListener {
    public final GoalsCaloricesFragment fragment;

    public GoalsCaloriesSaveListener(GoalsCaloricesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GoalsCaloricesFragment fragment = this.fragment;
        int position = GoalsCaloricesFragment.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The goal must be set before saveUserInfo so the saved UserInfo carries it; with no wheel
        // selection made, kcalGoal keeps whatever value the fragment started with.
        fragment.userInfo.setCaloriesGoal(fragment.kcalGoal);
        UserInfo userInfo = fragment.userInfo;

        DeviceDataManager.Companion.getInstance().saveUserInfo(userInfo);
        fragment.nextStep();
    }
}
