/*
 * On click, asks the user to confirm a reset by showing a dialog with the reset title and message.
 * The dialog's buttons are handled by ResetDialogListener, which is given the same dialog so it
 * can dismiss it.
 */
package settings.clicks;

import android.view.View;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;
import com.tellatra.baoswatch.view.CommonDialog;


public final class ResetClickListener implements View.OnClickListener {
   public final SettingGeneralActivity activity;

   public ResetClickListener(SettingGeneralActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View paramView) {
      SettingGeneralActivity host = activity;
      String title = activity.getString(R.string.settings_reset);
      String content = activity.getString(R.string.reset_dialog_message);
      // The dialog is built on the host activity, so it is tied to this activity's window.
      CommonDialog dialog = new CommonDialog(host).setTitle(title).setMessage(content);
      // The listener keeps the dialog itself because both of its buttons end by dismissing it.
      dialog.setOnClickBottomListener(new ResetDialogListener(dialog));
      dialog.show();
   }
}
