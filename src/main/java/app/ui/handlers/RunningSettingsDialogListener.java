/*
 * Handles the buttons of a dialog shown from MainActivity: cancel closes it, and OK closes it and
 * then starts GarnoZoActivity.
 */
package app.ui.handlers;

import android.content.Intent;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.garnoZo.GarnoZoActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

public final class RunningSettingsDialogListener implements CommonDialog.OnClickBottomListener {
	/**
	 * The dialog is read through .element on each click, so the holder must be filled before a
	 * button is pressed.
	 */
	public final Ref.ObjectRef<CommonDialog> dialog;
	public final MainActivity activity;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.element.dismiss();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		this.dialog.element.dismiss();
		MainActivity mainActivity = this.activity;
		// The Intent is built with the application context, but startActivity is called on the
		// activity, so the launch uses the activity's task.
		Intent intent = new Intent(AppApplciation.getAppContext(), GarnoZoActivity.class);
		mainActivity.startActivity(intent);
	}

	public RunningSettingsDialogListener(Ref.ObjectRef<CommonDialog> objectRef, MainActivity mainActivity) {
		this.dialog = objectRef;
		this.activity = mainActivity;
	}
}
