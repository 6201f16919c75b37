/*
 * When clicked, opens the goal picker for steps with 19 choices and preselects the user's current
 * step goal.
 */
package goal.clicks;

import android.view.View;

import com.tellatra.baoswatch.function.goal.GoalActivity;

import java.util.ArrayList;

public final class StepsGoalClickListener implements View.OnClickListener {
   public final GoalActivity goal;

   public StepsGoalClickListener(GoalActivity goal) {
      this.goal = goal;
   }

   @Override
   public final void onClick(View paramView) {
      ArrayList<String> stepsData = new ArrayList<>();
         // 1000 to 10000 in steps of 1000, then 20000 to 100000 in steps of 10000
         int next = 1;

         int value;
         do {
            value = next++;
            stepsData.add(String.valueOf(value*1000));
         } while(next <= 10);

         // Starting at 2 skips 10000, which the first loop already added as its last entry.
         next = 2;

         do {
            value = next++;
            stepsData.add(String.valueOf(value*10000));
         } while(next <= 10);

         GoalActivity target = goal;
         // GoalPickerListener treats option type 0 as steps. A goal of 20000 preselects index 10,
         // and a goal that is not listed gives -1.
         target.showGoalPicker(target.stepsUnit, 0, stepsData, null, null, stepsData.indexOf(String.valueOf(goal.userInfo.getStepGoal())));
   }
}
