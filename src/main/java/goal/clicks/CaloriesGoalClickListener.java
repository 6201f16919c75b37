/*
 * When clicked, opens the goal picker for calories with ten choices from 100 to 1000 and
 * preselects the user's current calorie goal.
 */
package goal.clicks;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.goal.GoalActivity;

import java.util.ArrayList;

public final class CaloriesGoalClickListener implements View.OnClickListener {
   public final GoalActivity goal;

   public CaloriesGoalClickListener(GoalActivity goal) {
      this.goal = goal;
   }

   @Override
   public final void onClick(View paramView) {
      ArrayList<String> caloriesData = new ArrayList<>();
      int next = 1;

      int value;
      // The loop runs for values 1 through 10 and adds each value times 100 as text: "100", "200",
      // ..., "1000".
      do {
         value = next++;
         caloriesData.add(String.valueOf(value * 100));
      } while(next <= 10);

      GoalActivity target = goal;
      // The current goal is cast to int before the lookup, so a goal of 300.0 becomes "300" and
      // preselects index 2. A goal that is not in the list gives index -1.
      target.showGoalPicker(CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.sport_detail_calories, "getContext().resources.getString(id)"), goal.caloriesType, caloriesData, null, null, caloriesData.indexOf(String.valueOf((int)goal.userInfo.getCaloriesGoal())));
   }
}
