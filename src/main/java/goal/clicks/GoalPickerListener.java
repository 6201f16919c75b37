/*
 * Handles a choice made in the goal picker. The chosen option string is written with the label
 * into the matching goal text view, parsed into the user's goal, and then saved. optionType picks
 * the goal: 0 means steps, and the other values are the activity's distance, calories or sleep
 * type. Steps, distance and calories are saved through saveUserInfo after the branch. Sleep saves
 * itself with saveUserInfoWithNotify and returns early.
 */
package goal.clicks;

import android.view.View;

import app.helpers.CommonHelpers;
import app.res.ResourceIds;
import app.ble2.DeviceDataManager;

import com.tellatra.baoswatch.function.goal.GoalActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoalPickerListener implements OnOptionsSelectListener {
   public final GoalActivity activity;
   /**
    * Holds the option strings the picker showed. Each branch parses its entry with
    * Integer.parseInt or Float.parseFloat, so every entry must be a number in the form that branch
    * expects.
    */
   public final List options;
   public final int optionType;
   public final String lable;

   public GoalPickerListener(int optionType, GoalActivity activity, List options, String lable) {
      this.optionType = optionType;
      this.activity = activity;
      this.options = options;
      this.lable = lable;
   }

   /**
    * Only position is read; option2, option3 and view are ignored.
    */
   @Override
   public final void onOptionsSelect(int position, int option2, int option3, View view) {
      int type = optionType;
      float distance;
      ThemeTextView valueView;
      if(type == 0) {
         valueView = (ThemeTextView)activity.findViewById(ResourceIds.tv_goal_set_steps_value);
         StringBuilder builder = new StringBuilder();
         // Throws if options is null, before the view text or the goal is changed.
         Intrinsics.checkNotNull(options);
         CommonHelpers.setViewTextFromBuilder(builder.append(options.get(position)).append(' '), lable, valueView);
         activity.userInfo.setStepGoal(Integer.parseInt((String)options.get(position)));
      } else if(type == activity.distanceType) {
         Intrinsics.checkNotNull(options);
         distance = Float.parseFloat((String)options.get(position));
         valueView = (ThemeTextView)activity.findViewById(ResourceIds.tv_goal_set_distance_value);
         // The view shows the value passed through formatDistance, while the goal keeps the raw
         // parsed number.
         CommonHelpers.setViewTextFromBuilder((new StringBuilder()).append(activity.formatDistance(distance)).append(' '), lable, valueView);
         activity.userInfo.setDistanceGoal(Float.parseFloat((String)options.get(position)));
      } else if(type == activity.caloriesType) {
         valueView = (ThemeTextView)activity.findViewById(ResourceIds.tv_goal_set_calories_value);
         StringBuilder builder = new StringBuilder();
         Intrinsics.checkNotNull(options);
         CommonHelpers.setViewTextFromBuilder(builder.append(options.get(position)).append(' '), lable, valueView);
         // Calories are stored as a float, so "300" becomes 300.0.
         activity.userInfo.setCaloriesGoal(Float.parseFloat((String)options.get(position)));
      } else {
         // The sleep goal is saved with its own call and skips the shared save below
         if(type == activity.sleepType) {
            Intrinsics.checkNotNull(options);
            int hours = Integer.parseInt((String)options.get(position));
            valueView = (ThemeTextView)activity.findViewById(ResourceIds.tv_goal_set_sleep_value);
            CommonHelpers.setViewTextFromBuilder((new StringBuilder()).append(hours).append(' '), lable, valueView);
            // Hours are turned into minutes, so choosing "8" stores 480.
            activity.userInfo.setSleepGoal(hours * 60);
            DeviceDataManager.Companion.getInstance().saveUserInfoWithNotify(activity.userInfo, false);
         }
         // A type that matches no branch also returns here, so nothing is saved.
         return;
      }

      DeviceDataManager.Companion.getInstance().saveUserInfo(activity.userInfo);
   }
}
