/*
 * Handles the two buttons of a confirmation dialog. OK hands the stored file path to the current
 * connection manager's sendFile and then closes the dialog; cancel only closes it.
 */
package app.clockface;

import app.ble2.ConnectionStateManager;

import com.tellatra.baoswatch.view.CommonDialog;

public final class DialogConfirmListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final String path;

    @Override
    public void onOkClick() {
        ConnectionStateManager.Companion.getInstance().sendFile(this.path);
        this.dialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        this.dialog.dismiss();
    }

    public DialogConfirmListener(CommonDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

}
