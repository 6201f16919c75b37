/*
 * Dialog button handler for MainActivity: OK asks the activity to refresh its data and then closes
 * the dialog, while cancel only closes it.
 */
package app.ui.handlers;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

public final class ConfirmDialogListener implements CommonDialog.OnClickBottomListener {
	/**
	 * The dialog is read from .element when a button is pressed, so the holder must be filled by
	 * then.
	 */
	public final Ref.ObjectRef<CommonDialog> dialog;
	public final MainActivity activity;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		this.activity.refreshData();
		this.dialog.element.dismiss();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.element.dismiss();
	}

	public ConfirmDialogListener(Ref.ObjectRef<CommonDialog> objectRef, MainActivity mainActivity) {
		this.dialog = objectRef;
		this.activity = mainActivity;
	}
}
