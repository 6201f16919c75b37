/*
 * Opens the about screen through the settings activity's openActivity when the view is clicked.
 */
package settings.clicks;

import android.view.View;

import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;

public final class AboutClickListener implements View.OnClickListener {
   /**
    * Holds the host activity that starts the new screen; it is set at construction.
    */
   public final SettingGeneralActivity activity;

   public AboutClickListener(SettingGeneralActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View paramView) {
      activity.openActivity(AboutActivity.class);
   }
}
