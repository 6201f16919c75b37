/*
 * Handles the buttons of a device reset prompt: OK posts a "DEVICE_RESET" message on the default
 * EventBus under the Bluetooth message key, and either button closes the dialog.
 */
package app.settings;

import app.bus.event.MessageEvent;
import app.ble.ServiceConstants;

import com.tellatra.baoswatch.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public final class DeviceResetDialogListener implements CommonDialog.OnClickBottomListener {
	public final CommonDialog dialog;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		// No reset happens in this class; it depends on a subscriber to this event.
		EventBus.getDefault().post(new MessageEvent(ServiceConstants.BLUETOOTH_MESSAGE, "DEVICE_RESET"));
		this.dialog.dismiss();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.dismiss();
	}

	public DeviceResetDialogListener(CommonDialog commonDialog) {
		this.dialog = commonDialog;
	}
}
