/*
 * Handles the buttons of MainActivity's new-firmware dialog. OK opens FirmwareUpdateActivity and
 * posts the firmware version as a sticky event. Both buttons dismiss the dialog and clear the
 * activity's firmwareDialog field.
 */
package app.ui.handlers;

import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

import app.bus.event.MessageEvent;

public final class FirmwareUpdateDialogListener implements CommonDialog.OnClickBottomListener {
	public final MainActivity activity;
	public final FirmVersionBean firmVersion;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		CommonDialog commonDialog = this.activity.firmwareDialog;
		if (commonDialog != null) {
			commonDialog.dismiss();
		}
		// The null check above turns a second click into a no-op once this field has been cleared.
		this.activity.firmwareDialog = null;
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		this.activity.openActivity(FirmwareUpdateActivity.class);
		// postSticky keeps the event after it is delivered, so a subscriber that registers later
		// still receives it.
		EventBus.getDefault().postSticky(new MessageEvent("FIRMWARE_NEW_VERSION_AVAILABLE_DATA", this.firmVersion));
		CommonDialog commonDialog = this.activity.firmwareDialog;
		if (commonDialog != null) {
			commonDialog.dismiss();
		}
		this.activity.firmwareDialog = null;
	}

	public FirmwareUpdateDialogListener(MainActivity mainActivity, FirmVersionBean firmVersionBean) {
		this.activity = mainActivity;
		this.firmVersion = firmVersionBean;
	}
}
