/*
 * Click handler that turns the hour and minute strings picked on the sleep wheels into a goal in
 * minutes, stores it in the fragment and its UserInfo, saves through DeviceDataManager and then
 * calls nextStep.
 */
package app.welcome.goal;

import android.view.View;

import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.goal.GoalsSleepFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GoalsSleepSaveListener implements View.OnClickListener {
    public final GoalsSleepFragment fragment;

    public GoalsSleepSaveListener(GoalsSleepFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        GoalsSleepFragment fragment = this.fragment;
        int position = GoalsSleepFragment.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Sleep goal is stored in minutes
        fragment.sleepGoal = Integer.parseInt(fragment.sleepHours) * 60 + Integer.parseInt(fragment.sleepMinutes);

        // For hours "8" and minutes "30" the total above is 8 * 60 + 30 = 510; a null or
        // non-numeric string makes parseInt throw NumberFormatException before anything is saved.
        fragment.userInfo.setSleepGoal(fragment.sleepGoal);
        UserInfo userInfo = fragment.userInfo;

        // This is the only goal screen here that saves through saveUserInfoWithNotify, passing
        // false as its second argument.
        DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(userInfo, false);
        fragment.nextStep();
    }
}
