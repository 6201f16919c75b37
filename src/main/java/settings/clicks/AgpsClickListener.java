/*
 * Starts AGPSActivity through the settings activity's openActivity each time the bound view is
 * clicked.
 */
package settings.clicks;

import android.view.View;

import com.tellatra.baoswatch.function.agps.AGPSActivity;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;

public final class AgpsClickListener implements View.OnClickListener {
   /**
    * Holds the settings activity passed in at construction, which is used only to open the next
    * screen.
    */
   public final SettingGeneralActivity activity;

   public AgpsClickListener(SettingGeneralActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View paramView) {
      activity.openActivity(AGPSActivity.class);
   }
}
