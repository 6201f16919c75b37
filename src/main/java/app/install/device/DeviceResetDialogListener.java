/*
 * Buttons of a confirmation dialog: OK broadcasts a DEVICE_RESET message on the default EventBus,
 * and cancel only closes the dialog.
 */
package app.install.device;

import app.ble.ServiceConstants;
import app.bus.event.MessageEvent;

import com.tellatra.baoswatch.view.CommonDialog;

public final class DeviceResetDialogListener implements CommonDialog.OnClickBottomListener{

    public final CommonDialog dialog;

    public  DeviceResetDialogListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelClick() {

        dialog.dismiss();
    }

    @Override
    public void onOkClick() {
        // Any subscriber on the default bus that handles BLUETOOTH_MESSAGE events receives this.
        // The dialog closes only after the post.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "DEVICE_RESET"));
        dialog.dismiss();
    }
}
