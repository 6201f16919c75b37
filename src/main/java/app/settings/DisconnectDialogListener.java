/*
 * Handles the buttons of a manual disconnect prompt on the settings screen. OK logs, resets the
 * shared connection state, then has the fragment redraw its connection status and battery before
 * closing; cancel only closes the dialog.
 */
package app.settings;

import app.ble2.ConnectionStateManager;
import app.util.AppLogger;

import com.tellatra.baoswatch.function.main.settings.SettingsFragment;
import com.tellatra.baoswatch.view.CommonDialog;

public final class DisconnectDialogListener implements CommonDialog.OnClickBottomListener {
	public final CommonDialog dialog;
	public final SettingsFragment fragment;

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onOkClick() {
		AppLogger.log("\u624b\u52a8 \u65ad\u5f00\u8fde\u63a5  ");
		// The reset must come first so that both fragment refreshes read the cleared state.
		ConnectionStateManager.Companion.getInstance().resetState();
		this.fragment.refreshConnectionState();
		this.fragment.updateBattery();
		this.dialog.dismiss();
	}

	@Override // com.tellatra.baoswatch.view.CommonDialog.OnClickBottomListener
	public void onCancelClick() {
		this.dialog.dismiss();
	}

	public DisconnectDialogListener(CommonDialog commonDialog, SettingsFragment settingsFragment) {
		this.dialog = commonDialog;
		this.fragment = settingsFragment;
	}
}
