/*
 * When clicked, opens the goal picker for distance with twelve whole-number choices from 1 to 12
 * and preselects the user's current distance goal.
 */
package goal.clicks;

import android.view.View;

import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.goal.GoalActivity;

import java.util.ArrayList;

public final class DistanceGoalClickListener implements View.OnClickListener {
   public final GoalActivity goal;

   public DistanceGoalClickListener(GoalActivity goal) {
      this.goal = goal;
   }

   @Override
   public final void onClick(View paramView) {
      ArrayList<String> distanceData = new ArrayList<>();
      int next = 1;

      int value;
      do {
         value = next++;
         // Casting to float makes each entry read "1.0", "2.0", ..., "12.0", which is the form
         // GoalPickerListener parses back with Float.parseFloat.
         distanceData.add(String.valueOf((float)value));
      } while(next <= 12);

      GoalActivity target = goal;
      // Preselection matches by text, so a stored goal of 5.0 finds "5.0" at index 4. A value with
      // no matching entry gives -1.
      target.showGoalPicker(CommonHelpers.getStringResourceChecked(AppApplciation.Companion, R.string.manage_distance, "getContext().resources.getString(id)"), goal.distanceType, distanceData, null, null, distanceData.indexOf(String.valueOf(goal.userInfo.getDistanceGoal())));
   }
}
