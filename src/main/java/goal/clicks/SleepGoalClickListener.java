/*
 * When clicked, opens the goal picker for sleep with choices from 1 to 12 hours and preselects the
 * user's current sleep goal.
 */
package goal.clicks;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.goal.GoalActivity;

import java.util.ArrayList;

public final class SleepGoalClickListener implements View.OnClickListener {
   public final GoalActivity goal;

   public SleepGoalClickListener(GoalActivity goal) {
      this.goal = goal;
   }

   @Override
   public final void onClick(View paramView) {
      ArrayList<String> sleepData = new ArrayList<>();
      int next = 1;

      int value;
      do {
         value = next++;
         // Entries are plain hour counts, "1" through "12", which GoalPickerListener parses with
         // Integer.parseInt.
         sleepData.add(String.valueOf(value));
      } while(next <= 12);

      GoalActivity target = goal;
      // The goal is kept in minutes, so it is divided by 60 for the lookup: 480 gives "8", which
      // sits at index 7.
      target.showGoalPicker(CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.manage_sleep, "getContext().resources.getString(id)"), goal.sleepType, sleepData, null, null, sleepData.indexOf(String.valueOf(goal.userInfo.getSleepGoal()/60)));
   }
}
