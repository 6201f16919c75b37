/*
 * Dialog button handler whose OK and cancel do the same thing: they close the dialog it was built
 * with and have no other effect.
 */
package app.settings;

import com.tellatra.baoswatch.view.CommonDialog;

public final class DismissDialogListener implements CommonDialog.OnClickBottomListener {
	public final CommonDialog dialog;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		this.dialog.dismiss();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.dismiss();
	}

	public DismissDialogListener(CommonDialog commonDialog) {
		this.dialog = commonDialog;
	}
}
