/*
 * Confirmation dialog handler for the InstallPig screen: OK resets the connection state and
 * refreshes the panel, and cancel only closes the dialog.
 */
package app.install.pig;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.function.main.installPig.InstallPigFragment;
import com.tellatra.baoswatch.view.CommonDialog;

public final class PigInstallDialogListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final InstallPigFragment fragment;

    public PigInstallDialogListener(CommonDialog v,InstallPigFragment frg ) {
        this.dialog = v;
        this.fragment = frg;
    }

    @Override
    public void onOkClick() {

        ConnectionStateManager.Companion.getInstance().resetState();

        // The reset happens first because loadDeviceInfo reads isConnected from the same manager.
        // A null presenter just skips the refresh, and the dialog still closes.
        InstallPigPresenter presenter = fragment.getPresenter();
        if (presenter != null) {
            presenter.loadDeviceInfo();
        }


        dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
    }
}
