/*
 * Handles the two buttons of the reset confirmation dialog. Cancel only closes the dialog, while
 * OK first posts a Bluetooth message event carrying "DEVICE_RESET" on the default EventBus and
 * then closes it.
 */
package settings.clicks;

import app.ble.ServiceConstants;
import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public final class ResetDialogListener implements CommonDialog.OnClickBottomListener {
   public final CommonDialog dialog;

   public ResetDialogListener(CommonDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onCancelClick() {
      dialog.dismiss();
   }

   @Override
   public void onOkClick() {
      EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "DEVICE_RESET"));
      dialog.dismiss();
   }
}
