/*
 * Handles the buttons of a dialog shown from MainActivity. Both buttons close it, clear the
 * activity's contactsTipShown flag and call showContactsSyncTip; OK then also opens the system
 * Bluetooth settings screen.
 */
package app.ui.handlers;

import android.content.Intent;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

public final class BluetoothDialogListener implements CommonDialog.OnClickBottomListener {
	/**
	 * This field is read through .element at click time, so the dialog can be put into the holder
	 * after the listener is built.
	 */
	public final Ref.ObjectRef<CommonDialog> dialog;
	public final MainActivity activity;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.element.dismiss();
		this.activity.contactsTipShown = false;
		this.activity.showContactsSyncTip();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		this.dialog.element.dismiss();
		this.activity.contactsTipShown = false;
		this.activity.showContactsSyncTip();
		MainActivity mainActivity = this.activity;
		// The action string is the value of the platform constant
		// Settings.ACTION_BLUETOOTH_SETTINGS.
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		mainActivity.startActivity(intent);
	}

	public BluetoothDialogListener(Ref.ObjectRef<CommonDialog> objectRef, MainActivity mainActivity) {
		this.dialog = objectRef;
		this.activity = mainActivity;
	}
}
